/*
 * Calls two password-policy endpoints over HTTP: a POST that submits a check request and a GET
 * that fetches the policy for an optional username. Each public method first builds a
 * RequestConfig with a private helper, hands it to the inherited request call, and then branches
 * on the Response subtype. On success the data, either a raw HttpResponse or text, is read as a
 * string, logged, passed to ApiClient.saveResponseTime, and decoded into the model with the shared
 * ApiClient.json. Client and server errors rethrow the carried swdkError, while informational and
 * redirection responses throw NotImplementedError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PwPolicyCheckRequest
import com.beldeto.swdk.serverapi.models.PwPolicyResponseModel
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is taken as a suspending function and is passed unchanged to ApiClient.
 */
internal class PasswordPolicyApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Sends checkRequest as the JSON body and returns the decoded success message. A non-success
     * status ends in a thrown error, never a null result, and auth stays null when the caller
     * gives no owner.
     */
    suspend fun checkPwPolicyUsingPOST(
        checkRequest: PwPolicyCheckRequest,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        val localVariableConfig =
            requestPwPolicyCheckUsingPOSTRequestConfig(checkRequest = checkRequest)
        // checkRequest is passed here as the request body; the config builder also receives it but
        // builds its config only from fixed values.
        val localVarResponse =
            request<SuccessMessageResponseModel>(
                localVariableConfig,
                checkRequest,
                auth,
            )

        return when (localVarResponse) {
            is Response.Success -> {
                val localVarData: Any? = localVarResponse.data
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVarData as HttpResponse) as SuccessMessageResponseModel
                }
                // The body is either still unread or was already substituted as text
                val localVarBody =
                    if (localVarData is HttpResponse) localVarData.bodyAsText() else localVarData as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $localVarBody")
                // This runs before decoding, so the body reaches saveResponseTime even if decoding
                // then throws.
                ApiClient.saveResponseTime(localVarBody)
                ApiClient.json.decodeFromString(SuccessMessageResponseModel.serializer(), localVarBody)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    private fun requestPwPolicyCheckUsingPOSTRequestConfig(
        checkRequest: PwPolicyCheckRequest,
    ): RequestConfig {
        // The check endpoint takes no query parameters, so this map stays empty, and only the JSON
        // Content-Type header is set for the body.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")

        return RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/pw-policy/check",
            query = localVariableQuery,
            headers = localVariableHeaders,
        )
    }

    /**
     * Endpoint for getting password policy by username.
     *
     * @param username (optional)
     * @return [PwPolicyResponseModel]
     */
    suspend fun getPwPolicyByUsernameUsingGET(
        username: kotlin.String?,
        auth: RequestOwner? = null,
    ): PwPolicyResponseModel {
        val localVariableConfig =
            getPwPolicyByUsernameUsingGETRequestConfig(username = username)
        // The named arguments skip the body parameter, so this GET sends no payload.
        val localVarResponse =
            request<PwPolicyResponseModel>(
                requestConfig = localVariableConfig,
                auth = auth,
            )

        return when (localVarResponse) {
            is Response.Success -> {
                val localVarData: Any? = localVarResponse.data
                if (PwPolicyResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVarData as HttpResponse) as PwPolicyResponseModel
                }
                // The body is either still unread or was already substituted as text
                val localVarBody =
                    if (localVarData is HttpResponse) localVarData.bodyAsText() else localVarData as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $localVarBody")
                ApiClient.saveResponseTime(localVarBody)
                ApiClient.json.decodeFromString(PwPolicyResponseModel.serializer(), localVarBody)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * To obtain the request config of the operation getPwPolicyByUsernameUsingGET
     *
     * @param username (optional)
     * @return RequestConfig
     */
    private fun getPwPolicyByUsernameUsingGETRequestConfig(
        username: kotlin.String?,
    ): RequestConfig {
        // The username key is always present: a null username gives an empty list, while "alice"
        // gives ["alice"]. The header map stays empty because no body is sent.
        val localVariableQuery: MutableMap<String, List<String>> =
            mutableMapOf("username" to listOfNotNull(username))
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        return RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/pw-policy{?username}",
            query = localVariableQuery,
            headers = localVariableHeaders,
        )
    }
}
