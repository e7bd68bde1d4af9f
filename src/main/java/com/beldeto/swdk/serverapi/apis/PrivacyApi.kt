/*
 * Wraps two privacy-policy endpoints, reading and accepting the current policy, as suspend calls
 * on the inherited ApiClient, which resolves its base path through a suspend lambda. Both methods
 * follow one path: build a RequestConfig with an empty query and a JSON Content-Type header, send
 * it with no body through request with the caller's optional auth, then turn the Response into a
 * decoded model or a thrown error.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PrivacyResponseModel
import com.beldeto.swdk.serverapi.models.SuccessMessageInfoResponseModel

/**
 * This file contains the implementation for Privacy Operation
 */
class PrivacyApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Accept the latest Privacy Policy
     * 
     */
        suspend fun acceptCurrentPrivacyPolicyUsingPUT(
        auth: RequestOwner? = null

    ): SuccessMessageInfoResponseModel {    
        // No payload is sent for this PUT; the accept action is carried by the method and path
        // alone.
        val localVariableBody: kotlin.Any? = null
        val localVariableQuery: Map<kotlin.String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf<kotlin.String, String>()
        val localContentType = "application/json"
        localVariableHeaders.apply { 
            put("Content-Type", localContentType)
        }

        // The path is relative and is joined to the base path inside ApiClient.
        val localVariableConfig =  RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/privacy/accepted",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The auth value is passed through unchanged and is null when the caller omits it.
        val response = request<SuccessMessageInfoResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // This when is an expression with no else branch, so it compiles only while every Response
        // subtype is listed. Client and server errors surface as their swdkError exceptions, so
        // callers must catch them rather than check a return value.
        return when (response) {
             is Response.Success -> response.handleResponse()
             is Response.ClientError -> throw response.swdkError 
             is Response.ServerError -> throw response.swdkError 
             is Response.Informational -> TODO()
             is Response.Redirection -> TODO()
        }
    }


    /**
     * Retrieve the latest Privacy Policy
     * 
     */
        suspend fun getCurrentPrivacyPolicyUsingGET(
        auth: RequestOwner? = null

    ): PrivacyResponseModel {    
        // Builds the same null-body, empty-query, JSON-header request as the accept call,
        // differing only in GET method and path.
        val localVariableBody: kotlin.Any? = null
        val localVariableQuery: Map<kotlin.String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf<kotlin.String, String>()
        val localContentType = "application/json"
        localVariableHeaders.apply { 
            put("Content-Type", localContentType)
        }

        val localVariableConfig =  RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/privacy",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        val response = request<PrivacyResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Maps the response the same way as the accept call.
        return when (response) {
             is Response.Success -> response.handleResponse()
             is Response.ClientError -> throw response.swdkError 
             is Response.ServerError -> throw response.swdkError 
             is Response.Informational -> TODO()
             is Response.Redirection -> TODO()
        }
    }

}
