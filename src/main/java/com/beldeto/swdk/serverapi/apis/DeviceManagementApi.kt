/*
 * Wraps five calls to the /v3/device-management endpoints: create, delete, a filtered list fetch,
 * lookup by key, and update. Every method follows the same steps. It builds an optional body, a
 * query map and headers, packs them with the HTTP method and path into a RequestConfig, and passes
 * that and the optional RequestOwner to the inherited request. It then returns whatever
 * handleResponse yields. The class keeps no fields of its own; the suspending base-path supplier
 * goes straight to ApiClient, and every method suspends, so callers need a coroutine.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.DeviceManagementListResponseModel
import com.beldeto.swdk.serverapi.models.DeviceManagementRequest
import com.beldeto.swdk.serverapi.models.DeviceManagementResponseModel

/**
 * The base path is a suspend function rather than a fixed string, so ApiClient is the one that
 * obtains it.
 */
class DeviceManagementApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    suspend fun createUsingPOST3(
        deviceManagementRequest: DeviceManagementRequest,
        auth: RequestOwner? = null
    ): DeviceManagementResponseModel {

        // The request model goes through the inherited encodeBody, and the header below declares
        // the payload as JSON.
        val localVariableBody: kotlin.Any? = this.encodeBody(deviceManagementRequest)
        // The create call carries nothing in the query string, so the map stays empty.
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/device-management",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The type argument tells request which model to produce; a null auth is passed through
        // unchanged.
        val localVariableResponse = request<DeviceManagementResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )
        // Whatever handleResponse does with a non-success reply is what the caller of this method
        // receives.
        return localVariableResponse.handleResponse()
    }

    suspend fun deleteUsingDELETE5(
        deviceId: kotlin.Long,
        auth: RequestOwner? = null
    ): DeleteSuccessResponse {

        // A delete sends no body, yet the JSON Content-Type header below is still added.
        val localVariableBody: kotlin.Any? = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        // The id is put into the path with a string template, so a deviceId of 42 gives
        // /v3/device-management/42 and -5 gives /v3/device-management/-5.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/device-management/{deviceId}".replace("{deviceId}", "$deviceId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<DeleteSuccessResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )
        return localVariableResponse.handleResponse()
    }

    suspend fun fetchUsingGET2(
        displayName: kotlin.String? = null,
        filterSystem: kotlin.Boolean? = null,
        limit: kotlin.Int? = null,
        name: kotlin.String? = null,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        start: kotlin.Int? = null,
        type: kotlin.String? = null,
        auth: RequestOwner? = null
    ): DeviceManagementListResponseModel {

        // Filtering and paging go through the query map, not a body.
        val localVariableBody: kotlin.Any? = null
        // Every query key is always present; unset parameters map to an empty list.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            Pair("display_name", listOfNotNull(displayName)),
            Pair("filter_system", listOfNotNull(filterSystem?.toString())),
            Pair("limit", listOfNotNull(limit?.toString())),
            Pair("name", listOfNotNull(name)),
            Pair("order", listOfNotNull(order)),
            Pair("orderBy", listOfNotNull(orderBy)),
            Pair("start", listOfNotNull(start?.toString())),
            Pair("type", listOfNotNull(type))
        )
        // This is the only method that sends no Content-Type header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The {?...} suffix in the path is left as written and is not expanded here; the real
        // values travel in the query map. For example, limit=20, start=0 and filterSystem=true
        // give "limit" to ["20"], "start" to ["0"] and "filter_system" to ["true"], while
        // display_name stays an empty list.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/device-management/fetch{?display_name,filter_system,limit,name,order,orderBy,start,type}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<DeviceManagementListResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )
        return localVariableResponse.handleResponse()
    }

    suspend fun getUsingGET2(
        deviceKey: kotlin.Long,
        auth: RequestOwner? = null
    ): DeviceManagementResponseModel {

        val localVariableBody: kotlin.Any? = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        // The path segment here is named deviceKey, unlike deviceId in delete and update, but the
        // Long is placed in the path the same way.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/device-management/{deviceKey}".replace("{deviceKey}", "$deviceKey"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<DeviceManagementResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )
        return localVariableResponse.handleResponse()
    }

    suspend fun updateUsingPUT4(
        deviceId: kotlin.Long,
        deviceManagementRequest: DeviceManagementRequest,
        auth: RequestOwner? = null
    ): DeviceManagementResponseModel {

        // The update sends the full request model as the body and takes the target id from the
        // path; this method does not check the two against each other.
        val localVariableBody: kotlin.Any? =
            this.encodeBody(deviceManagementRequest)
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/device-management/{deviceId}".replace("{deviceId}", "$deviceId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<DeviceManagementResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )
        return localVariableResponse.handleResponse()
    }
}
