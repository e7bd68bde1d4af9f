package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListTrustedIssuerSystemResponseModel

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

/**
 * By default this uses Constants.BASE_URL and the shared ApiClient.httpClient.
 */
class BuildingSystemApi(basePath: String = Constants.BASE_URL, httpClient: HttpClient = ApiClient.httpClient) : ApiClient(basePath, httpClient) {

    /**
     * Fetches the DESFire summary of the system.
     *
     * @param credentialDataModels  (optional)
     * @param limit  (optional, default to 25)
     * @param name  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param start  (optional, default to 1)
     * @return ListTrustedIssuerSystemResponseModel
     */
    suspend fun fetchAllDesfireSummaryUsingGET(credentialDataModels: kotlin.collections.List<kotlin.String>? = null, limit: kotlin.Int? = 25, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = 1, auth: RequestOwner? = null) : ListTrustedIssuerSystemResponseModel {
        // Null arguments become empty lists, so that parameter carries no value. The defaults of
        // 25 and 1 apply only when the caller omits the argument, and passing null explicitly
        // drops them.
        val localVariableQuery = mapOf("credentialDataModels" to toMultiValue(credentialDataModels, "multi"), "limit" to listOfNotNull(limit?.toString()), "name" to listOfNotNull(name?.toString()), "order" to listOfNotNull(order?.toString()), "orderBy" to listOfNotNull(orderBy?.toString()), "start" to listOfNotNull(start?.toString()))
        val localVariableHeaders: Map<String, String> = emptyMap()
        val localVariableAddHeaders: Map<String, String> = emptyMap()
        // Added headers are put after the base headers, so they win on a shared key.
        val localVariableAllHeaders = mutableMapOf<String, String>()
        localVariableAllHeaders.putAll(localVariableHeaders)
        localVariableAllHeaders.putAll(localVariableAddHeaders)

        val localVariableConfig = RequestConfig<kotlin.Unit>(
            RequestMethod.GET,
            "/v3/system/desfire-summary{?credentialDataModels,limit,name,order,orderBy,start}",
            localVariableAllHeaders,
            localVariableQuery
        )

        val localVariableResponse = request<kotlin.Unit, ListTrustedIssuerSystemResponseModel>(
            localVariableConfig,
            auth
        )

        return when (localVariableResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a parsed body
                if (ListTrustedIssuerSystemResponseModel::class == FileResponseBase::class) {
                    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as ListTrustedIssuerSystemResponseModel
                }
                val localVariableData = localVariableResponse.data
                // The success payload arrives either as an HttpResponse or as an already-read
                // String; any other type fails here with a ClassCastException.
                val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                // The raw body is passed on before decoding, so it is recorded even when the
                // decode below throws.
                ApiClient.saveResponseTime(localVariableBody)
                // A body that does not match the model makes kotlinx.serialization throw a
                // SerializationException, which is not caught here.
                ApiClient.json.decodeFromString<ListTrustedIssuerSystemResponseModel>(localVariableBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
