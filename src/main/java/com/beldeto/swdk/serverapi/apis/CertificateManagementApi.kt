package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListCertificateManagementResponseModel

class CertificateManagementApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
    * Fetches certificates, filtered and paged by the optional query parameters
    * @param expiringIn  (optional)
    * @param limit  (optional)
    * @param order Sort order (optional)
    * @param orderBy Sort key (optional)
    * @param start Start position (optional)
    * @param type Type of certificate (optional)
    * @param auth Request Owner(accountId, userId are attached to server errors)
    * @return [ListCertificateManagementResponseModel]
    * @throws [ServerException]
    */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchAllCertificatesUsingGET(expiringIn: kotlin.Int? = null, limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, type: kotlin.String? = null, auth:RequestOwner? = null) : ListCertificateManagementResponseModel {
        // A null argument becomes an empty list, so no "null" text is ever sent as a value.
        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<String>>(
                "expiring_in" to listOfNotNull(expiringIn?.toString()),
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "start" to listOfNotNull(start?.toString()),
                "type" to listOfNotNull(type)
        )
        val localVariableHeaders: MutableMap<kotlin.String, String> = mutableMapOf()

        // The query keys in this path template must match the keys of the query map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/cert-management/fetch{?expiring_in,limit,order,orderBy,start,type}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Only Success returns a value. Client and server errors rethrow the swdkError they carry,
        // while 1xx and 3xx responses throw NotImplementedError, a Kotlin Error rather than a
        // ServerException, so callers catching only ServerException will not see it.
        return when (val response = request<ListCertificateManagementResponseModel>(
            localVariableConfig, null, auth
        )) {
            is Response.Success -> response.body()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
