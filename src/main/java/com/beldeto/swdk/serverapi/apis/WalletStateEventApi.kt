/*
 * Exposes two wallet state event endpoints as suspending calls on ApiClient: one posts a tracking
 * request, the other fetches an event by its numeric key. Each method builds a RequestConfig with
 * its path, an empty query map and a JSON Content-Type header, then passes it to the inherited
 * request with the body and optional RequestOwner. On success the data is read as text, either
 * from an HttpResponse or as a string, then logged, passed to saveResponseTime and decoded with
 * the inherited json instance. Client and server errors are rethrown as the swdkError they carry.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ResponseEntity
import com.beldeto.swdk.serverapi.models.WalletEventTrackingRequest
import com.beldeto.swdk.serverapi.models.WalletEventTrackingResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

public class WalletStateEventApi : ApiClient {

    /**
     * The base path is supplied as a suspending function and handed unchanged to ApiClient.
     */
    public constructor(basePath: suspend () -> kotlin.String) : super(basePath)

    /**
     * add wallet state event
     * add wallet state event
     * @param reportRequest the body of the request
     * @return ResponseEntity
     */
    suspend fun addWalletEventStatsUsingPOST(reportRequest: WalletEventTrackingRequest, auth: RequestOwner? = null): ResponseEntity {
        // The request is serialized before any network call, so an encoding failure throws before
        // anything is sent.
        val localVariableBody = json.encodeToString(reportRequest)
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, String> = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/wallet/event",
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        // The type argument names the model the response should become, while the call itself
        // returns a Response wrapper that the when below unpacks.
        val response = request<ResponseEntity>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        return when (response) {
            is Response.Success -> when (ResponseEntity::class) {
                // KClass values are compared by equality, so this branch matches only if
                // ResponseEntity were FileResponseBase itself; as these are different classes,
                // success goes through the text branch.
                FileResponseBase::class -> FileResponseBase(response.data as HttpResponse) as ResponseEntity
                else -> (if (response.data is HttpResponse) (response.data as HttpResponse).bodyAsText() else response.data as kotlin.String).let { body ->
                    Logger.verbose("${this@WalletStateEventApi}[${response.id}]", "Response: $body")
                    // The raw body reaches saveResponseTime before decoding, so it is recorded
                    // even when decoding then throws.
                    saveResponseTime(body)
                    // A body that is not valid JSON for ResponseEntity makes kotlinx.serialization
                    // throw here.
                    json.decodeFromString<ResponseEntity>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * get wallet state event
     * get wallet state event
     * @param eventId the key of the event of wallet state
     * @return WalletEventTrackingResponseModel
     */
    suspend fun getByKeyUsingGET12(eventId: kotlin.Long, auth: RequestOwner? = null): WalletEventTrackingResponseModel {
        // A GET sends no body, yet the JSON Content-Type header is still set.
        val localVariableBody = null
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, String> = mutableMapOf("Content-Type" to "application/json")

        // The placeholder is replaced by the key's decimal text, so eventId 42 gives
        // "/v3/wallet/event/42".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/wallet/event/{event-id}".replace("{"+"event-id"+"}", "$eventId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        val response = request<WalletEventTrackingResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        return when (response) {
            is Response.Success -> when (WalletEventTrackingResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(response.data as HttpResponse) as WalletEventTrackingResponseModel
                else -> (if (response.data is HttpResponse) (response.data as HttpResponse).bodyAsText() else response.data as kotlin.String).let { body ->
                    Logger.verbose("${this@WalletStateEventApi}[${response.id}]", "Response: $body")
                    saveResponseTime(body)
                    // Decoding follows the same text path as the POST method, only targeting
                    // WalletEventTrackingResponseModel.
                    json.decodeFromString<WalletEventTrackingResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
