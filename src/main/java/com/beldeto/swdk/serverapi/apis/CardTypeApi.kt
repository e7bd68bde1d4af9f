/*
 * Fetches a list of card types with an HTTP GET and decodes the reply into
 * CardTypeResponseListModel. The one suspend method builds query values from its optional
 * arguments and sends them through the inherited request call, passing the optional owner as auth.
 * On success it either wraps the raw response as a file result or reads the body text, logs it,
 * records the response time and decodes it with the shared json instance. Client and server errors
 * are rethrown as the error they carry.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardTypeResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class CardTypeApi(basePath: suspend () -> String) : ApiClient(basePath) {

    suspend fun getCardTypesUsingGET(
        order: kotlin.String?,
        limit: kotlin.Int? = null,
        orderBy: kotlin.String? = null,
        start: kotlin.Int? = null,
        auth: RequestOwner? = null,
    ) : com.beldeto.swdk.serverapi.models.CardTypeResponseListModel {

        // A null argument becomes an empty list, so only supplied values produce entries; for
        // example limit=20 with start=null gives "limit" to ["20"] and "start" to an empty list.
        val localVariableQuery = mapOf(
            "limit" to listOf(limit?.toString()).filterNotNull(),
            "order" to listOf(order).filterNotNull(),
            "orderBy" to listOf(orderBy).filterNotNull(),
            "start" to listOf(start?.toString()).filterNotNull(),
        )
        val localVariableHeaders = mutableMapOf<String, String>()

        // The path ends in a URI template naming the same four query keys that the query map
        // fills.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-type{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        val response = request<CardTypeResponseListModel>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                // File responses are handed back as the raw HTTP response
                if (CardTypeResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as CardTypeResponseListModel
                }
                // Data is either the raw HTTP response or an already prepared body string
                val data = response.data
                val bodyText = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $bodyText")
                // The timing is recorded from the body text before decoding, so it is saved even
                // when decoding then throws.
                ApiClient.saveResponseTime(bodyText)
                // A body that does not match the model's serializer makes decodeFromString throw,
                // and that exception leaves this method.
                ApiClient.json.decodeFromString(CardTypeResponseListModel.serializer(), bodyText)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
