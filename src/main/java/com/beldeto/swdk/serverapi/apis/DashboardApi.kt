/*
 * Wraps five dashboard endpoints under /v3/dashboard as suspend calls on the shared ApiClient base
 * class. Every method takes the same path: it builds a body, a query map, headers and a
 * RequestConfig, then passes them with the optional RequestOwner to the inherited request. It then
 * turns the Response variant into either a decoded model or a thrown error. Create and update send
 * the DTO as a JSON string, while delete and both fetches send no body. The class declares no
 * fields of its own, so its methods do not depend on each other's calls.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DashboardAddingRequestDto
import com.beldeto.swdk.serverapi.models.DashboardResponseModel
import com.beldeto.swdk.serverapi.models.DashboardUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse

/**
 * basePath is handed unchanged to ApiClient, and every path below is relative, beginning with
 * /v3/dashboard.
 */
class DashboardApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * Creates a dashboard (POST /v3/dashboard).
     *
     * @param dashboardRequest
     * @return DashboardResponseModel
     */
    @Throws(ServerException::class)
    suspend fun createDashboardUsingPOST(dashboardRequest: DashboardAddingRequestDto, auth: RequestOwner? = null): DashboardResponseModel {

        // Serialises the DTO with its generated serializer, so the body reaches request as a JSON
        // String that matches the Content-Type header set below.
        val localVariableBody: kotlin.Any? = json.encodeToString(DashboardAddingRequestDto.serializer(), dashboardRequest)

        // This endpoint takes no query parameters, so an empty map is passed.
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            // The same JSON header is also set on the bodiless DELETE and on GET by id.
            localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(RequestMethod.POST, "/v3/dashboard", query = localVariableQuery, headers = localVariableHeaders)

        // The type argument names the model expected on success, but decoding happens only in the
        // Success branch below.
        val localVariableResponse = request<DashboardResponseModel>(localVariableConfig, localVariableBody, auth)

        // Only Success yields a value; both ClientError and ServerError rethrow the swdkError
        // carried by the response, so callers see HTTP failures as exceptions.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.decodeBody<DashboardResponseModel>()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Deletes the dashboard with the given id.
     *
     * @param dashboardId 
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteDashboardUsingDELETE(dashboardId: kotlin.Long, auth: RequestOwner? = null): DeleteSuccessResponse {

        // DELETE sends no body.
        val localVariableBody: kotlin.Any? = null

        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            localVariableHeaders["Content-Type"] = "application/json"

        // Substitutes the id into the path template, so dashboardId 42 gives "/v3/dashboard/42"; a
        // negative id such as -5 is inserted as "/v3/dashboard/-5" with no check.
        val localVariableConfig = RequestConfig(RequestMethod.DELETE, "/v3/dashboard/{dashboardId}".replace("{"+"dashboardId"+"}",
            
        dashboardId.toString()
        ), query = localVariableQuery, headers = localVariableHeaders)

        val localVariableResponse = request<DeleteSuccessResponse>(localVariableConfig, localVariableBody, auth)

        // Maps the outcome the same way as create, but decodes a DeleteSuccessResponse instead of
        // a dashboard.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.decodeBody<DeleteSuccessResponse>()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Fetches the dashboard with the given id.
     *
     * @param dashboardId 
     * @return DashboardResponseModel
     */
    @Throws(ServerException::class)
    suspend fun getDashboardByKeyUsingGET(dashboardId: kotlin.Long, auth: RequestOwner? = null): DashboardResponseModel {

        val localVariableBody: kotlin.Any? = null

        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            localVariableHeaders["Content-Type"] = "application/json"

        // Uses the same path substitution as delete; only the method and the decoded type differ.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/dashboard/{dashboardId}".replace("{"+"dashboardId"+"}",
            
        dashboardId.toString()
        ), query = localVariableQuery, headers = localVariableHeaders)

        val localVariableResponse = request<DashboardResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.decodeBody<DashboardResponseModel>()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Fetches dashboards matching the given query parameters.
     *
     * @param limit
     * @param start
     * @param dashboardName
     * @param order
     * @param orderBy
     * @return DashboardResponseModel
     */
    @Throws(ServerException::class)
    suspend fun getDashboardsUsingGET(limit: kotlin.String, start: kotlin.String, dashboardName: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null): DashboardResponseModel {

        val localVariableBody: kotlin.Any? = null

        // Each value is wrapped in a list, and listOfNotNull turns a null optional argument into
        // an empty list. For example, dashboardName = null maps to an empty list, while limit "10"
        // maps to ["10"]. All five keys are always present in the map.
        val localVariableQuery: Map<String, List<String>> = mapOf<String, List<String>>(
            "dashboardName" to listOfNotNull(dashboardName?.toString()), 
            "limit" to listOfNotNull(limit?.toString()), 
            "order" to listOfNotNull(order?.toString()), 
            "orderBy" to listOfNotNull(orderBy?.toString()), 
            "start" to listOfNotNull(start?.toString())
        )
        // Headers start empty here and no Content-Type is added, since this request carries no
        // body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path keeps a URI-template style query suffix naming the same five parameters; the
        // actual values travel in the query map built above.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/dashboard/fetch{?dashboardName,limit,order,orderBy,start}", query = localVariableQuery, headers = localVariableHeaders)

        val localVariableResponse = request<DashboardResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.decodeBody<DashboardResponseModel>()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Updates a dashboard (PUT /v3/dashboard).
     *
     * @param dashboardRequest
     * @return DashboardResponseModel
     */
    @Throws(ServerException::class)
    suspend fun updateDashboardUsingPUT(dashboardRequest: DashboardUpdatingRequestDto, auth: RequestOwner? = null): DashboardResponseModel {

        // Encodes the same way as create, but with the updating DTO's serializer; the serializer's
        // type must match dashboardRequest, or the call does not compile.
        val localVariableBody: kotlin.Any? = json.encodeToString(DashboardUpdatingRequestDto.serializer(), dashboardRequest)

        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
            localVariableHeaders["Content-Type"] = "application/json"

        // PUT targets the same path as create, so the dashboard being updated is identified only
        // through the body, not the URL.
        val localVariableConfig = RequestConfig(RequestMethod.PUT, "/v3/dashboard", query = localVariableQuery, headers = localVariableHeaders)

        val localVariableResponse = request<DashboardResponseModel>(localVariableConfig, localVariableBody, auth)

        // Uses the same outcome mapping as the other four methods, decoding the updated
        // DashboardResponseModel on success.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.decodeBody<DashboardResponseModel>()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

}
