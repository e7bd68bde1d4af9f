package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    /**
     * Get wallet default-setting by ID
     *
     * @param walletDefaultSettingId The ID of the SystemWalletDefaultSetting to obtain.
     * @param auth Holder authentication to fetching data from server
     * @return SystemWalletDefaultSettingResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getUsingGET9(walletDefaultSettingId: Long, auth: RequestOwner?): SystemWalletDefaultSettingResponseModel {

        val localVariableQuery = mutableMapOf<String, String?>()
        val localVariableHeaders = mutableMapOf<String, String>()

        localVariableHeaders["Content-Type"] = "application/json"

        // The Long ID is written as digits, e.g. 42 gives "/v3/sys/wallet-setting/42"; no query
        // parameters are sent.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<SystemWalletDefaultSettingResponseModel>(
            localVariableConfig,
            auth = auth
        )

        // Client and server errors are rethrown as the server's swdkError, so only a Success
        // reaches the code below; the later casts to Response.Success rely on this.
        when (response) {
            is Response.Success -> {}
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }

        when (SystemWalletDefaultSettingResponseModel::class) {
            FileResponseBase::class -> return FileResponseBase((response as Response.Success<*>).data as HttpResponse) as SystemWalletDefaultSettingResponseModel
            else -> {}
        }

        val data = (response as Response.Success<*>).data
        // The payload may arrive as a plain String or as an HttpResponse; both become the same
        // text for logging and decoding.
        val body = when (data !is HttpResponse) {
            true -> data as String
            else -> (data as HttpResponse).bodyAsText()
        }
        val id = response.id
        val tag = this.toString()
        Logger.verbose("$tag[$id]", "Response: $body")
        // The body is logged and passed to saveResponseTime before decoding, so a body that fails
        // to parse is still recorded.
        saveResponseTime(body)
        return ApiClient.json.decodeFromString<SystemWalletDefaultSettingResponseModel>(body)
    }

}
