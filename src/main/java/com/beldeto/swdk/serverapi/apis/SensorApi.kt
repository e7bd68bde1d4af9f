/*
 * Wraps the server's /v3/sensor endpoints as suspend calls that each build a RequestConfig from an
 * HTTP method, a path, a query map and a header map, then pass it to the inherited request
 * together with an optional body and RequestOwner. On success the payload is read from an
 * HttpResponse or taken as a String, logged with the response id, and handed to
 * ApiClient.saveResponseTime. Most calls then decode it with the shared ApiClient.json instance,
 * while two calls return the text as it is. Client and server errors are rethrown as the swdkError
 * the response carries. SensorApi declares no fields of its own, so nothing in this class ties one
 * call to another.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListSensorInfoResponseModel
import com.beldeto.swdk.serverapi.models.ListSensorSummaryResponseModel
import com.beldeto.swdk.serverapi.models.SensorAddingRequestDto
import com.beldeto.swdk.serverapi.models.SensorListResponseModel
import com.beldeto.swdk.serverapi.models.SensorResponseModel
import com.beldeto.swdk.serverapi.models.SensorUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * basePath is a suspend function rather than a fixed string and goes straight to ApiClient, so the
 * base URL comes from a caller-supplied lambda, and ApiClient decides when that lambda runs.
 */
class SensorApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Serialises dto with the shared ApiClient.json, POSTs it to /v3/sensor with no query
     * parameters, and decodes the reply as a SensorResponseModel. auth goes to request unchanged,
     * including when it is null.
     */
    suspend fun createSensorUsingPOST(dto: SensorAddingRequestDto, auth: RequestOwner? = null) : SensorResponseModel {
        // encodeToString runs before request, so a serialisation failure throws here and no
        // network call is made.
        val localVariableBody = ApiClient.json.encodeToString(dto)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        // A new map is built on every call, so headers never carry over from one request to the
        // next.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sensor",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The Success branch below reads data only as an HttpResponse or a String, so the model
        // type is applied by the decode step and not by the result of request.
        val localVariableResponse = request<SensorResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        // The when covers all five Response subtypes. Success yields the decoded model, while
        // ClientError and ServerError throw their swdkError, so a caller gets a value only on
        // success.
        return when (localVariableResponse) {
            is Response.Success -> {
                // If data is neither an HttpResponse nor a String, the cast in the body read below
                // throws ClassCastException.
                val data = localVariableResponse.data
                if (SensorResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as SensorResponseModel
                }
                // A raw HTTP response still has to be read; otherwise the body is already text
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The tag is this object's toString followed by the response id in brackets, so id
                // 7 gives a tag ending in "[7]". The body is logged before decoding, so a payload
                // that fails to parse still appears in the verbose log.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                // saveResponseTime gets the same text that is decoded next and runs first, so it
                // is called even when decoding then throws.
                ApiClient.saveResponseTime(body)
                // A body that does not match SensorResponseModel makes kotlinx.serialization throw
                // out of this method, so no partial model is returned.
                ApiClient.json.decodeFromString<SensorResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Looks up sensors within radius of the point given by latitude and longitude. Those three
     * values are always sent, while limit, order, orderBy and start are optional. The reply is
     * decoded as a ListSensorSummaryResponseModel.
     */
    @Throws(ServerException::class)
    suspend fun fetchSensorInZoneUsingGET(latitude: kotlin.Double, longitude: kotlin.Double, radius: kotlin.Int, limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : ListSensorSummaryResponseModel {
        // A GET carries no body, so request receives null.
        val localVariableBody = null
        // listOfNotNull turns a null optional into an empty list and a set value into one element:
        // limit = 20 gives "limit" to ["20"], and limit = null gives "limit" to []. Doubles use
        // their standard toString, so 52.5 becomes "52.5", while a tiny value such as 0.00001
        // becomes "1.0E-5".
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "latitude" to listOfNotNull(latitude.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "longitude" to listOfNotNull(longitude.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "radius" to listOfNotNull(radius.toString()),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String,String>()
        
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor/radius_distance{?latitude,limit,longitude,order,orderBy,radius,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<ListSensorSummaryResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (ListSensorSummaryResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as ListSensorSummaryResponseModel
                }
                // This is the same read, log, save and decode sequence as createSensorUsingPOST.
                // Only the target type differs.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<ListSensorSummaryResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Fetches, with no parameters and no body, the list served at /v3/sensor/wifi/normal. It
     * decodes into ListSensorInfoResponseModel, not into the summary model used by the radius and
     * summary calls.
     */
    @Throws(ServerException::class)
    suspend fun fetchSensorSupportWifiUsingGET(auth: RequestOwner? = null) : ListSensorInfoResponseModel {
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor/wifi/normal",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<ListSensorInfoResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        // Only the optional auth varies between calls, so repeated calls with the same owner issue
        // identical requests.
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (ListSensorInfoResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as ListSensorInfoResponseModel
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<ListSensorInfoResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Pages through sensor summaries, optionally narrowed to readerKeys. Every parameter is
     * optional, so a call with no arguments sends only empty query lists.
     */
    @Throws(ServerException::class)
    suspend fun fetchSummaryUsingGET2(limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, readerKeys: kotlin.Array<kotlin.Long>? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : ListSensorSummaryResponseModel {
        val localVariableBody = null
        // readerKeys goes through the inherited toMultiValue with the "multi" format instead of
        // listOfNotNull, because it is an array that can hold several keys. A null array reaches
        // toMultiValue as null.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "readerKeys" to toMultiValue(readerKeys, "multi"),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String,String>()
        
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor/summary{?limit,order,orderBy,readerKeys,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // As in every method here, a ClientError or ServerError throws before any body is read, so
        // only successful bodies reach Logger.verbose and saveResponseTime.
        val localVariableResponse = request<ListSensorSummaryResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (ListSensorSummaryResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as ListSensorSummaryResponseModel
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<ListSensorSummaryResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Each filter is optional and maps onto a query key of the same name. The three array filters,
     * hardwareTypes, hashTags and names, go through toMultiValue. The result is a
     * SensorListResponseModel rather than a summary list.
     */
    suspend fun filterSensorsUsingGET(allowEmergencyAccessWithKeypad: kotlin.String? = null, buildingMapKey: kotlin.Long? = null, buildingSystemKey: kotlin.Long? = null, cardSystemKey: kotlin.Long? = null, count: kotlin.Int? = null, hardwareRevision: kotlin.String? = null, hardwareTypes: kotlin.Array<kotlin.Int>? = null, hashTags: kotlin.Array<kotlin.String>? = null, hostReaderVersion: kotlin.String? = null, names: kotlin.Array<kotlin.String>? = null, notCurrentConfiguration: kotlin.Boolean? = null, onlineStatus: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, sensorProfileKey: kotlin.Long? = null, sensorType: kotlin.String? = null, sensorVersion: kotlin.String? = null, serialNumber: kotlin.String? = null, start: kotlin.Int? = null, status: kotlin.String? = null, supportedKeypad: kotlin.String? = null, suppportedKeypadCardSystemId: kotlin.Long? = null, wifiUpdateStatus: kotlin.String? = null, auth: RequestOwner? = null) : SensorListResponseModel {
        val localVariableBody = null
        // Non-string scalars are converted with toString, so notCurrentConfiguration = false is
        // sent as "false" and buildingMapKey = 12L as "12". String filters are passed exactly as
        // given, with no trimming or case change here.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "allowEmergencyAccessWithKeypad" to listOfNotNull(allowEmergencyAccessWithKeypad),
            "buildingMapKey" to listOfNotNull(buildingMapKey?.toString()),
            "buildingSystemKey" to listOfNotNull(buildingSystemKey?.toString()),
            "cardSystemKey" to listOfNotNull(cardSystemKey?.toString()),
            "count" to listOfNotNull(count?.toString()),
            "hardwareRevision" to listOfNotNull(hardwareRevision),
            "hardwareTypes" to toMultiValue(hardwareTypes, "multi"),
            "hashTags" to toMultiValue(hashTags, "multi"),
            "hostReaderVersion" to listOfNotNull(hostReaderVersion),
            "names" to toMultiValue(names, "multi"),
            "notCurrentConfiguration" to listOfNotNull(notCurrentConfiguration?.toString()),
            "onlineStatus" to listOfNotNull(onlineStatus),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "sensorProfileKey" to listOfNotNull(sensorProfileKey?.toString()),
            "sensorType" to listOfNotNull(sensorType),
            "sensorVersion" to listOfNotNull(sensorVersion),
            "serialNumber" to listOfNotNull(serialNumber),
            "start" to listOfNotNull(start?.toString()),
            "status" to listOfNotNull(status),
            "supportedKeypad" to listOfNotNull(supportedKeypad),
            "suppportedKeypadCardSystemId" to listOfNotNull(suppportedKeypadCardSystemId?.toString()),
            "wifiUpdateStatus" to listOfNotNull(wifiUpdateStatus)
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String,String>()
        
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor{?allowEmergencyAccessWithKeypad,buildingMapKey,buildingSystemKey,cardSystemKey,count,hardwareRevision,hardwareTypes,hashTags,hostReaderVersion,names,notCurrentConfiguration,onlineStatus,order,orderBy,sensorProfileKey,sensorType,sensorVersion,serialNumber,start,status,supportedKeypad,suppportedKeypadCardSystemId,wifiUpdateStatus}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<SensorListResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (SensorListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as SensorListResponseModel
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<SensorListResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Sends a PUT to the wifi sync path of one reader, with no body and no query, and decodes the
     * reply as a SuccessMessageResponseModel.
     */
    @Throws(ServerException::class)
    suspend fun forceSynWifiUsingPUT(readerKey: kotlin.Long, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        // readerKey is inserted by plain string replacement, so readerKey = 42 gives
        // "/v3/sensor/42/wifi/sync".
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sensor/{readerKey}/wifi/sync".replace("{"+"readerKey"+"}", "$readerKey"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<SuccessMessageResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        // Decoding uses the same shared json instance as the other calls, so the handling of
        // unknown or missing fields follows its configuration.
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as SuccessMessageResponseModel
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<SuccessMessageResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Sends a GET to the otp path of the sensor identified by sensorId. The answer decodes as a
     * full SensorResponseModel, the same type that createSensorUsingPOST and updateSensorUsingPUT
     * return.
     */
    suspend fun getRequestOtpUsingGET(sensorId: kotlin.Long, auth: RequestOwner? = null) : SensorResponseModel {
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        // The placeholder is sensor_id with an underscore while the parameter is sensorId, so the
        // replace target must keep the underscore. For example, sensorId = 9 gives
        // "/v3/sensor/9/otp".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor/{sensor_id}/otp".replace("{"+"sensor_id"+"}", "$sensorId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<SensorResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (SensorResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as SensorResponseModel
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<SensorResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Sends profileRequest as the body of a PUT to /v3/sensor/wifi-profile and returns the reply
     * as text, without decoding it.
     */
    @Throws(ServerException::class)
    suspend fun synWifiProfileUsingPUT(profileRequest: kotlin.String, auth: RequestOwner? = null) : kotlin.String {
        // encodeToString on a String yields a JSON string literal, so the text {"a":1} goes out
        // quoted and escaped as "{\"a\":1}", not as a JSON object.
        val localVariableBody = ApiClient.json.encodeToString(profileRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sensor/wifi-profile",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The type argument is String, matching the raw text this method returns.
        val localVariableResponse = request<kotlin.String>(
            localVariableConfig, localVariableBody, auth
        )
        // Unlike the model-returning calls, the success value is the body text itself, so a JSON
        // reply reaches the caller still encoded.
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (kotlin.String::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as kotlin.String
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                // saveResponseTime still receives the body even though it is never decoded, which
                // keeps the same side effect as the model-returning calls.
                ApiClient.saveResponseTime(body)
                // Plain text responses are returned as they are
                body
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Has the same shape as synWifiProfileUsingPUT but targets /v3/sensor/conf-template.
     * confTemplateResp is encoded as a JSON string literal, and the response text is returned
     * unparsed for the caller to interpret.
     */
    @Throws(ServerException::class)
    suspend fun updateConfTemplateStatusUsingPUT(confTemplateResp: kotlin.String, auth: RequestOwner? = null) : kotlin.String {
        val localVariableBody = ApiClient.json.encodeToString(confTemplateResp)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sensor/conf-template",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<kotlin.String>(
            localVariableConfig, localVariableBody, auth
        )
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (kotlin.String::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as kotlin.String
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // An empty body comes back as an empty string rather than an exception, since no
                // decoding takes place.
                body
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Mirrors createSensorUsingPOST, but uses PUT and a SensorUpdatingRequestDto on the same
     * /v3/sensor path. The path and query hold no id, so the sensor to change has to be identified
     * inside the dto.
     */
    suspend fun updateSensorUsingPUT(dto: SensorUpdatingRequestDto, auth: RequestOwner? = null) : SensorResponseModel {
        val localVariableBody = ApiClient.json.encodeToString(dto)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sensor",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<SensorResponseModel>(
            localVariableConfig, localVariableBody, auth
        )
        return when (localVariableResponse) {
            is Response.Success -> {
                val data = localVariableResponse.data
                if (SensorResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as SensorResponseModel
                }
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // A decode failure propagates to the caller only after the update request has been
                // sent and saveResponseTime has been called.
                ApiClient.json.decodeFromString<SensorResponseModel>(body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
