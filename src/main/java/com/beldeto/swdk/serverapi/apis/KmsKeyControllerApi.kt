/*
 * Calls one GET endpoint that lists KMS keys. The optional filters become query entries, and the
 * inherited request call sends them with the caller's auth. Client and server errors are thrown. A
 * successful body is logged, passed to ApiClient.saveResponseTime, and decoded from JSON into a
 * KmsResponseListModel.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.KmsResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class KmsKeyControllerApi(basePath: suspend () -> String) : ApiClient(basePath) 
{
    /**
    * Fetches KMS keys matching the given filters.
    * 
    * @param order  (optional)
    * @param keyAlgorithm  (optional)
    * @param limit  (optional)
    * @param name  (optional)
    * @param orderBy  (optional)
    * @param start  (optional)
    * @return KmsResponseListModel
    */
    suspend fun filterUsingGET9(order: kotlin.String?, keyAlgorithm: kotlin.String? = null, limit: kotlin.Int? = null, name: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null): KmsResponseListModel {
    
        // A null argument becomes an empty list, so an omitted filter adds no value to the query;
        // limit 20 becomes the single value "20".
        val localVariableQuery = mapOf(
            "key_algorithm" to listOfNotNull(keyAlgorithm),
            "limit" to listOfNotNull(limit?.toString()),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        // Both putAll calls add empty maps, so this request's header map stays empty.
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/kms-key/fetch{?key_algorithm,limit,name,order,orderBy,start}", 
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVarResponse = request<KmsResponseListModel>(
            localVariableConfig,
            null,
            auth
        )

        val success = when (localVarResponse) {
            is Response.Success -> localVarResponse
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        // The raw HttpResponse is handed back wrapped only when the result type is
        // FileResponseBase; otherwise the body is read as text below.
        if (KmsResponseListModel::class == FileResponseBase::class) {
            return FileResponseBase(success.data as HttpResponse) as KmsResponseListModel
        }
        // The payload is either the raw HTTP response or an already prepared body string
        val data = success.data
        // Any payload that is neither an HttpResponse nor a String makes this cast throw
        // ClassCastException.
        val bodyText = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
        Logger.verbose("${this}[${success.id}]", "Response: $bodyText")
        ApiClient.saveResponseTime(bodyText)
        // A body that does not match the model's shape makes decodeFromString throw instead of
        // returning a partial result.
        return ApiClient.json.decodeFromString(KmsResponseListModel.serializer(), bodyText)
    
    }

}
