/*
 * Wraps two endpoints under /v3/sys/sabre-reset-factory: a PUT to the read endpoint and a POST to
 * the write endpoint. Each method encodes its request as JSON, builds a RequestConfig with a JSON
 * Content-Type and no query parameters, then sends it with the optional auth owner and returns the
 * result of handleResponse.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest
import com.beldeto.swdk.serverapi.models.SabreResetFactoryRequest

/**
 * The base path is a suspending supplier passed unchanged to ApiClient.
 */
class SabreResetFactoryApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * sabre cmd result
     *
     * @param sabreCmdResult
     * @return APIResponseSabreCmdResponse
     */
    
    suspend fun getResultUsingPUT3(sabreCmdResult: SabreCmdResultRequest, auth: RequestOwner? = null): APIResponseSabreCmdResponse {
        
        
        
        // The serializer is named explicitly, and encoding uses the shared ApiClient.json
        // settings.
        val bodyContent = ApiClient.json.encodeToString(SabreCmdResultRequest.serializer(), sabreCmdResult)
        val jsonHeaders = mapOf("Content-Type" to "application/json")

        // Headers are copied into a new mutable map on each call, and the query is empty, so all
        // input travels in the body.
        val requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/sys/sabre-reset-factory/read",
                headers = mutableMapOf<String, String>().apply { putAll(jsonHeaders) },
                query = emptyMap()
            )
        
        return request<APIResponseSabreCmdResponse>(requestConfig, bodyContent, auth).handleResponse()
    }

    /**
     * sabre write
     * 
     * @param sabreRequest 
     * @return APIResponseSabreCmdResponse
     */
    
    suspend fun resetFactoryUsingPOST(sabreRequest: SabreResetFactoryRequest, auth: RequestOwner? = null): APIResponseSabreCmdResponse {
        
        
        
        val bodyContent = ApiClient.json.encodeToString(SabreResetFactoryRequest.serializer(), sabreRequest)
        val jsonHeaders = mapOf("Content-Type" to "application/json")

        val requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/sys/sabre-reset-factory/write",
                headers = mutableMapOf<String, String>().apply { putAll(jsonHeaders) },
                query = emptyMap()
            )
        
        // This mirrors the read call, differing only in method, endpoint and body type.
        return request<APIResponseSabreCmdResponse>(requestConfig, bodyContent, auth).handleResponse()
    }

}
