package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ManufactureDataV2ResponseModel

class CardSystemApi : ApiClient() {

    // Fetches the manufacture data v2 of a card system and decodes it into its model.
    suspend fun getManufactureDataV2UsingGET(
        cardSystemKey: Long,
        auth: RequestOwner? = null
    ): ManufactureDataV2ResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        // The key is substituted into the path as decimal text, e.g. key 42 gives
        // "/v3/card-system/42/manufacture-data-v2".
        val localVariableConfig =
            RequestConfig(
                RequestMethod.GET,
                "/v3/card-system/{cardSystemKey}/manufacture-data-v2".replace(
                    "{cardSystemKey}",
                    cardSystemKey.toString()
                ),
                localVariableHeaders,
                localVariableQuery
            )
        // A GET carries no body, hence null; auth is forwarded as given, including null.
        val localVariableResponse = request<ManufactureDataV2ResponseModel>(localVariableConfig, null, auth)
        // Only Response.Success returns a value; every other response kind ends in an exception,
        // so callers never receive a partial model.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
