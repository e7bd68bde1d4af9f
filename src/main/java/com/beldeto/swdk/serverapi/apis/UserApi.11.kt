package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseModel
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import java.util.LinkedHashMap

@OptIn(ExperimentalStdlibApi::class)
class UserApi : ApiClient() {

    /**
     * Updates the account of the user identified by [userId] on its own behalf.
     * @param selfUpdatingRequestDto the attributes to update
     * @param userId the id of the user
     * @param auth the owner of the request, if any
     * @return [UserResponseModel]
     */
    @Suppress("UNUSED_DESTRUCTURED_PARAMETER_ENTRY", "UNUSED_CHANGED_VALUE")
    suspend fun selfUpdateUsingPUT(selfUpdatingRequestDto: UserSelfUpdatingRequestDto, userId: Long, auth: RequestOwner?): UserResponseModel {

        // The body is encoded before any request is built, so an encoding failure throws before
        // anything is sent.
        val localVariableBody = ApiClient.json.encodeToString(UserSelfUpdatingRequestDto.serializer(), selfUpdatingRequestDto)

        val localVariableHeaders: kotlin.collections.Map<kotlin.String, kotlin.String> = emptyMap()

        // The request body is always sent as JSON
        val localVariableContentType = mapOf("Content-Type" to "application/json")
        val localVariableRequestHeaders = LinkedHashMap<String, String>()
        localVariableRequestHeaders.putAll(localVariableHeaders)
        // Content-Type is added last, so it replaces any Content-Type entry already copied from
        // the other headers.
        localVariableRequestHeaders.putAll(localVariableContentType)

        val localVariableConfig = RequestConfig<String?>(
            RequestMethod.PUT,
            "/v3/user/{userId}/self".replace("{"+"userId"+"}", "${userId}"),
            localVariableRequestHeaders,
            emptyMap()
        )

        // auth may be null, and it is passed through unchanged.
        val localVariableResponse = request<UserResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Response.Success -> {
                if (UserResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as UserResponseModel
                }
                // The data may be a raw HttpResponse or text that has already been read. Both are
                // turned into one string before decoding.
                val localVariableText = if (localVariableResponse.data is HttpResponse) {
                    (localVariableResponse.data as HttpResponse).bodyAsText()
                } else {
                    localVariableResponse.data as String
                }
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                // This runs before decoding, so it still happens if decoding then throws.
                ApiClient.saveResponseTime(localVariableText)
                ApiClient.json.decodeFromString(UserResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
