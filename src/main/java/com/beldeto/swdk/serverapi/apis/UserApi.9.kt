package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import com.beldeto.swdk.serverapi.models.UserResetPasswordDto

import io.ktor.client.statement.HttpResponse

import kotlinx.serialization.encodeToString

@Suppress("UNCHECKED_CAST")
class UserApi: ApiClient {

    /**
     * Change the password
     * Changes the password of a user.
     * @param userId User ID.
     * @param userResetPasswordDto
     * @return SuccessMessageResponseModel
     */
    @Throws(ServerException::class)
    suspend fun resetPasswordUsingPUT(userId: kotlin.Long, userResetPasswordDto: UserResetPasswordDto, auth: RequestOwner?): SuccessMessageResponseModel {
        // Encoding runs before the request, so a serialization failure throws without any network
        // call.
        val localVariableBody: kotlin.String = json.encodeToString(userResetPasswordDto)
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/user/{userId}/reset-password".replace("{" + "userId" + "}", "$userId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<SuccessMessageResponseModel>(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            auth = auth,
        )

        // Client and server errors rethrow their swdkError; 1xx and 3xx responses throw
        // NotImplementedError, which is an Error, not the declared ServerException.
        return when (response) {
            is Response.Success<*, *> -> if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                val bodyResult = (response.data as HttpResponse).let { httpResponse ->
                    FileResponseBase(httpResponse)
                } as SuccessMessageResponseModel
                bodyResult
            } else {
                // The body is read as text and decoded with the same json instance used to encode
                // the request.
                val body = response.body()
                json.decodeFromString<SuccessMessageResponseModel>(body)
            }

            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
