package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import com.beldeto.swdk.serverapi.models.UserAcceptanceRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class UserApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Accept or reject invitation based on user action
     * @param auth Contains the accountId and userId of the current actor
     * @return [SuccessMessageResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun acceptOrRejectInvitationUsingPOST(
        userAcceptanceRequest: UserAcceptanceRequest,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        // Encoding happens before any request is built, so a serialization failure throws without
        // a network call.
        val localVariableBody = ApiClient.json.encodeToString(userAcceptanceRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/user/acceptance",
            localVariableHeaders,
            localVariableQuery
        )

        val localVarResponse = request<String, SuccessMessageResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Only a success yields a value. Client and server errors rethrow the carried swdkError,
        // and 1xx or 3xx responses throw NotImplementedError.
        return when (localVarResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as SuccessMessageResponseModel
                } else {
                    // The success payload may be a raw HttpResponse or an already-read String, and
                    // both are reduced to text before decoding.
                    val responseBody = if (localVarResponse.data is HttpResponse) {
                        (localVarResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVarResponse.data as String
                    }
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $responseBody")
                    // The body is recorded here before decoding, so it is saved even when decoding
                    // then throws.
                    ApiClient.saveResponseTime(responseBody)
                    // Throws a kotlinx SerializationException if the body does not match
                    // SuccessMessageResponseModel.
                    ApiClient.json.decodeFromString<SuccessMessageResponseModel>(responseBody)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
