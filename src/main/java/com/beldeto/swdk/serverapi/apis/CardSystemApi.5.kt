package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.EncryptResponseModel

class CardSystemApi : ApiClient() {

    /**
    * Encrypt data
    * Sends the values as query parameters; absent values are left out of the query.
    * @param command Card command
    * @param data Data to be encrypted
    * @param established Is Secure Session established
    * @return [EncryptResponseModel]
    */
    @Throws(ServerException::class)
    public suspend fun encryptDataUsingGET(command: kotlin.String?, `data`: kotlin.String?, established: kotlin.Boolean?, auth: RequestOwner?) : EncryptResponseModel {
        // This endpoint lists no auth scheme names; only the auth argument is handed on.
        val localVariableAuthNames = listOf<String>()
        // A GET request sends no body, so null is passed on.
        val localVariableBody = null
        // Every key is always present here: a null argument maps to an empty list instead of being
        // dropped, and established is sent as the text "true" or "false".
        val localVariableQuery = mapOf<kotlin.String, List<String>>("command" to listOfNotNull(command?.let { it.toString() }),"data" to listOfNotNull(data?.let { it.toString() }),"established" to listOfNotNull(established?.let { it.toString() }))
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/card-system/encrypt{?command,data,established}",
            localVariableHeaders,
            localVariableQuery
        )
        return request(
            localVariableConfig2 = localVariableConfig,
            localVariableBody = localVariableBody,
            localVariableAuthNames = localVariableAuthNames,
            auth = auth
        )
    }
}
