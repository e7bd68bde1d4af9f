package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingRequest
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    // Sends the wallet default setting and decodes the reply; error replies are thrown.
    @Throws(ServerException::class)
    suspend fun createUsingPOST6(systemWalletDefaultSettingRequest: SystemWalletDefaultSettingRequest, auth: RequestOwner?): SystemWalletDefaultSettingResponseModel {
        // create output body
        val jsonBody = json.encodeToString(SystemWalletDefaultSettingRequest.serializer(), systemWalletDefaultSettingRequest)

        val queryParams = emptyMap<String, String>()

        val opHeaders = emptyMap<String, String>()
        val contentHeaders = mapOf("Content-Type" to "application/json")

        val allHeaders = mutableMapOf<String, String>()
        allHeaders.putAll(opHeaders)
        // Content headers go in last, so their Content-Type replaces any same key from opHeaders.
        allHeaders.putAll(contentHeaders)

        val requestConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sys/wallet-setting",
            allHeaders,
            queryParams
        )

        val call = request<SystemWalletDefaultSettingResponseModel>(requestConfig, jsonBody, auth)

        // Only Success returns a value. Client and server errors rethrow the carried swdkError.
        // Informational and redirect replies throw NotImplementedError, which callers catching
        // ServerException will not catch.
        return when (call) {
            is Response.Success -> {
                val result: SystemWalletDefaultSettingResponseModel = when {
                    // file replies are handed over as the raw HTTP response
                    SystemWalletDefaultSettingResponseModel::class == FileResponseBase::class -> FileResponseBase(call.data as HttpResponse) as SystemWalletDefaultSettingResponseModel

                    else -> {
                        // call.data is either an HttpResponse, read here as text, or already a
                        // String; any other type fails the cast.
                        val body: String = when (val data = call.data) {
                            is HttpResponse -> data.bodyAsText()
                            else -> data as String
                        }
                        Logger.verbose("$this[${call.id}]", "Response: $body")
                        // Logging and saveResponseTime get the raw body before decoding, so a
                        // reply that fails to decode is still recorded.
                        saveResponseTime(body)

                        // A body that doesn't match the model makes the decoder throw, and that
                        // error is not a ServerException.
                        val responseBody = json.decodeFromString<SystemWalletDefaultSettingResponseModel>(
                            SystemWalletDefaultSettingResponseModel.serializer(),
                            body
                        )

                        responseBody
                    }
                }
                result
            }

            is Response.ClientError -> {
                throw call.swdkError
            }

            is Response.ServerError -> throw call.swdkError

            is Response.Informational -> throw NotImplementedError()

            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
