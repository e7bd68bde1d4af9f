package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponseModel
import io.ktor.client.HttpClientConfig

class CardSystemApi(baseUrl: String = ApiClient.baseUrl, httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null) : ApiClient(baseUrl, httpClientConfig){

    /**
     * Fetches the card system with the given key.
     *
     * @param cardSystemKey key of the card system
     * @param auth owner of the request; its account and user ids are attached to server errors
     * @return CardSystemBaseResponseModel
     * @throws ServerException if the server answers with an error status
     */
    @Throws(ServerException::class)
    suspend fun getCardSystemByKeyUsingGET(cardSystemKey: Long, auth: RequestOwner?) : CardSystemBaseResponseModel {
        // This endpoint takes no query parameters.
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // The key is inserted as its decimal text, so 42 gives "/v3/card-system/42"; a Long
        // renders only digits and a minus sign, so no path escaping is applied.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/card-system/{cardSystemKey}".replace("{"+"cardSystemKey"+"}", "$cardSystemKey"),
            localVariableHeaders,
            localVariableQuery,
        )

        // The body is decoded as CardSystemBaseResponseModel; an error status surfaces as the
        // ServerException declared above.
        return request<CardSystemBaseResponseModel>(localVariableConfig, auth).body()
    }

}
