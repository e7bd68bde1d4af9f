/*
 * Wraps the create, delete, list, get-one and update operations on the /v3/gateway-settings
 * resource as suspend calls on an ApiClient subclass. Each method builds a JSON body or null, a
 * query map and a header map, packs method, path, query and headers into a RequestConfig, and
 * passes that to the inherited request with the optional RequestOwner and ApiClient.nextNumber as
 * reqId. It then returns the typed result of handleResponse. The methods keep no state of their
 * own, and nothing here requires them to be called in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.GatewaySettingsAddingRequestDto
import com.beldeto.swdk.serverapi.models.GatewaySettingsResponse
import com.beldeto.swdk.serverapi.models.GatewaySettingsUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.ListGatewaySettingsResponse

import kotlinx.serialization.encodeToString

/**
 * The base path arrives as a suspend function and is handed unchanged to ApiClient, so it is not
 * read here when the object is built.
 */
class GatewaySettingsApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Create new ''Gateway Settings''.
     * @param gatewaySettingsAddingRequest register new Gateway Settings object
     * @return GatewaySettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun createGatewaySettingsUsingPOST(gatewaySettingsAddingRequest: GatewaySettingsAddingRequestDto, auth: RequestOwner? = null): GatewaySettingsResponse {

        // Encoded with the shared ApiClient.json instance, so field naming and null handling
        // follow that instance's settings; the resulting string is the POST body.
        val localVariableBody = ApiClient.json.encodeToString(gatewaySettingsAddingRequest)
        // Create takes no query parameters, so an empty map is passed.
        val localVariableQuery: Map<String, List<String>> = mapOf()
        // The JSON content type matches the body serialized just above.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/gateway-settings",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The type argument matches the declared return type; auth stays null when the caller
        // passes no RequestOwner.
        return request<GatewaySettingsResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = ApiClient.nextNumber,
            auth = auth
        ).handleResponse()
    }

    /**
     * Delete a Gateway Setting.
     * @param gatewaySettingsId The ID of Gateway Settings to delete
     * @return DeleteSuccessResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE7(gatewaySettingsId: Long, auth: RequestOwner? = null): DeleteSuccessResponse {

        // DELETE carries no body, so null goes in as bodyData.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // The {gatewaySettingsId} placeholder becomes the id's decimal text, e.g. id 42 gives
        // /v3/gateway-settings/42; the replace key must match the placeholder exactly or the
        // braces stay in the path.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/gateway-settings/{gatewaySettingsId}".replace("{" + "gatewaySettingsId" + "}", "$gatewaySettingsId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        return request<DeleteSuccessResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = ApiClient.nextNumber,
            auth = auth
        ).handleResponse()
    }

    /**
     * Fetch list of available gateway settings.
     * @param limit  (optional) Amount of returning resources
     * @param order  (optional) Ordering of returning resources
     * @param start  (optional) Start position
     * @param orderBy  (optional) property to order by
     * @return ListGatewaySettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun fetchGatewaySettingsUsingGET(limit: String?, order: String?, start: String?, orderBy: String? = null, auth: RequestOwner? = null): ListGatewaySettingsResponse {

        val localVariableBody = null
        // Every key is always present; absent values give an empty list
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        // This call sets no headers, while the other four methods set Content-Type.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path suffix names the same four keys as localVariableQuery, so adding or renaming a
        // parameter means changing both places.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/gateway-settings/fetch{?limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The four optional strings pass through unparsed and unchecked; e.g. limit "10" with
        // start null puts ["10"] under limit and [] under start.
        return request<ListGatewaySettingsResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = ApiClient.nextNumber,
            auth = auth
        ).handleResponse()
    }

    /**
     * Fetch information of a Gateway Setting.
     * @param gatewaySetingId The ID of Gateway Settings to get
     * @return GatewaySettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getGatewaySettingUsingGET(gatewaySetingId: Long, auth: RequestOwner? = null): GatewaySettingsResponse {

        // Fetching one setting sends no body.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Same placeholder replacement as delete, keyed by the gatewaySetingId spelling used in
        // both template and replace; id 7 yields /v3/gateway-settings/7.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/gateway-settings/{gatewaySetingId}".replace("{" + "gatewaySetingId" + "}", "$gatewaySetingId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        return request<GatewaySettingsResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = ApiClient.nextNumber,
            auth = auth
        ).handleResponse()
    }

    /**
     * Update Gateway Settings information.
     * @param gatewaySettingsUpdatingRequest Model for update existed Gateway Settings info
     * @return GatewaySettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateGatewaySettingsUsingPUT(gatewaySettingsUpdatingRequest: GatewaySettingsUpdatingRequestDto, auth: RequestOwner? = null): GatewaySettingsResponse {

        // Unlike get and delete, no id appears in the path; the whole serialized DTO is the only
        // request data besides auth.
        val localVariableBody = ApiClient.json.encodeToString(gatewaySettingsUpdatingRequest)
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Same path as create, told apart only by the PUT method.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/gateway-settings",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // Returns the same response type as create and get-by-id.
        return request<GatewaySettingsResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = ApiClient.nextNumber,
            auth = auth
        ).handleResponse()
    }

}
