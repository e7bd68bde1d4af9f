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

// Re-sends the invitation of a user and returns the updated user.
class UserApi : ApiClient() {
    suspend fun reInviteUsingPUT(userId: Long, auth: RequestOwner?): UserResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        // The path is filled from userId, so 42 gives "/v3/user/42/re-invite".
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/user/{userId}/re-invite".replace("{userId}", userId.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        val response = request<Any?, UserResponseModel>(localVariableConfig, null, auth)

        // Informational and Redirection raise NotImplementedError, which is an Error, so a caller
        // catching only Exception will not stop them; client and server errors throw the carried
        // swdkError.
        val success = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

        val data: Any? = success.data
        // File downloads hand back the raw HTTP response instead of a decoded body.
        if (UserResponseModel::class == FileResponseBase::class) {
            return FileResponseBase(data as HttpResponse) as UserResponseModel
        }
        // Data must be either an HttpResponse or a String; any other type fails the cast with
        // ClassCastException.
        val stringResponse = if (data is HttpResponse) data.bodyAsText() else data as String
        Logger.verbose("$this[${success.id}]", "Response: $stringResponse")
        ApiClient.saveResponseTime(stringResponse)
        // A body that does not match UserResponseModel throws from decodeFromString.
        return ApiClient.json.decodeFromString(UserResponseModel.serializer(), stringResponse)
    }
}
