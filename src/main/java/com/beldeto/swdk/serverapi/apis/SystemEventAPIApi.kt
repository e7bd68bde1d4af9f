/*
 * Calls two GET endpoints of a server's system event API and turns each reply into a model or an
 * exception. Each method builds a header map and a query map. It packs them, with the HTTP method
 * and a path, into a RequestConfig and passes that and the optional RequestOwner to the inherited
 * request call. It then maps the Response kind: Success yields the typed body, client and server
 * errors throw the response's swdkError, and informational or redirection replies throw
 * NotImplementedError. The only state is the base path supplier handed to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PoolManagementEventResponseListModel
import com.beldeto.swdk.serverapi.models.PoolManagementEventResponseModel

@Suppress(
    "UNUSED_PARAMETER",
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "unused",
    "UnusedImports",
)
class SystemEventAPIApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Get event by key from system database
     * @param eventId Event id 
     * @return PoolManagementEventResponseModel
     */

@Throws(ServerException::class)
    suspend fun getEventByKeyUsingGET(eventId: kotlin.Long, auth: RequestOwner? = null) : PoolManagementEventResponseModel {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<kotlin.String, kotlin.String>()
        localVariableHeaders.putAll(emptyMap<kotlin.String, kotlin.String>())
// Requests from this method always carry a JSON Content-Type header.
localVariableHeaders.putAll(   mapOf("Content-Type" to "application/json"))
// This call has no query parameters, so the event id travels only in the path.
val localVariableQuery: Map<String, List<String>> = emptyMap()

        // The {event-id} placeholder is replaced by the decimal text of the Long, so eventId 42
        // gives "/v3/sys/event/42" and a negative id keeps its minus sign.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/event/{event-id}".replace("{"+"event-id"+"}", "${eventId}"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The type argument tells request which model the body should be read as.
        val localVarResponse = request<PoolManagementEventResponseModel>(
            localVariableConfig,
            auth = auth
        )

        // Having no else branch, this when compiles as an expression only because these five cases
        // cover every Response kind, so each reply either returns a body or throws.
        return when (localVarResponse) {
            is Response.Success -> localVarResponse.body<PoolManagementEventResponseModel>()

            is Response.ClientError -> throw localVarResponse.swdkError

            is Response.ServerError -> throw localVarResponse.swdkError

            is Response.Informational -> throw NotImplementedError()

            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Get event log with filters from system database
     * @param limit 
     * @param start 
     * @param actions  (optional)
     * @param companyKey  (optional)
     * @param endAt  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param readerName  (optional)
     * @param reportType  (optional)
     * @param startAt  (optional)
     * @param status  (optional)
     * @return PoolManagementEventResponseListModel
     */

@Throws(ServerException::class)
    suspend fun systemFilterEventUsingGET(limit: kotlin.String?, start: kotlin.String?, actions: kotlin.Array<kotlin.String>? = null, companyKey: kotlin.Long? = null, endAt: kotlin.Long? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, readerName: kotlin.String? = null, reportType: kotlin.collections.List<kotlin.String>? = null, startAt: kotlin.Long? = null, status: kotlin.String? = null, auth: RequestOwner? = null) : PoolManagementEventResponseListModel {
        // Every one of the eleven keys is present, and a null scalar argument maps to an empty
        // list through listOfNotNull. For example, limit "10", start "0" and companyKey 5 give
        // "limit" to ["10"], "start" to ["0"] and "companyKey" to ["5"], and the other scalars get
        // []. The array and list arguments go through toMultiValue with the "multi" format.
        val localVariableQuery: Map<String, List<String>> = mapOf("actions" to toMultiValue(actions, "multi"), "companyKey" to listOfNotNull(companyKey?.toString()), "endAt" to listOfNotNull(endAt?.toString()), "limit" to listOfNotNull(limit), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "readerName" to listOfNotNull(readerName), "reportType" to toMultiValue(reportType, "multi"), "start" to listOfNotNull(start), "startAt" to listOfNotNull(startAt?.toString()), "status" to listOfNotNull(status))
        // Unlike the single-event lookup, this request sets no Content-Type header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
localVariableHeaders.putAll(emptyMap<kotlin.String, kotlin.String>())
localVariableHeaders.putAll(emptyMap())

        // The {?...} suffix lists the same eleven names as the query map, while the actual values
        // travel in localVariableQuery.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/event/summary{?actions,companyKey,endAt,limit,order,orderBy,readerName,reportType,start,startAt,status}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVarResponse = request<PoolManagementEventResponseListModel>(
            localVariableConfig,
            auth = auth
        )

        // Replies are handled exactly as in the single-event lookup, with the list model as the
        // success body.
        return when (localVarResponse) {
            is Response.Success -> localVarResponse.body<PoolManagementEventResponseListModel>()

            is Response.ClientError -> throw localVarResponse.swdkError

            is Response.ServerError -> throw localVarResponse.swdkError

            is Response.Informational -> throw NotImplementedError()

            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
