/*
 * Wraps four password endpoints under /v3/password as suspend calls on an ApiClient subclass. Each
 * method encodes its request model to JSON with the shared ApiClient.json and builds a
 * RequestConfig holding the HTTP method, path, a JSON Content-Type header and an empty query map.
 * It then hands that config, the body, ApiClient.nextNumber and the optional auth to the inherited
 * request function. A success reply is returned as SuccessMessageResponseModel, while client and
 * server errors are rethrown as the swdkError they carry. The methods keep no state of their own.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ChangePasswordRequest
import com.beldeto.swdk.serverapi.models.InitialPasswordCheckingRequest
import com.beldeto.swdk.serverapi.models.PasswordResetRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

/**
 * The base path is a suspend supplier passed unchanged to ApiClient, so the host can be resolved
 * lazily on each call rather than fixed at construction.
 */
class PasswordApi(basePath: suspend () -> kotlin.String) : com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient(basePath) {

    /**
     * Changes the password with a PUT to /v3/password/change; auth defaults to null and is
     * forwarded untouched to request.
     */
    @Suppress("UNCHECKED_CAST")
    /**
    * change password
    * @param changePasswordRequest  
    * @return SuccessMessageResponseModel
    */
    suspend fun changePasswordUsingPUT(changePasswordRequest: ChangePasswordRequest, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel {
        // The serializer instance comes from the ApiClient companion, so every call uses the same
        // JSON settings as the base client.
        val json = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json

        // The model is encoded here, before the request is built, so an encoding failure is thrown
        // before anything is sent.
        val __body =json.encodeToString(com.beldeto.swdk.serverapi.models.ChangePasswordRequest.serializer(), changePasswordRequest)
        
        // No endpoint in this class takes query parameters, but RequestConfig still needs a query
        // map, so an empty one is passed.
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>()
        // The header map is mutable and handed to RequestConfig, so the body is labelled as JSON
        // to match the encoding above.
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf(
            "Content-Type" to "application/json")

        val localVariableConfig = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig(
            method = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod.PUT,
            path = "/v3/password/change",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // The value of nextNumber is read once into a local so that the same id goes to request
        // for this call.
        val __requestId = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.nextNumber
        // The type argument tells request how to decode a successful body; config, encoded body,
        // id and auth go in that order.
        val localVariableResponse = request<com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel>(localVariableConfig, __body, __requestId, auth)

        // The when is an expression with no else branch, so it must name every Response subtype;
        // adding a new subtype makes each of these blocks fail to compile until it is handled.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Checks the initial password with a POST to /v3/password/check-initial, sending an
     * InitialPasswordCheckingRequest body.
     */
    @Suppress("UNCHECKED_CAST")
    /**
    * check initial password
    * @param passwordCheckingRequest  
    * @return SuccessMessageResponseModel
    */
    suspend fun checkInitialPasswordUsingPOST(passwordCheckingRequest: InitialPasswordCheckingRequest, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel {
        val json = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json

        // Only the serializer and model type differ from the change call; header, query and id
        // handling are the same.
        val __body =json.encodeToString(com.beldeto.swdk.serverapi.models.InitialPasswordCheckingRequest.serializer(), passwordCheckingRequest)
        
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf(
            "Content-Type" to "application/json")

        val localVariableConfig = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig(
            method = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod.POST,
            path = "/v3/password/check-initial",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        val __requestId = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.nextNumber
        val localVariableResponse = request<com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel>(localVariableConfig, __body, __requestId, auth)

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Sets the initial password with a PUT to /v3/password/initial; it reuses
     * ChangePasswordRequest as its body, so only the path tells it apart from
     * changePasswordUsingPUT.
     */
    @Suppress("UNCHECKED_CAST")
    /**
    * set initial password
    * @param changePasswordRequest  
    * @return SuccessMessageResponseModel
    */
    suspend fun initialPasswordUsingPUT(changePasswordRequest: ChangePasswordRequest, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel {
        val json = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json

        val __body =json.encodeToString(com.beldeto.swdk.serverapi.models.ChangePasswordRequest.serializer(), changePasswordRequest)
        
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf(
            "Content-Type" to "application/json")

        // Same PUT method as the change call, so keeping the two paths distinct is what sends each
        // request to the right endpoint.
        val localVariableConfig = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig(
            method = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod.PUT,
            path = "/v3/password/initial",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        val __requestId = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.nextNumber
        val localVariableResponse = request<com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel>(localVariableConfig, __body, __requestId, auth)

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Resets the password with a POST to /v3/password/reset, encoding a PasswordResetRequest as
     * the JSON body.
     */
    @Suppress("UNCHECKED_CAST")
    /**
    * reset password
    * @param passwordResetRequest  
    * @return SuccessMessageResponseModel
    */
    suspend fun resetPasswordUsingPOST(passwordResetRequest: PasswordResetRequest, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel {
        val json = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json

        val __body =json.encodeToString(com.beldeto.swdk.serverapi.models.PasswordResetRequest.serializer(), passwordResetRequest)
        
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf(
            "Content-Type" to "application/json")

        val localVariableConfig = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig(
            method = com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod.POST,
            path = "/v3/password/reset",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        val __requestId = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.nextNumber
        val localVariableResponse = request<com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel>(localVariableConfig, __body, __requestId, auth)

        // A ClientError or ServerError ends the call by throwing its swdkError, so callers get
        // either the decoded success model or an exception.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
