/*
 * Wraps seven GET endpoints of a chart reporting service as suspending calls on top of ApiClient,
 * each one keyed by a widget number. Every method follows the same path. Optional arguments become
 * a map of query lists, and the widget key is spliced into the path. A RequestConfig with an empty
 * header map then goes to the inherited request function, together with the caller's RequestOwner.
 * A successful response is turned into text, logged, passed to ApiClient.saveResponseTime and
 * decoded into the method's model with the shared ApiClient.json, while client and server errors
 * are thrown as their swdkError, so a caller gets either a model or an exception.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AuthenticationTimeReportResponseModel
import com.beldeto.swdk.serverapi.models.ChartReportEventResponseModel
import com.beldeto.swdk.serverapi.models.ChartReportPoolManagementResponseModel
import com.beldeto.swdk.serverapi.models.ChartReportSensorResponseModel
import com.beldeto.swdk.serverapi.models.ReportWidgetTypeListResponseModel
import com.beldeto.swdk.serverapi.models.SensorEventReportTabularDTOModel
import com.beldeto.swdk.serverapi.models.WidgetTypeListReportTabularDTOModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The class keeps no fields of its own: basePath is a suspending provider handed straight to the
 * ApiClient constructor and is not stored or read here, so any state between calls lives in
 * ApiClient.
 */
@Suppress("MemberVisibilityCanBePrivate", "StringLiteralDuplication")
class ChartDataApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * @param widgetKey 
     * @param endAt  (optional)
     * @param limit  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param start  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return SensorEventReportTabularDTOModel
     */
    suspend fun getDataSensorEventReportTabularUsingGET(widgetKey: kotlin.Long, endAt: kotlin.Long? = null, limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): SensorEventReportTabularDTOModel {
        // Each optional argument becomes a list: null gives an empty list and a value gives its
        // single string form, so limit = 20 becomes "limit" to ["20"] while limit = null becomes
        // "limit" to []. All six keys are present in the map whatever the caller passes, and order
        // and orderBy are sent exactly as given, with no check of their text.
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "endAt" to listOfNotNull(endAt?.toString()), 
          "limit" to listOfNotNull(limit?.toString()), 
          "order" to listOfNotNull(order), 
          "orderBy" to listOfNotNull(orderBy), 
          "start" to listOfNotNull(start?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        // No header is added in this method; the map is passed to RequestConfig as it is.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Only the {widgetKey} placeholder is replaced, with the Long's decimal text, so widgetKey
        // = 42 gives /v3/chart/widget/42/sensor-event/fetch followed by the unchanged {?endAt,...}
        // expression. The query values are not written into the path string; they travel
        // separately in the query map.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/widget/{widgetKey}/sensor-event/fetch{?endAt,limit,order,orderBy,start,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        // bodyData is null because these GET calls send no body, and auth is forwarded as the
        // caller gave it, including null.
        val localVariableResponse: Response<SensorEventReportTabularDTOModel> = request<SensorEventReportTabularDTOModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        // The when is an expression without an else, so it must cover every Response variant.
        // Success yields the decoded model, while ClientError and ServerError throw the swdkError
        // they carry instead of returning.
        return when (localVariableResponse) {
            is Response.Success<SensorEventReportTabularDTOModel> -> {
                // The success payload is either the raw HTTP response or an already prepared JSON string
                val localVariableData: Any? = localVariableResponse.data
                // Compares the declared model class with FileResponseBase so that a file endpoint
                // would wrap the raw HttpResponse instead of decoding it.
                // SensorEventReportTabularDTOModel is a different class, so the comparison is
                // false and the decoding branch runs.
                if (SensorEventReportTabularDTOModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as SensorEventReportTabularDTOModel
                } else {
                    // The body is read into a string once and reused for logging, saving and
                    // decoding. If data is neither an HttpResponse nor a String, null included,
                    // the cast throws before anything is logged.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    // Logging comes before decoding, so a body that fails to parse still appears
                    // in the verbose log. The tag joins this instance's text with the response id,
                    // which lets a log line be matched to its request.
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    // Receives the whole body text rather than the decoded model, and runs before
                    // decoding, so it has already run when the decode below throws.
                    ApiClient.saveResponseTime(localVariableBody)
                    // Decoding uses the shared ApiClient.json settings; a body that does not fit
                    // the model makes decodeFromString throw a SerializationException out of this
                    // method.
                    ApiClient.json.decodeFromString(SensorEventReportTabularDTOModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<SensorEventReportTabularDTOModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<SensorEventReportTabularDTOModel> -> throw localVariableResponse.swdkError
            is Response.Informational<SensorEventReportTabularDTOModel> -> TODO()
            is Response.Redirection<SensorEventReportTabularDTOModel> -> TODO()
        }
    }


    /**
     * @param widgetKey 
     * @param endAt  (optional)
     * @param limit  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param start  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return WidgetTypeListReportTabularDTOModel
     */
    suspend fun getDataWidgetOfTypeListForTabularAndBarChartUsingGET(widgetKey: kotlin.Long, endAt: kotlin.Long? = null, limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): WidgetTypeListReportTabularDTOModel {
        // Same six optional query keys as the sensor-event fetch, built the same way. start and
        // limit are Ints, endAt and startAt are Longs, and a null for any of them leaves an empty
        // list under its key.
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "endAt" to listOfNotNull(endAt?.toString()), 
          "limit" to listOfNotNull(limit?.toString()), 
          "order" to listOfNotNull(order), 
          "orderBy" to listOfNotNull(orderBy), 
          "start" to listOfNotNull(start?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // widgetKey = 7 yields /v3/chart/widget/7/type-list/fetch plus the {?...} expression. This
        // path differs from the bar-chart type-list method further down only by its /fetch segment
        // and the paging and ordering keys.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/widget/{widgetKey}/type-list/fetch{?endAt,limit,order,orderBy,start,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        // Sent as a body-less GET with the caller's auth, exactly like the sensor-event fetch.
        val localVariableResponse: Response<WidgetTypeListReportTabularDTOModel> = request<WidgetTypeListReportTabularDTOModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        return when (localVariableResponse) {
            is Response.Success<WidgetTypeListReportTabularDTOModel> -> {
                val localVariableData: Any? = localVariableResponse.data
                // WidgetTypeListReportTabularDTOModel is not FileResponseBase, so this comparison
                // is false and the body is decoded as JSON.
                if (WidgetTypeListReportTabularDTOModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as WidgetTypeListReportTabularDTOModel
                } else {
                    // The text is read once, then logged, passed to saveResponseTime and decoded,
                    // in that order, so a parse failure still leaves a log entry and a saved time.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    ApiClient.json.decodeFromString(WidgetTypeListReportTabularDTOModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<WidgetTypeListReportTabularDTOModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<WidgetTypeListReportTabularDTOModel> -> throw localVariableResponse.swdkError
            is Response.Informational<WidgetTypeListReportTabularDTOModel> -> TODO()
            is Response.Redirection<WidgetTypeListReportTabularDTOModel> -> TODO()
        }
    }


    /**
     * @param widgetKey 
     * @param endAt  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return ChartReportEventResponseModel
     */
    suspend fun getNumberOfTransactionsByEventsTypeUsingGET(widgetKey: kotlin.Long, endAt: kotlin.Long? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): ChartReportEventResponseModel {
        // Only the time window is sent. With both bounds null the map still holds two keys, each
        // with an empty list.
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "endAt" to listOfNotNull(endAt?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Of the seven paths here, this is the only one without a /widget segment: widgetKey = 42
        // gives /v3/chart/42/event{?endAt,startAt}.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/{widgetKey}/event{?endAt,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        val localVariableResponse: Response<ChartReportEventResponseModel> = request<ChartReportEventResponseModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        // ClientError and ServerError throw swdkError, so a caller expecting
        // ChartReportEventResponseModel must catch that exception to handle a failed request.
        return when (localVariableResponse) {
            is Response.Success<ChartReportEventResponseModel> -> {
                val localVariableData: Any? = localVariableResponse.data
                if (ChartReportEventResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as ChartReportEventResponseModel
                } else {
                    // Same read-once rule as above: an HttpResponse is read with bodyAsText and a
                    // String is used as it is.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    ApiClient.json.decodeFromString(ChartReportEventResponseModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<ChartReportEventResponseModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<ChartReportEventResponseModel> -> throw localVariableResponse.swdkError
            is Response.Informational<ChartReportEventResponseModel> -> TODO()
            is Response.Redirection<ChartReportEventResponseModel> -> TODO()
        }
    }


    /**
     * @param widgetKey 
     * @param endAt  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return ChartReportPoolManagementResponseModel
     */
    suspend fun getPoolChartReportUsingGET(widgetKey: kotlin.Long, endAt: kotlin.Long? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): ChartReportPoolManagementResponseModel {
        // Both bounds are Longs turned into decimal text, so startAt = 1000 is sent as ["1000"].
        // No check is made that startAt is below endAt.
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "endAt" to listOfNotNull(endAt?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // widgetKey = 42 gives /v3/chart/widget/42/pool-management{?endAt,startAt}; only the
        // widget key is substituted.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/widget/{widgetKey}/pool-management{?endAt,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        // The type argument picks the Response type this method handles; decoding is still done
        // below with ChartReportPoolManagementResponseModel.serializer().
        val localVariableResponse: Response<ChartReportPoolManagementResponseModel> = request<ChartReportPoolManagementResponseModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        return when (localVariableResponse) {
            is Response.Success<ChartReportPoolManagementResponseModel> -> {
                val localVariableData: Any? = localVariableResponse.data
                // The model class differs from FileResponseBase, so the file branch is skipped and
                // the body is decoded.
                if (ChartReportPoolManagementResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as ChartReportPoolManagementResponseModel
                } else {
                    // The body string is read once here, then logged and saved before it is
                    // decoded into ChartReportPoolManagementResponseModel.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    ApiClient.json.decodeFromString(ChartReportPoolManagementResponseModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<ChartReportPoolManagementResponseModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<ChartReportPoolManagementResponseModel> -> throw localVariableResponse.swdkError
            is Response.Informational<ChartReportPoolManagementResponseModel> -> TODO()
            is Response.Redirection<ChartReportPoolManagementResponseModel> -> TODO()
        }
    }


    /**
     * @param widgetKey 
     * @param endAt  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return ReportWidgetTypeListResponseModel
     */
    suspend fun getReportWidgetOfTypeListForBarChartUsingGET(widgetKey: kotlin.Long, endAt: kotlin.Long? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): ReportWidgetTypeListResponseModel {
        // Same two optional bounds as the pool and sensor-state methods, each giving an empty list
        // when null.
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "endAt" to listOfNotNull(endAt?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // widgetKey = 42 gives /v3/chart/widget/42/type-list{?endAt,startAt}. Without /fetch this
        // path returns the report model rather than the tabular one, and it takes no paging or
        // ordering keys.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/widget/{widgetKey}/type-list{?endAt,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        val localVariableResponse: Response<ReportWidgetTypeListResponseModel> = request<ReportWidgetTypeListResponseModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        // Failure variants throw swdkError rather than return a value, exactly as in the other
        // methods.
        return when (localVariableResponse) {
            is Response.Success<ReportWidgetTypeListResponseModel> -> {
                val localVariableData: Any? = localVariableResponse.data
                if (ReportWidgetTypeListResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as ReportWidgetTypeListResponseModel
                } else {
                    // The body is read once and the same text is logged, saved and decoded into
                    // ReportWidgetTypeListResponseModel.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    ApiClient.json.decodeFromString(ReportWidgetTypeListResponseModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<ReportWidgetTypeListResponseModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<ReportWidgetTypeListResponseModel> -> throw localVariableResponse.swdkError
            is Response.Informational<ReportWidgetTypeListResponseModel> -> TODO()
            is Response.Redirection<ReportWidgetTypeListResponseModel> -> TODO()
        }
    }


    /**
     * @param widgetKey 
     * @param endAt  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return ChartReportSensorResponseModel
     */
    suspend fun getSensorChartReportUsingGET(widgetKey: kotlin.Long, endAt: kotlin.Long? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): ChartReportSensorResponseModel {
        // startAt and endAt are the only query values; each null bound becomes an empty list under
        // its key.
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "endAt" to listOfNotNull(endAt?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // widgetKey = 42 gives /v3/chart/widget/42/sensor-state{?endAt,startAt}.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/widget/{widgetKey}/sensor-state{?endAt,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        // The GET carries no body, and the caller's auth goes through unchanged.
        val localVariableResponse: Response<ChartReportSensorResponseModel> = request<ChartReportSensorResponseModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        return when (localVariableResponse) {
            is Response.Success<ChartReportSensorResponseModel> -> {
                val localVariableData: Any? = localVariableResponse.data
                if (ChartReportSensorResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as ChartReportSensorResponseModel
                } else {
                    // The text is read once, then logged, saved and decoded into
                    // ChartReportSensorResponseModel; a failed decode still leaves the log entry.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    ApiClient.json.decodeFromString(ChartReportSensorResponseModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<ChartReportSensorResponseModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<ChartReportSensorResponseModel> -> throw localVariableResponse.swdkError
            is Response.Informational<ChartReportSensorResponseModel> -> TODO()
            is Response.Redirection<ChartReportSensorResponseModel> -> TODO()
        }
    }


    /**
     * @param widgetKey 
     * @param countDevice  (optional)
     * @param endAt  (optional)
     * @param sensorKey  (optional)
     * @param startAt  (optional)
     * @param auth  (optional)
     * @return AuthenticationTimeReportResponseModel
     */
    suspend fun searchDataForChartUsingGET(widgetKey: kotlin.Long, countDevice: kotlin.Boolean? = null, endAt: kotlin.Long? = null, sensorKey: kotlin.Long? = null, startAt: kotlin.Long? = null, auth: RequestOwner? = null): AuthenticationTimeReportResponseModel {
        // The query keys count_device and sensor_key are snake case although the Kotlin parameters
        // are camel case, so renaming a parameter must leave these strings alone. countDevice =
        // true is sent as ["true"], and sensorKey = 5 as ["5"].
        val localVariableQuery: Map<String, List<String>> = mapOf(
          "count_device" to listOfNotNull(countDevice?.toString()), 
          "endAt" to listOfNotNull(endAt?.toString()), 
          "sensor_key" to listOfNotNull(sensorKey?.toString()), 
          "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // widgetKey = 42 gives /v3/chart/widget/42/authenticate-time followed by the unchanged
        // {?count_device,endAt,sensor_key,startAt} expression.
        val localVariableConfig =
            RequestConfig(
              method = RequestMethod.GET,
              path = "/v3/chart/widget/{widgetKey}/authenticate-time{?count_device,endAt,sensor_key,startAt}".replace("{" +
              "widgetKey" + "}", "$widgetKey"),
              query = localVariableQuery,
              headers = localVariableHeaders
            )

        // Sent like the other six calls: a body-less GET carrying the caller's auth.
        val localVariableResponse: Response<AuthenticationTimeReportResponseModel> = request<AuthenticationTimeReportResponseModel>(requestConfig = localVariableConfig, bodyData = null, auth = auth)

        // Success yields the decoded AuthenticationTimeReportResponseModel, while ClientError and
        // ServerError throw their swdkError.
        return when (localVariableResponse) {
            is Response.Success<AuthenticationTimeReportResponseModel> -> {
                val localVariableData: Any? = localVariableResponse.data
                if (AuthenticationTimeReportResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableData as HttpResponse) as AuthenticationTimeReportResponseModel
                } else {
                    // The body is read once and reused for the log, saveResponseTime and the
                    // decode, in that order.
                    val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    // A body that does not fit AuthenticationTimeReportResponseModel makes
                    // decodeFromString throw, after the text has already been logged and saved.
                    ApiClient.json.decodeFromString(AuthenticationTimeReportResponseModel.serializer(), localVariableBody)
                }
            }
            is Response.ClientError<AuthenticationTimeReportResponseModel> -> throw localVariableResponse.swdkError
            is Response.ServerError<AuthenticationTimeReportResponseModel> -> throw localVariableResponse.swdkError
            is Response.Informational<AuthenticationTimeReportResponseModel> -> TODO()
            is Response.Redirection<AuthenticationTimeReportResponseModel> -> TODO()
        }
    }

}
