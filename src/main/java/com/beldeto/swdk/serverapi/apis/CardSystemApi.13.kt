package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemResponseListModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString

class CardSystemApi() : ApiClient() {

    suspend fun selfGetUsingGET(limit: kotlin.String?, start: kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, auth: RequestOwner? = null): CardSystemResponseListModel {
        // listOfNotNull turns a null argument into an empty list, so no query value holds null.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        val contentHeaders = emptyMap<String, String>()
        val acceptsHeaders = emptyMap<String, String>()
        // Accept headers are added after content headers, so a shared key keeps the accept value.
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(contentHeaders)
        localVariableHeaders.putAll(acceptsHeaders)

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/card-system/self{?limit,order,orderBy,start}",
            localVariableHeaders,
            localVariableQuery
        )

        val response = request<Unit, CardSystemResponseListModel>(
            localVariableConfig, auth
        )

        // Client and server errors are thrown as their swdkError; only Success reaches decoding.
        val success = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        // File results wrap the raw HTTP response instead of decoding a JSON body
        if (CardSystemResponseListModel::class == FileResponseBase::class) {
            return FileResponseBase(success.data as HttpResponse) as CardSystemResponseListModel
        }

        val data: Any? = success.data
        // The body arrives either as an HttpResponse or as a String; any other type fails the cast
        // with a ClassCastException.
        val body = if (data is HttpResponse) {
            data.bodyAsText()
        } else {
            data as String
        }
        // The body is logged and passed to saveResponseTime before decoding, so a malformed body
        // is still recorded before decodeFromString throws.
        Logger.verbose("$this[${success.id}]", "Response: $body")
        ApiClient.saveResponseTime(body)
        return ApiClient.json.decodeFromString<CardSystemResponseListModel>(body)
    }
}
