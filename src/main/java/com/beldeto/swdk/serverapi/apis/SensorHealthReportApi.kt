/*
 * Wraps two sensor health report GET endpoints on top of ApiClient. Each method builds a query map
 * and a header map, packs them with the path into a RequestConfig, and passes that to the
 * inherited request call along with the optional RequestOwner. The returned Response is matched by
 * subtype. Client and server errors rethrow their swdkError, and redirection and informational
 * responses throw NotImplementedError. A success yields a body string that is logged, passed to
 * saveResponseTime and decoded with the inherited json instance. The base path comes from the
 * suspend lambda handed to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListSensorHealthReportResponse
import com.beldeto.swdk.serverapi.models.SensorHealthReportResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

class SensorHealthReportApi(
    basePath: suspend () -> String
) : ApiClient(
    basePath,
) {

    @Throws(ServerException::class)
    suspend fun fetchHealthReportUsingGET(
        limit: String?,
        start: String?,
        buildingSystemKeys: Array<Long>? = null,
        endAt: Long? = null,
        order: String? = null,
        orderBy: String? = null,
        readerName: String? = null,
        startAt: Long? = null,
        types: List<String>? = null,
        auth: RequestOwner? = null,
    ): ListSensorHealthReportResponse {

        // Every key maps to a list of values, and listOfNotNull turns a null optional into an
        // empty list: endAt = 42 gives listOf("42"), while endAt = null gives emptyList(). The
        // array and list parameters go through toMultiValue with the "multi" format instead.
        val localVarQueryParams = mapOf(
            "buildingSystemKeys" to toMultiValue(buildingSystemKeys, "multi"),
            "endAt" to listOfNotNull(endAt?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "readerName" to listOfNotNull(readerName?.toString()),
            "start" to listOfNotNull(start?.toString()),
            "startAt" to listOfNotNull(startAt?.toString()),
            "types" to toMultiValue(types, "multi"),
        )

        val localVarHeaders = mutableMapOf<String, String>()
        localVarHeaders.putAll(mapOf())
        localVarHeaders.putAll(mapOf())

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor-health-report/fetch?types=OSDP_STAT",
            localVarHeaders,
            localVarQueryParams
        )

        // The type argument names the expected model, but the Success branch below decodes the
        // body itself from the raw data.
        val it = request<ListSensorHealthReportResponse>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth,
        )
        val res: ListSensorHealthReportResponse = when (it) {
            is Response.ClientError<*> -> throw it.swdkError
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw it.swdkError
            is Response.Success<*> -> {
                // Data is either the raw HTTP response or an already prepared body string
                val data = it.data
                // A data value that is neither an HttpResponse nor a String makes the cast throw
                // ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${it.id}]", "Response: $body")
                // saveResponseTime sees the body before decoding, so it still runs when decoding
                // fails. A body that does not fit the model makes decodeFromString throw a
                // SerializationException, not a ServerException.
                saveResponseTime(body)
                json.decodeFromString<ListSensorHealthReportResponse>(body)
            }
        }
        return res
    }

    @Throws(ServerException::class)
    suspend fun getUsingGET4(
        sensorHealthReportId: Long,
        auth: RequestOwner? = null,
    ): SensorHealthReportResponseModel {

        // No query parameters are sent, because the id travels only in the path.
        val localVarQueryParams = mapOf<String, List<String>>()

        val localVarHeaders = mutableMapOf<String, String>()
        localVarHeaders.putAll(mapOf())
        localVarHeaders.putAll(
            mapOf(
                "Content-Type" to "application/json"
            )
        )

        // The id is substituted by plain string replacement, so sensorHealthReportId = 42 gives
        // /v3/sensor-health-report/42.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor-health-report/{sensorHealthReportId}".replace("{sensorHealthReportId}", sensorHealthReportId.toString()),
            localVarHeaders,
            localVarQueryParams
        )

        val it = request<SensorHealthReportResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth,
        )
        val res: SensorHealthReportResponseModel = when (it) {
            is Response.ClientError<*> -> throw it.swdkError
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw it.swdkError
            is Response.Success<*> -> {
                // Data is either the raw HTTP response or an already prepared body string
                val data = it.data
                // Same unwrapping as in fetchHealthReportUsingGET: a raw HttpResponse is read as
                // text, and anything else must already be a String.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${it.id}]", "Response: $body")
                saveResponseTime(body)
                // The result is the single report model, not the list wrapper returned by
                // fetchHealthReportUsingGET.
                json.decodeFromString<SensorHealthReportResponseModel>(body)
            }
        }
        return res
    }

}
