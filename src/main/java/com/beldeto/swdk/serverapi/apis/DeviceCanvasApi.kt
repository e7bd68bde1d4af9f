/*
 * Wraps five HTTP calls on the device canvas resource under /v3/device-canvas: create, delete,
 * search, fetch by key and update. Every method follows one path: build a query map and a header
 * map, bundle them with the HTTP method and path into a RequestConfig, and pass that config, an
 * optional JSON body and the caller's RequestOwner to the inherited request function, typed to the
 * expected model. The result is then unwrapped: a success yields the decoded body, and a client or
 * server error throws the swdkError it carries. The methods keep no state of their own, so they
 * can be called in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseDeviceCanvasResponse
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.DeviceCanvasCreateRequest
import com.beldeto.swdk.serverapi.models.DeviceCanvasUpdateRequest
import com.beldeto.swdk.serverapi.models.ListDeviceCanvasResponse

import kotlinx.serialization.encodeToString

/**
 * The base path is a suspending supplier passed straight to ApiClient, so it can be resolved each
 * time rather than fixed once at construction.
 */
class DeviceCanvasApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Create a new Device Canvas.
     *
     * @return APIResponseDeviceCanvasResponse
     */
    @Throws(ServerException::class)
    suspend fun createUsingPOST2(canvasRequest: DeviceCanvasCreateRequest, auth: RequestOwner? = null): APIResponseDeviceCanvasResponse {
        // The body is serialized with the shared ApiClient.json instance before the call, so the
        // request function receives a ready JSON string, not the model object.
        val localVariableBody = ApiClient.json.encodeToString(canvasRequest)
        // Create takes no query parameters, so an empty map is sent.
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The JSON content type matches the string built above.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/device-canvas",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The type argument tells request which model to decode a successful body into.
        val localVariableResponse = request<APIResponseDeviceCanvasResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        // The two error branches throw rather than return, so a caller of this method only ever
        // receives a body on success.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Delete a Device Canvas.
     *
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE4(deviceCanvasKey: kotlin.Long, auth: RequestOwner? = null): DeleteSuccessResponse {
        // Delete sends no body, yet it still sets the JSON content type below, like the
        // fetch-by-key method.
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The placeholder is built as "{" + "deviceCanvasKey" + "}" and replaced with the key's
        // decimal text, so key 42 gives /v3/device-canvas/42 and key -5 gives
        // /v3/device-canvas/-5.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/device-canvas/{deviceCanvasKey}".replace("{"+"deviceCanvasKey"+"}", "$deviceCanvasKey"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<DeleteSuccessResponse>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get list of Device Canvas using search criteria.
     * Query parameters that are null are left out of the request.
     *
     * @return ListDeviceCanvasResponse
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET4(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, orderBy: kotlin.String? = null, auth: RequestOwner? = null): ListDeviceCanvasResponse {
        // listOfNotNull turns each argument into a zero- or one-item list. For example, limit "10"
        // with order null gives "limit" to ["10"] and "order" to []. Every key stays in the map,
        // and a null value becomes an empty list.
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        // Search sets no headers at all, unlike the other four methods.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path string carries a brace template listing the same four parameter names as the
        // query map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/device-canvas/search{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // A successful search decodes into the list model instead of the single-canvas model.
        val localVariableResponse = request<ListDeviceCanvasResponse>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get Device Canvas details for a specific Device Canvas.
     *
     * @return APIResponseDeviceCanvasResponse
     */
    @Throws(ServerException::class)
    suspend fun getUsingGET1(deviceCanvasKey: kotlin.Long, auth: RequestOwner? = null): APIResponseDeviceCanvasResponse {
        // Fetching by key uses no query parameters, only the key placed in the path below.
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The key substitution works the same way as in delete, so both methods address the same
        // URL for a given key.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/device-canvas/{deviceCanvasKey}".replace("{"+"deviceCanvasKey"+"}", "$deviceCanvasKey"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<APIResponseDeviceCanvasResponse>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Update a Device Canvas.
     *
     * @return APIResponseDeviceCanvasResponse
     */
    @Throws(ServerException::class)
    suspend fun updateUsingPUT3(canvasRequest: DeviceCanvasUpdateRequest, auth: RequestOwner? = null): APIResponseDeviceCanvasResponse {
        // Update serializes its own request model, which is distinct from the create model, in the
        // same way create does.
        val localVariableBody = ApiClient.json.encodeToString(canvasRequest)
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // PUT goes to the collection path with no key segment, so the request body is the only
        // per-canvas input sent.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/device-canvas",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<APIResponseDeviceCanvasResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        // The same unwrapping rule as the other methods applies: an error response becomes a
        // thrown swdkError.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
