/*
 * Fetches the system pool management summary from one GET endpoint and decodes it into a
 * PoolManagementResponseModel. The method's parameters become a query map and a RequestConfig,
 * which go through the inherited request call together with the optional RequestOwner. The result
 * is then branched on its Response subtype: a success body is logged, passed to saveResponseTime
 * and decoded, while client and server errors rethrow their carried swdkError. The base path is a
 * suspend lambda handed straight to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PoolManagementResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

@Suppress("ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
class SystemPoolManagementReportAPIApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * Gets the system pool management summary.
     * 
     * @param limit 
     * @param start 
     * @param type 
     * @param companyKey  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param auth request owner used for authentication (optional)
     * @return PoolManagementResponseModel
     * @throws ServerException
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun systemFilterSummaryUsingGET(
        limit: kotlin.String?,
        start: kotlin.String?,
        type: kotlin.String?,
        companyKey: kotlin.Long? = null,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        auth: RequestOwner? = null
    ) : PoolManagementResponseModel {
        // Every key is always present; a null argument becomes an empty list rather than being
        // dropped, and a non-null one becomes a single string, e.g. companyKey = 42 gives
        // "companyKey" to ["42"].
        val localVariableQuery: Map<kotlin.String, List<String>> = mapOf("companyKey" to listOfNotNull(companyKey?.toString()),
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order?.toString()),
                "orderBy" to listOfNotNull(orderBy?.toString()),
                "start" to listOfNotNull(start?.toString()),
                "type" to listOfNotNull(type?.toString()),
        )
        // The method adds no headers of its own.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The braced suffix names the same six keys as the query map, whose values supply the
        // actual parameters.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/pool-management/summary{?companyKey,limit,order,orderBy,start,type}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // The null second argument means the GET carries no request body; auth is forwarded
        // unchanged.
        val localVarResponse = request<PoolManagementResponseModel>(
            localVariableConfig,
            null,
            auth,
        )

        // Only the Success branch returns a value; every other branch throws.
        return when (localVarResponse) {
            is Response.Success -> {
                // File responses are handed back as the raw HTTP response
                if (PoolManagementResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVarResponse.data as HttpResponse) as PoolManagementResponseModel
                }
                val data = localVarResponse.data
                // The payload may arrive as an HttpResponse, read as text, or already as a String;
                // any other type fails the cast.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                // The raw body is saved before decoding, so it is recorded even if decoding then
                // throws.
                ApiClient.saveResponseTime(body)
                // A body that does not match the model's serializer throws here and reaches the
                // caller.
                ApiClient.json.decodeFromString(PoolManagementResponseModel.serializer(), body)
            }
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.ClientError ->  throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
