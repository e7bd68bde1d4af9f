package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.EventReportListResponseModel
import com.beldeto.swdk.serverapi.models.EventReportRequest
import com.beldeto.swdk.serverapi.models.EventReportResponseModel
import com.beldeto.swdk.serverapi.models.EventSummaryListModel
import com.beldeto.swdk.serverapi.models.EventTypeResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Each method builds a RequestConfig from a method, a path and query and header maps, then calls
 * request. It decodes a successful body into the model with the shared json instance. Client and
 * server errors are rethrown as the response's swdkError. Informational and redirection responses
 * throw NotImplementedError.
 */
public class EventApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * Creates an event report.
    *
    * @param reportRequest report to create
    * @param auth Authentication details for this request
    * @return EventReportResponseModel
    * @throws ServerException if the server answers with a client or server error
    */
        public suspend fun createEventReportUsingPOST(reportRequest: EventReportRequest, auth: RequestOwner? = null): EventReportResponseModel {
                // The request body uses the shared ApiClient.json, the same instance used to
                // decode responses.
                val localVariableBody: String? = ApiClient.json.encodeToString(reportRequest)
                val localVariableQuery: Map<String, List<String>> = emptyMap()
                val localVariableDefaultHeaders: Map<String, String> = emptyMap()
                // This matches the JSON text produced by encodeToString above.
                val localVariableContentHeaders: Map<String, String> = mapOf(HttpHeaders.ContentType to "application/json")
                val localVariableHeaders = mutableMapOf<String, String>()
                localVariableHeaders.putAll(localVariableDefaultHeaders)
                // Content headers are added after the defaults, so on a key clash the content
                // header wins.
                localVariableHeaders.putAll(localVariableContentHeaders)
                // Only the method, path, headers and query go into the config. The body is passed
                // separately to request.
                val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/event/create",
            localVariableHeaders,
            localVariableQuery
        )
            
                val response = request<EventReportResponseModel>(localVariableConfig, localVariableBody, auth)
                // Because this when is an expression with no else, it must cover every Response
                // subtype. A new subtype stops compilation here until it is handled.
                return when (response) {
                    is Response.Success -> {
                        // The success data is either the raw HTTP response or an already prepared body
                        val data: Any? = response.data
                        // If data is neither an HttpResponse nor a String, including null, this
                        // cast throws before anything is logged or decoded. bodyAsText() reads the
                        // body, so this branch should read it only once per response.
                        val body = if (data is HttpResponse) data.bodyAsText() else data as String
                        // The tag joins this client and the response id, so log lines from one
                        // call can be matched. The full response body is logged at verbose level.
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        // The raw body is recorded before decoding. If decoding fails, the body
                        // has still been logged and saved, and the exception from decodeFromString
                        // reaches the caller.
                        ApiClient.saveResponseTime(body)
                        // Decoding uses the same shared ApiClient.json instance that encodes the
                        // request, so both directions follow one set of serialization settings.
                        ApiClient.json.decodeFromString<EventReportResponseModel>(body)
                    }
                    is Response.ClientError<*> -> throw response.swdkError
                    is Response.ServerError<*> -> throw response.swdkError
                    is Response.Informational<*> -> throw NotImplementedError()
                    is Response.Redirection<*> -> throw NotImplementedError()
                }
            
    }

    /**
    * Fetches a summary of events matching the given filters.
    *
    * @param actions Action
    * @param buildingAccessKeys Building access Key Array
    * @param buildingSystemKeys Building system access key
    * @param companyKey Company Key
    * @param deviceUdid Device UDID
    * @param endAt End Timestamp for filter
    * @param limit Limit
    * @param order Sorting Parameter
    * @param orderBy Sorting Criteria
    * @param rawWiegand Raw Wiegand
    * @param readerKey Reader Key
    * @param readerName Reader Name
    * @param reportType Report Type
    * @param sourceType Source Type
    * @param start Offset
    * @param startAt Start Timestamp for filter
    * @param status Report Status
    * @param username Username
    * @param auth Authentication details for this request
    * @return EventSummaryListModel
    * @throws ServerException if the server answers with a client or server error
    */
    @Throws(ServerException::class)
        public suspend fun fetchEventsSummaryUsingGET(actions: Array<String>? = null, buildingAccessKeys: Array<Long>? = null, buildingSystemKeys: Array<Long>? = null, companyKey: Long? = null, deviceUdid: String? = null, endAt: Long? = null, limit: Int? = null, order: String? = null, orderBy: String? = null, rawWiegand: String? = null, readerKey: Long? = null, readerName: String? = null, reportType: List<String>? = null, sourceType: String? = null, start: Int? = null, startAt: Long? = null, status: String? = null, username: String? = null, auth: RequestOwner? = null): EventSummaryListModel {
                // A GET carries no body, so null is passed to request.
                val localVariableBody: String? = null
                // The map keys are the wire names and must match the names in the path template
                // below. Several differ from the Kotlin parameter names: "device_udid" and
                // "raw_wiegand". A null scalar becomes an empty list, never a list holding null.
                // For example, limit = 20 gives "limit" to ["20"], and limit = null gives "limit"
                // to [].
                val localVariableQuery: Map<String, List<String>> = mapOf("actions" to toMultiValue(actions, "multi"), "buildingAccessKeys" to toMultiValue(buildingAccessKeys, "multi"), "buildingSystemKeys" to toMultiValue(buildingSystemKeys, "multi"), "companyKey" to listOfNotNull(companyKey?.toString()), "device_udid" to listOfNotNull(deviceUdid), "endAt" to listOfNotNull(endAt?.toString()), "limit" to listOfNotNull(limit?.toString()), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "raw_wiegand" to listOfNotNull(rawWiegand), "readerKey" to listOfNotNull(readerKey?.toString()), "readerName" to listOfNotNull(readerName), "reportType" to toMultiValue(reportType, "multi"), "sourceType" to listOfNotNull(sourceType), "start" to listOfNotNull(start?.toString()), "startAt" to listOfNotNull(startAt?.toString()), "status" to listOfNotNull(status), "username" to listOfNotNull(username))
                val localVariableDefaultHeaders: Map<String, String> = emptyMap()
                val localVariableContentHeaders: Map<String, String> = emptyMap()
                val localVariableHeaders = mutableMapOf<String, String>()
                localVariableHeaders.putAll(localVariableDefaultHeaders)
                localVariableHeaders.putAll(localVariableContentHeaders)
                // The {?...} part of the path lists every query name. Adding or renaming a key in
                // the query map needs the same change here, or the two fall out of step.
                val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/event/summary{?actions,buildingAccessKeys,buildingSystemKeys,companyKey,device_udid,endAt,limit,order,orderBy,raw_wiegand,readerKey,readerName,reportType,sourceType,start,startAt,status,username}",
            localVariableHeaders,
            localVariableQuery
        )
            
                // The success branch below reads, logs, saves and decodes the body in the same
                // order as createEventReportUsingPOST.
                val response = request<EventSummaryListModel>(localVariableConfig, localVariableBody, auth)
                return when (response) {
                    is Response.Success -> {
                        // The success data is either the raw HTTP response or an already prepared body
                        val data: Any? = response.data
                        val body = if (data is HttpResponse) data.bodyAsText() else data as String
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        // The body is saved before decoding, so a decode failure still leaves it
                        // recorded.
                        ApiClient.saveResponseTime(body)
                        ApiClient.json.decodeFromString<EventSummaryListModel>(body)
                    }
                    is Response.ClientError<*> -> throw response.swdkError
                    is Response.ServerError<*> -> throw response.swdkError
                    is Response.Informational<*> -> throw NotImplementedError()
                    is Response.Redirection<*> -> throw NotImplementedError()
                }
            
    }

    /**
    * Fetches events matching the given filters.
    *
    * @param actions Action
    * @param buildingAccessKeys Building access Key Array
    * @param buildingSystemKeys Building system access key
    * @param deviceKey Device Key
    * @param endAt End Timestamp for filter
    * @param limit Limit
    * @param operation Operation
    * @param order Sorting Parameter
    * @param orderBy Sorting Criteria
    * @param readerKeys Reader Key Array
    * @param readerName Reader Name
    * @param reportType Report Type
    * @param sensorType Sensor Type
    * @param sourceType Source Type
    * @param start Offset
    * @param startAt Start Timestamp for filter
    * @param status Report Status
    * @param userKeys User Key Array
    * @param username Username
    * @param auth Authentication details for this request
    * @return EventReportListResponseModel
    * @throws ServerException if the server answers with a client or server error
    */
        public suspend fun filterUsingGET5(actions: Array<String>? = null, buildingAccessKeys: Array<Long>? = null, buildingSystemKeys: Array<Long>? = null, deviceKey: Long? = null, endAt: Long? = null, limit: Int? = null, operation: String? = null, order: String? = null, orderBy: String? = null, readerKeys: Array<Long>? = null, readerName: String? = null, reportType: List<String>? = null, sensorType: String? = null, sourceType: String? = null, start: Int? = null, startAt: Long? = null, status: String? = null, userKeys: Array<Long>? = null, username: String? = null, auth: RequestOwner? = null): EventReportListResponseModel {
                val localVariableBody: String? = null
                // Same rules as the summary query. Keys must match the template names exactly.
                // Null scalars become empty lists. The array and list filters (actions,
                // buildingAccessKeys, buildingSystemKeys, readerKeys, reportType, userKeys) go
                // through toMultiValue with the "multi" format.
                val localVariableQuery: Map<String, List<String>> = mapOf("actions" to toMultiValue(actions, "multi"), "buildingAccessKeys" to toMultiValue(buildingAccessKeys, "multi"), "buildingSystemKeys" to toMultiValue(buildingSystemKeys, "multi"), "deviceKey" to listOfNotNull(deviceKey?.toString()), "endAt" to listOfNotNull(endAt?.toString()), "limit" to listOfNotNull(limit?.toString()), "operation" to listOfNotNull(operation), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "readerKeys" to toMultiValue(readerKeys, "multi"), "readerName" to listOfNotNull(readerName), "reportType" to toMultiValue(reportType, "multi"), "sensorType" to listOfNotNull(sensorType), "sourceType" to listOfNotNull(sourceType), "start" to listOfNotNull(start?.toString()), "startAt" to listOfNotNull(startAt?.toString()), "status" to listOfNotNull(status), "userKeys" to toMultiValue(userKeys, "multi"), "username" to listOfNotNull(username))
                val localVariableDefaultHeaders: Map<String, String> = emptyMap()
                val localVariableContentHeaders: Map<String, String> = emptyMap()
                val localVariableHeaders = mutableMapOf<String, String>()
                localVariableHeaders.putAll(localVariableDefaultHeaders)
                localVariableHeaders.putAll(localVariableContentHeaders)
                // The {?...} list must stay in step with the query map keys above, the same as in
                // fetchEventsSummaryUsingGET.
                val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/event/fetch{?actions,buildingAccessKeys,buildingSystemKeys,deviceKey,endAt,limit,operation,order,orderBy,readerKeys,readerName,reportType,sensorType,sourceType,start,startAt,status,userKeys,username}",
            localVariableHeaders,
            localVariableQuery
        )
            
                // As in the other methods, client and server errors come back as the response's
                // swdkError.
                val response = request<EventReportListResponseModel>(localVariableConfig, localVariableBody, auth)
                return when (response) {
                    is Response.Success -> {
                        // The success data is either the raw HTTP response or an already prepared body
                        val data: Any? = response.data
                        val body = if (data is HttpResponse) data.bodyAsText() else data as String
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        // The body is saved before decoding, so a decode failure still leaves it
                        // recorded.
                        ApiClient.saveResponseTime(body)
                        ApiClient.json.decodeFromString<EventReportListResponseModel>(body)
                    }
                    is Response.ClientError<*> -> throw response.swdkError
                    is Response.ServerError<*> -> throw response.swdkError
                    is Response.Informational<*> -> throw NotImplementedError()
                    is Response.Redirection<*> -> throw NotImplementedError()
                }
            
    }

    /**
    * Fetches a single event.
    *
    * @param eventId Event ID
    * @param auth Authentication details for this request
    * @return EventReportResponseModel
    * @throws ServerException if the server answers with a client or server error
    */
    @Throws(ServerException::class)
        public suspend fun getByKeyUsingGET2(eventId: Long, auth: RequestOwner? = null): EventReportResponseModel {
                val localVariableBody: String? = null
                val localVariableQuery: Map<String, List<String>> = emptyMap()
                val localVariableDefaultHeaders: Map<String, String> = emptyMap()
                val localVariableContentHeaders: Map<String, String> = mapOf(HttpHeaders.ContentType to "application/json")
                val localVariableHeaders = mutableMapOf<String, String>()
                localVariableHeaders.putAll(localVariableDefaultHeaders)
                localVariableHeaders.putAll(localVariableContentHeaders)
                // The id is inserted into the path with toString(). For example, eventId 42 gives
                // "/v3/event/42". A Long only ever produces digits and an optional minus sign.
                val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/event/{eventId}".replace("{eventId}", eventId.toString()),
            localVariableHeaders,
            localVariableQuery
        )
            
                // A non-success response is never decoded. Client and server errors throw
                // swdkError instead.
                val response = request<EventReportResponseModel>(localVariableConfig, localVariableBody, auth)
                return when (response) {
                    is Response.Success -> {
                        // The success data is either the raw HTTP response or an already prepared body
                        val data: Any? = response.data
                        val body = if (data is HttpResponse) data.bodyAsText() else data as String
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        // The body is saved before decoding, so a decode failure still leaves it
                        // recorded.
                        ApiClient.saveResponseTime(body)
                        ApiClient.json.decodeFromString<EventReportResponseModel>(body)
                    }
                    is Response.ClientError<*> -> throw response.swdkError
                    is Response.ServerError<*> -> throw response.swdkError
                    is Response.Informational<*> -> throw NotImplementedError()
                    is Response.Redirection<*> -> throw NotImplementedError()
                }
            
    }

    /**
    * Fetches the available event types.
    *
    * @param auth Authentication details for this request
    * @return EventTypeResponseModel
    * @throws ServerException if the server answers with a client or server error
    */
    @Throws(ServerException::class)
        public suspend fun getEventTypesUsingGET(auth: RequestOwner? = null): EventTypeResponseModel {
                val localVariableBody: String? = null
                val localVariableQuery: Map<String, List<String>> = emptyMap()
                val localVariableDefaultHeaders: Map<String, String> = emptyMap()
                val localVariableContentHeaders: Map<String, String> = mapOf(HttpHeaders.ContentType to "application/json")
                val localVariableHeaders = mutableMapOf<String, String>()
                localVariableHeaders.putAll(localVariableDefaultHeaders)
                localVariableHeaders.putAll(localVariableContentHeaders)
                val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/event/types",
            localVariableHeaders,
            localVariableQuery
        )
            
                // This endpoint takes no parameters, so the query map and the body are both empty.
                val response = request<EventTypeResponseModel>(localVariableConfig, localVariableBody, auth)
                return when (response) {
                    is Response.Success -> {
                        // The success data is either the raw HTTP response or an already prepared body
                        val data: Any? = response.data
                        val body = if (data is HttpResponse) data.bodyAsText() else data as String
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        // The body is saved before decoding, so a decode failure still leaves it
                        // recorded.
                        ApiClient.saveResponseTime(body)
                        ApiClient.json.decodeFromString<EventTypeResponseModel>(body)
                    }
                    is Response.ClientError<*> -> throw response.swdkError
                    is Response.ServerError<*> -> throw response.swdkError
                    is Response.Informational<*> -> throw NotImplementedError()
                    is Response.Redirection<*> -> throw NotImplementedError()
                }
            
    }
}
