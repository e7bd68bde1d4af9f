package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemOfCompanyResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class CardSystemApi : ApiClient() {
    
    /**
     * Get an organization list of the company
     * 
     * @param limit How many entries will be retrieved from the total available entries.
     * 
     * @param start Index offset of the first entry to retrieve.
     * 
     * @param order Sorting order, ascending or descending
     * 
     * @param orderBy Order by parameter
     *
     * @param auth Owner of the request
     * @return [CardSystemOfCompanyResponseListModel]
     */
    public suspend fun getOfCompanyUsingGET(limit: kotlin.String?, start: kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, auth: RequestOwner?) : CardSystemOfCompanyResponseListModel {

        // A null argument becomes an empty list rather than a list holding null; the four keys
        // match the names in the path template.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/organization{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<CardSystemOfCompanyResponseListModel>(
            requestConfig = localVariableConfig,
            auth = auth
        )
        // Client and server errors are rethrown as their swdkError, so callers get no model for
        // them.
        when (localVariableResponse) {
            is Response.Success -> {
                if (CardSystemOfCompanyResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as CardSystemOfCompanyResponseListModel
                }
                // The body is either still in the raw HTTP response or already read as text
                val data = localVariableResponse.data
                // Any data that is neither an HttpResponse nor a String fails this cast with
                // ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // Tagging with the response id lets entries from concurrent calls be told apart.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                // Called before decoding, so the body is recorded even when the decode below
                // throws.
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(CardSystemOfCompanyResponseListModel.serializer(), body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
