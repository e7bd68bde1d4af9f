package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemAddingRequest
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponseModel

/**
 * Client for the card-system endpoints of the server API.
 */
class CardSystemApi(basePath: String = defaultBasePath) : ApiClient(basePath) {

    /**
     * Post card system
     * 
     * Post card system
     * @param cardSystemAddingRequest 
     * @return CardSystemBaseResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun createUsingPOST1(cardSystemAddingRequest: CardSystemAddingRequest, auth: RequestOwner?): CardSystemBaseResponseModel {

        // The request is encoded to a JSON string here, so the call below takes String as its body
        // type argument.
        val localVariableBody = json.encodeToString(CardSystemAddingRequest.serializer(), cardSystemAddingRequest)
        val localVariableQuery = mapOf<String, List<String>>()
        // The body is already a JSON string, so this header marks it as JSON for the server.
        val localVariableHeaders = mapOf("Content-Type" to "application/json")

        // The nullable auth value is handed to request unchanged; this method declares
        // ServerException.
        return request<String, CardSystemBaseResponseModel>(
                requestConfig = RequestConfig(
                        method = RequestMethod.POST,
                        path = "/v3/card-system",
                        query = localVariableQuery,
                        headers = localVariableHeaders
                ),
                body = localVariableBody,
                auth = auth
        )
    }

}
