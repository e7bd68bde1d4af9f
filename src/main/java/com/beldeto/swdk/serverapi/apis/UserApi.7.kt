package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class UserApi: ApiClient() {
    /**
     * Loads a user by key with a GET request and decodes the body into a [UserResponseModel].
     * Client and server errors are thrown as their SWDK error.
     */
    suspend fun getByKeyUsingGET10(userId: kotlin.Long, auth: RequestOwner?): UserResponseModel {
        val localVariableHeaders = mapOf<String, String>()
        val localVariableQuery = mapOf<String, String>()
        // The request type is Unit with a null body, so the GET carries no payload.
        val localVariableBody = null
        val localVariableHeaders1 =
            mutableMapOf<String, String>().apply {
                putAll(localVariableHeaders)
                // Content-Type is added after the caller headers, so it replaces any same key
                // among them.
                putAll(
                    mapOf(
                        "Content-Type" to "application/json"
                    )
                )
            }

        // The userId placeholder is replaced by the id's decimal text, so userId 42 gives the path
        // "/v3/user/42".
        val localVariableConfig =
            RequestConfig(
                RequestMethod.GET,
                "/v3/user/{userId}".replace(
                    "{" + "userId" + "}",
                    userId.toString()
                ),
                localVariableHeaders1,
                localVariableQuery,
            )


        val response =
            request<Unit, UserResponseModel>(
                localVariableConfig,
                localVariableBody,
                owner = auth
            )
        return when (response) {
            is Response.Success -> {
                // A file result wraps the raw HTTP response instead of decoding its body
                if (UserResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as UserResponseModel
                } else {
                    val data = response.data
                    // The success payload is either the raw HttpResponse or already text, and any
                    // other type fails this cast.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    // The raw body is passed on before decoding, so a body that then fails to
                    // decode has still been recorded.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(UserResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
