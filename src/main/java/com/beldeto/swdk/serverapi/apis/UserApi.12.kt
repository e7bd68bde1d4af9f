package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseModel
import com.beldeto.swdk.serverapi.models.UserUpdateStateRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class UserApi : ApiClient() {
    /**
     * Update user state by key
     * @param stateRequest
     * @param userKey
     * @param auth
     * @return UserResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateStateUsingPUT1(stateRequest: UserUpdateStateRequest, userKey: Long, auth: RequestOwner? = null): UserResponseModel {
        val localVariableBody = json.encodeToString(UserUpdateStateRequest.serializer(), stateRequest)
        val localVariableQuery = mutableMapOf<String, String>()
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableContentType = "application/json"
        localVariableHeaders["Content-Type"] = localVariableContentType
        // The key is substituted as plain decimal text, e.g. userKey 42 gives "/v3/user/42/state".
        val localVariableRequestConfig = RequestConfig(method = RequestMethod.PUT, path = "/v3/user/{userKey}/state".replace("{userKey}", userKey.toString(), false), query = localVariableQuery, headers = localVariableHeaders)
        // This id travels with the request and comes back as response.id, tagging the log line.
        val executingId = nextNumber

        // Client and server errors are rethrown as their swdkError, and informational or redirect
        // outcomes throw NotImplementedError, so only a success returns a model.
        return when(val response = request<UserResponseModel>(localVariableRequestConfig, localVariableBody, auth, executingId)) {

            is Response.Success -> {
                when(UserResponseModel::class) {
                    FileResponseBase::class -> {
                        val item = response.data as HttpResponse
                        val data: FileResponseBase = FileResponseBase(item)
                        data as UserResponseModel
                    }
                    else -> {
                        // A success payload may arrive as a raw HttpResponse or as an already-read
                        // String; both become the text that is logged and decoded.
                        val result = when (response.data) {
                            is HttpResponse -> (response.data as HttpResponse).bodyAsText()
                            else -> (response.data as String)
                        }
                        Logger.verbose("$this[${response.id}]", "Response: $result")
                        saveResponseTime(result)

                        // Throws if the body text does not match the UserResponseModel schema.
                        json.decodeFromString(UserResponseModel.serializer(), result)
                    }
                }
            }

            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
