/*
 * Wraps two JSON endpoints under /v3/sys/sabre-inject-keys on top of ApiClient, which receives the
 * suspend base-path supplier. Both methods follow the same path. Each encodes its request object
 * with ApiClient.json, builds a RequestConfig with an empty query map and a JSON Content-Type
 * header, and passes config, body and the optional RequestOwner to the inherited request function.
 * Its result goes through handleResponse before being returned. The read call uses PUT and the
 * write call uses POST, and the class keeps no state of its own.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest
import com.beldeto.swdk.serverapi.models.SabreInjectKeyRequest

class SabreInjectKeysApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * PUT /v3/sys/sabre-inject-keys/read
     *
     *
     * @param sabreCmdResult Object to Sabre cmd result request
     * @return APIResponseSabreCmdResponse
     */
    @Throws(ServerException::class)
    suspend fun getResultUsingPUT2(sabreCmdResult: SabreCmdResultRequest, auth: RequestOwner? = null): APIResponseSabreCmdResponse {

        // Encoding happens before any request is built, so a serialization failure is thrown
        // before the network call.
        val localVariableBody = ApiClient.json.encodeToString(SabreCmdResultRequest.serializer(), sabreCmdResult)
        val localVariableQuery: MutableMap<String, String> = mutableMapOf<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Declares the body as JSON, matching the string produced by ApiClient.json above.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/sys/sabre-inject-keys/read",
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        // auth defaults to null and is passed to request as given.
        val response = request<APIResponseSabreCmdResponse>(
            localVariableConfig,
            localVariableBody
        ,auth)

        return response.handleResponse()
    }

    /**
     * POST /v3/sys/sabre-inject-keys/write
     *
     *
     * @param sabreRequest Object to sabre inject key request
     * @return APIResponseSabreCmdResponse
     */
    @Throws(ServerException::class)
    suspend fun injectKeyUsingPOST(sabreRequest: SabreInjectKeyRequest,auth: RequestOwner? = null): APIResponseSabreCmdResponse {

        // The flow matches the PUT method; only the serializer, HTTP method and path differ.
        val localVariableBody = ApiClient.json.encodeToString(SabreInjectKeyRequest.serializer(), sabreRequest)
        val localVariableQuery: MutableMap<String, String> = mutableMapOf<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sys/sabre-inject-keys/write",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<APIResponseSabreCmdResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        return response.handleResponse()
    }
}
