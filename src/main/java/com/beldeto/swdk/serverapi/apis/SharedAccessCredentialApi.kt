package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SharedAccessListModel

/**
 * Client for the shared-access search endpoint; the base path is passed as a suspend function to
 * ApiClient rather than as a fixed string.
 */
class SharedAccessCredentialApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Filters SharedAccess's credentials.
     * Filters SharedAccess's credentials.
     * @param sharedIdentitySystemKey Shared Identity system key
     * @param limit Maximum number of results (optional)
     * @param order Sort direction (optional)
     * @param orderBy Field to sort by (optional)
     * @param start Index of the first result (optional)
     * @param auth Owner of the request (optional)
     * @return [SharedAccessListModel]
     * @throws ServerException if the server returns an error.
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET21(
        sharedIdentitySystemKey: Long,
        limit: Int? = null,
        order: String? = null,
        orderBy: String? = null,
        start: Int? = null,
        auth: RequestOwner? = null
    ): SharedAccessListModel {

        // create query parameters
        val queryParameters = mapOf<String, List<String>>(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "shared_identity_system_key" to listOfNotNull(sharedIdentitySystemKey.toString()),
            "start" to listOfNotNull(start?.toString()),
        )

        // no file upload
        val body: Any? = null

        // create headers
        val headers = mutableMapOf<String, String>()

        // create HTTP request
        val localVariableRequestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/shared-access/search{?limit,order,orderBy,shared_identity_system_key,start}",
            headers = headers,
            query = queryParameters,
        )
        // A null optional argument becomes an empty list, so its key stays in the query map with
        // no value. auth is passed as the request owner and is null unless given.
        val localVariableResponse = request<SharedAccessListModel>(
            requestConfig = localVariableRequestConfig,
            bodyData = body,
            auth = auth,
        )

        // Only a success returns a model. Client and server errors rethrow the response's
        // swdkError, while informational and redirect responses throw NotImplementedError, an
        // Error that a catch for ServerException will not intercept.
        when (localVariableResponse) {
            is Response.Success -> return localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
