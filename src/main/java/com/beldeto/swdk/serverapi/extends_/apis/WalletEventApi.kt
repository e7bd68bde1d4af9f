/*
 * Sends a wallet event tracking request as JSON by POST to v3/wallet/event through the inherited
 * ApiClient request, with optional auth. The returned Response is checked first: client and server
 * errors rethrow their swdkError, informational and redirect results throw NotImplementedError,
 * and only a success is decoded into a WalletEventTrackingModel.
 */
package com.beldeto.swdk.serverapi.extends_.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.extends.models.WalletEventTrackingModel
import com.beldeto.swdk.serverapi.extends.models.WalletEventTrackingRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class WalletEventApi(basePath: suspend () -> String) : ApiClient(basePath) {

    suspend fun create(walletEventTrackingRequestDto: WalletEventTrackingRequestDto, auth: RequestOwner? = null): WalletEventTrackingModel {
        // The body is serialized to JSON before the request configuration is built
        val localVariableBody = json.encodeToString(WalletEventTrackingRequestDto.serializer(), walletEventTrackingRequestDto)

        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "v3/wallet/event",
            localVariableHeaders,
            emptyMap(),
        )

        val apiResponse = request<WalletEventTrackingModel>(localVariableConfig, localVariableBody, auth)

        // Each non-success branch throws, so only Response.Success continues.
        when (apiResponse) {
            is Response.Success -> {}
            is Response.ClientError -> throw apiResponse.swdkError
            is Response.ServerError -> throw apiResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

        // Only when the two classes are the same is the raw HttpResponse wrapped as a file;
        // otherwise the body text is decoded as JSON.
        return if (WalletEventTrackingModel::class == FileResponseBase::class) {
            val file = (apiResponse.data as HttpResponse).run { FileResponseBase(this) } as WalletEventTrackingModel
            file
        } else {
            // The data may arrive as an HttpResponse or already as a String, and either way it
            // becomes the body text.
            val stringResponse: String = if (apiResponse.data is HttpResponse) (apiResponse.data as HttpResponse).bodyAsText() else apiResponse.data as String
            Logger.verbose("$this[${apiResponse.id}]", "Response: $stringResponse")
            // The raw text is logged and handed to saveResponseTime before decoding, so both
            // happen even if deserialization then fails.
            saveResponseTime(stringResponse)
            json.decodeFromString(WalletEventTrackingModel.serializer(), stringResponse)
        }
    }
}
