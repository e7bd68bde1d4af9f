package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponse

public class VisualTemplatesApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * Filter Visual Templates,
    * 
    * @param limit The maximum number of items to return
    * @param start The offset from the start
    * @param order The ordering.
    * @param orderBy properties to order by.
    * @return [APIResponse]
    */
    @Suppress("UNCHECKED_CAST")
    public suspend fun filterUsingGET6(limit: kotlin.String?, start: kotlin.String?, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null): APIResponse {
        // Every query key is always present; absent values become empty lists
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString())
        )
        // Left empty, so this call adds no headers of its own.
        val localVariableHeaders = mutableMapOf<String, String>()

        // The path keeps its query template suffix, while the actual values travel separately in
        // the query map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/client-api/visual-templates/query{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<APIResponse>(
            requestConfig = localVariableConfig,
            auth = auth
        )

        // Only a Success returns a value, its body decoded. Client and server errors rethrow the carried
        // swdkError, while informational and redirect responses throw NotImplementedError instead
        // of being followed.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
