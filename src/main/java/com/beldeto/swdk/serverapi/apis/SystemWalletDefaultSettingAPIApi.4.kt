package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    /**
     * 【For System】钱包默认设置-删除
     *
     * @param walletDefaultSettingId wallet default setting id
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE20(walletDefaultSettingId: kotlin.Long, auth: RequestOwner?): DeleteSuccessResponse {
        // The id's decimal text replaces the whole placeholder, so id 42 gives
        // "/v3/sys/wallet-setting/42".
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sys/wallet-setting/{walletDefaultSettingId}".replace(
                "{" + "walletDefaultSettingId" + "}",
                walletDefaultSettingId.toString()
            ),
            mutableMapOf(
                "Content-Type" to "application/json"
            ),
            emptyMap()
        )

        val localVariableResponse = request<DeleteSuccessResponse>(localVariableConfig, auth)

        // Client and server errors rethrow the carried swdkError instead of returning a value.
        return when (localVariableResponse) {
            is Response.Success -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (DeleteSuccessResponse::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as DeleteSuccessResponse
                } else {
                    // Success data arrives either as an unread HttpResponse or as text already
                    // read. Both are reduced to one string before decoding, and any other type
                    // fails the String cast with ClassCastException.
                    val body = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    // Logging and saveResponseTime run before decoding, so they still see the body
                    // when decoding it throws.
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                    saveResponseTime(body)
                    json.decodeFromString<DeleteSuccessResponse>(body)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
