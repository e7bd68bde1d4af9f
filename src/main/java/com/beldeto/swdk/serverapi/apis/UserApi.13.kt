package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseModel
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class UserApi(
    basePath: String = ServerUrlHelper.instance.baseUrl,
): ApiClient(basePath = basePath) {

    /**
     * PUT /v3/user/{userId} : Update user
     * Update user
     * @param userId user id
     * @param userUpdatingRequestDto  properties to be updated
     * @return successful operation
     * @throws ServerException if the server answers with an error
     */

    @Suppress("UNCHECKED_CAST")
    suspend fun updateUsingPUT10(
        userId: kotlin.Long,
        userUpdatingRequestDto: UserUpdatingRequestDto,
        auth: RequestOwner?,
    ): UserResponseModel {
        val localVariableBody = json.encodeToString(UserUpdatingRequestDto.serializer() , userUpdatingRequestDto)
        val localVariableQuery = mapOf<String, String?>()
        val localVariableHeaders = mapOf<String, String>()

        // A userId of 42 gives the path "/v3/user/42". The Content-Type header marks the body as
        // JSON.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/user/{userId}".replace("{"+"userId"+"}", "$userId"),
            query = localVariableQuery,
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json"),
        )

        val response = request<String?>(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            auth = auth
        )

        // 1xx and 3xx results throw NotImplementedError, an Error, so handlers catching only
        // Exception will not see them.
        return when (response) {
            is Response.Success -> when (UserResponseModel::class) {
                FileResponseBase::class -> (response.data as HttpResponse).let { FileResponseBase(it) } as UserResponseModel
                else -> {
                    // The body arrives either as a raw HttpResponse or as a String, and both are
                    // turned into text before logging and parsing.
                    val str = when (response.data) {
                        is HttpResponse -> (response.data as HttpResponse).bodyAsText()
                        else -> response.data as String
                    }
                    Logger.verbose("$this[${response.id}]", "Response: $str")
                    // This runs before decoding, so it still happens when the body fails to parse.
                    saveResponseTime(str)
                    // Malformed JSON throws a kotlinx.serialization exception to the caller, not a
                    // ServerException.
                    json.decodeFromString(UserResponseModel.serializer(), str)
                }
            }
            is Response.ServerError -> throw response.swdkError
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
