/*
 * Issues one GET to /v3/context/fetch through the inherited ApiClient request and returns the
 * result of handleResponse.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseServerContextModelResponse

/**
 * The base path is given as a suspending function and passed unchanged to ApiClient.
 */
class ContextServiceApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * Fetches the server context.
     *
     * @param auth (optional)
     * @return APIResponseServerContextModelResponse
     */
    suspend fun getServerContextUsingGET(auth: RequestOwner? = null): APIResponseServerContextModelResponse {
        // A new map is built on each call, so calls share no header state.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        // auth is forwarded as given, and is null when omitted; the query map is empty, so no
        // parameters are sent.
        return request<APIResponseServerContextModelResponse>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/context/fetch",
                headers = localVariableHeaders,
                query = emptyMap()
            ), auth = auth
        ).handleResponse()
    }
}
