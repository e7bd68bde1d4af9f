package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * Client for the card system endpoints. Requests, JSON decoding and request numbering come from
 * ApiClient.
 */
public class CardSystemApi : ApiClient() {

    /**
     * Gets the card systems of a building system.
     * @param `buildingSystemKey` Building System Key
     * @param `limit` (optional)
     * @param `start` (optional)
     * @param `order` (optional)
     * @param `orderBy` (optional)
     * @param `auth` owner of the request (optional)
     * @return [CardSystemResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    public suspend fun getOfBuildingSystemUsingGET(buildingSystemKey: kotlin.Long, limit: kotlin.String?, start:
            kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, auth: RequestOwner?):
            CardSystemResponseListModel {
        val localVariableBody: kotlin.Any? = null
        // listOfNotNull turns a null optional argument into an empty list for its key, so only
        // building_system_key is sure to carry a value.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "building_system_key" to listOfNotNull(buildingSystemKey.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/v3/card-system/building-system{?building_system_key,limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // This id tags the log line for the response, so log entries from concurrent calls can be
        // told apart.
        val localVariableRequestId = nextNumber

        val localVariableResponse =
            request<kotlin.Any?, CardSystemResponseListModel>(localVariableConfig, localVariableBody, localVariableRequestId, auth)
        return when (localVariableResponse) {
            is Response.Success -> {
                // Only a file response type keeps the raw HttpResponse; any other type is read as
                // text and decoded.
                if (CardSystemResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as CardSystemResponseListModel
                } else {
                    val data = localVariableResponse.data
                    // The body is read once and reused for logging, timing and decoding.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $body")
                    // This runs before decoding, so the response time is saved even when the body
                    // fails to parse.
                    saveResponseTime(body)
                    json.decodeFromString(CardSystemResponseListModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
