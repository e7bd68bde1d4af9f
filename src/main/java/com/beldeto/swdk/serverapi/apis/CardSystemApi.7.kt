package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemSummaryResponseListModel

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

class CardSystemApi(baseUrl: String = "https://api.example", httpClientEngine: HttpClientEngine?=null, httpClientConfig: ((HttpClientConfig<*>) -> Unit)?=null, ) : ApiClient(baseUrl, httpClientEngine, httpClientConfig) {

    /**
     * Retrieve summary of all card system
     * This endpoint retrieves all the Card System Summary.
     *
     * @param limit
     * @param start
     * @param filterDesfire
     * @param order
     * @param orderBy
     * @param auth
     * @return CardSystemSummaryResponseListModel
     */
    @Throws(ServerException::class)
    suspend fun fetchSummaryUsingGET1(
        limit: String?,
        start: String?,
        filterDesfire: Boolean?,
        order: String?,
        orderBy: String?,
        auth: RequestOwner?,
    ): CardSystemSummaryResponseListModel {

        // A null argument becomes an empty list, never the string "null"; every key is always
        // present in the map.
        @Suppress("UNCHECKED_CAST") val params = mapOf(
            "filter_desfire" to listOfNotNull(filterDesfire?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString()),
        )
        val localVariableHeaders: Map<String, String> = mutableMapOf()

        // The names inside the braces match the keys of params.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/summary{?filter_desfire,limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = params
        )

        request<CardSystemSummaryResponseListModel>(
            localVariableConfig,
            requestOwner = auth,
        ).run {
            return when (this) {
                is Response.Success -> {
                    if (CardSystemSummaryResponseListModel::class == FileResponseBase::class) {
                        return FileResponseBase(this.data as HttpResponse) as CardSystemSummaryResponseListModel
                    }
                    // The body may arrive either as a raw HttpResponse or as an already read
                    // String; any other type throws ClassCastException.
                    val str: String = if (this.data is HttpResponse) {
                        this.data.bodyAsText()
                    } else {
                        this.data as String
                    }
                    // Logging and saveResponseTime run before decoding, so they still happen when
                    // the body fails to decode.
                    Logger.verbose("${this@CardSystemApi}[$id]", "Response: $str")
                    saveResponseTime(str)
                    // Malformed or mismatched JSON makes this throw kotlinx
                    // SerializationException, which reaches the caller as is.
                    json.decodeFromString<CardSystemSummaryResponseListModel>(str)
                }
                is Response.ClientError -> {
                    // Client and server errors both surface as a thrown swdkError, so a normal
                    // return always carries a decoded model.
                    throw swdkError
                }
                is Response.ServerError -> {
                    throw swdkError
                }
                is Response.Informational -> TODO()
                is Response.Redirection -> TODO()
            }
        }
    }


}
