/*
 * Wraps a single GET endpoint that fetches a device's wallet credential settings, on top of the
 * shared ApiClient request machinery. The method builds a query map and a request config, hands
 * both to the inherited request call, and then turns the result into a model or an exception. A
 * successful body is read as text, logged, passed to the response-time hook and decoded with the
 * shared Json instance.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.WalletCredentialDeviceSettingResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The suspending base-path provider goes straight to ApiClient; this subclass adds only the
 * endpoint method.
 */
class WalletCredentialSettingAPIApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {
    /**
     * Fetches the wallet credential settings of a device.
     * @param deviceKey Device key
     * @param limit page size
     * @param start starting cursor
     * @param order sort order
     * @param orderBy sort field
     * @return [WalletCredentialDeviceSettingResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchUsingGET6(
        deviceKey: Long,
        limit: kotlin.String?,
        start: kotlin.String?,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        auth: RequestOwner? = null
    ): WalletCredentialDeviceSettingResponseModel {
        // listOfNotNull turns each absent optional argument into an empty list, while device_key
        // always carries one value; for example limit "20" with start null gives "limit" to ["20"]
        // and "start" to [].
        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf(
            "device_key" to listOfNotNull(deviceKey.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> =
            mutableMapOf()

        // The path template names the same five parameters that are keys in the query map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/wallet-credential-setting/fetch{?device_key,limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // A GET carries no body, so null is passed; auth stays null unless the caller supplies a
        // RequestOwner.
        val response = request<WalletCredentialDeviceSettingResponseModel>(localVariableConfig, null, auth)
        // Client and server errors are thrown as their swdkError, so callers receive an exception
        // instead of a returned model.
        return when (response) {
            is Response.Success<*> -> {
                // The two class objects are compared; only when they are equal is the raw
                // HttpResponse wrapped rather than decoded.
                if (WalletCredentialDeviceSettingResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as WalletCredentialDeviceSettingResponseModel
                } else {
                    val data = response.data
                    // The body is either still an unread HTTP response or an already resolved string
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    // This runs before decoding, so it still receives the body when decoding later
                    // fails.
                    ApiClient.saveResponseTime(body)
                    // decodeFromString throws a SerializationException if the body does not match
                    // the model.
                    ApiClient.json.decodeFromString(WalletCredentialDeviceSettingResponseModel.serializer(), body)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
}
