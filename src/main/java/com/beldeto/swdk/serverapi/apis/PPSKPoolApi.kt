/*
 * Wraps four pool endpoints under /v3/ppsk-pool (create, delete, list and update) on top of the
 * inherited ApiClient request machinery. Each method builds a RequestConfig from an HTTP method, a
 * path, a query map and headers, then sends it with an optional RequestOwner. On success the raw
 * body text is logged, handed to ApiClient.saveResponseTime and decoded with the shared
 * ApiClient.json into the method's model. Client and server errors are thrown as the error the
 * response carries. The methods share no state of their own, so they can be called in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListPpskPoolResponseModel
import com.beldeto.swdk.serverapi.models.PpskPoolAddingRequest
import com.beldeto.swdk.serverapi.models.PpskPoolResponseModel
import com.beldeto.swdk.serverapi.models.PpskPoolUpdatingRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The suspending basePath supplier is passed straight to ApiClient, which owns how and when it is
 * called.
 */
class PPSKPoolApi(basePath: suspend () -> kotlin.String) :
    ApiClient(basePath) {

    /**
     * Add new pool
     * 
     * @param ppskPoolAddingRequest  
     * @return PpskPoolResponseModel
     */
    suspend fun createPpskPoolUsingPOST(ppskPoolAddingRequest: PpskPoolAddingRequest, auth: RequestOwner? = null): PpskPoolResponseModel {

        // The request body is sent as already encoded JSON text
        val localVariableBody: kotlin.Any? = ApiClient.json.encodeToString(PpskPoolAddingRequest.serializer(), ppskPoolAddingRequest)
        // Creation takes no query parameters, so the query map stays empty.
        val localVariableQuery: Map<String, kotlin.collections.List<String>> = emptyMap()
        // The JSON Content-Type matches the body text encoded just above.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/ppsk-pool",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The type argument names the expected model, but the result is decoded below from the raw
        // body text rather than taken from the response as typed data.
        val response = request<PpskPoolResponseModel>(localVariableConfig, localVariableBody, auth)

        // A ClientError or ServerError is thrown as its swdkError, so a caller gets a model back
        // only on success and must catch otherwise.
        return when (response) {
            is Response.Success -> {
                val data: kotlin.Any? = response.data
                // The payload is read as text through the suspending bodyAsText when it is an
                // HttpResponse. Any other value, including null, must already be a String or the
                // cast throws.
                val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                // The log tag joins this client's toString with the response id, so log lines can
                // be matched to a single request.
                Logger.verbose("$this[${response.id}]", "Response: $body")
                // The body goes to saveResponseTime before decoding, so that call happens even if
                // decoding then fails.
                ApiClient.saveResponseTime(body)
                // Decoding throws if the text does not fit PpskPoolResponseModel's serializer.
                ApiClient.json.decodeFromString(PpskPoolResponseModel.serializer(), body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Delete pool
     * 
     * @param ppskPoolKey Pool key
     * @return SuccessMessageModel
     */
    suspend fun deletePpskPoolUsingDELETE(ppskPoolKey: kotlin.Long, auth: RequestOwner? = null): SuccessMessageModel {

        // Deletion sends no body; the pool is identified only by the key in the path.
        val localVariableBody: kotlin.Any? = null
        val localVariableQuery: Map<String, kotlin.collections.List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // The {ppskPoolKey} placeholder is replaced with the key's decimal text, so key 42 gives
        // /v3/ppsk-pool/42.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/ppsk-pool/{ppskPoolKey}".replace("{"+"ppskPoolKey"+"}", "$ppskPoolKey"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // On success the reply is a SuccessMessageModel, not the deleted pool.
        val response = request<SuccessMessageModel>(localVariableConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                val data: kotlin.Any? = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // The decoded message is returned as is. Its content is not checked here.
                ApiClient.json.decodeFromString(SuccessMessageModel.serializer(), body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get list of pools
     * 
     * @param limit Maximum record a page (optional)
     * @param order Ascending or Descending (optional)
     * @param orderBy Sort on field (optional)
     * @param start Start index (optional)
     * @return ListPpskPoolResponseModel
     */
    suspend fun fetchPoolsUsingGET(limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null): ListPpskPoolResponseModel {

        val localVariableBody: kotlin.Any? = null
        // listOfNotNull turns each missing parameter into an empty list. With limit = 20 and the
        // rest null, the map is limit to ["20"] and three empty lists.
        val localVariableQuery: Map<String, kotlin.collections.List<String>> = mapOf<String, kotlin.collections.List<String>>(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString())
        )
        // No Content-Type is set because this GET carries no body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/ppsk-pool/fetch{?limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The filters travel only in the query map. The path keeps its template suffix unchanged,
        // and ApiClient handles it.
        val response = request<ListPpskPoolResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                val data: kotlin.Any? = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // The whole page of pools is decoded as one ListPpskPoolResponseModel.
                ApiClient.json.decodeFromString(ListPpskPoolResponseModel.serializer(), body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Update pool
     * 
     * @param ppskPoolKey Pool key
     * @param ppskPoolUpdatingRequest  
     * @return PpskPoolResponseModel
     */
    suspend fun updatePpskPoolUsingPUT(ppskPoolKey: kotlin.Long, ppskPoolUpdatingRequest: PpskPoolUpdatingRequest, auth: RequestOwner? = null): PpskPoolResponseModel {

        // The request body is sent as already encoded JSON text
        val localVariableBody: kotlin.Any? = ApiClient.json.encodeToString(PpskPoolUpdatingRequest.serializer(), ppskPoolUpdatingRequest)
        // As with creation, no query parameters are sent and all changes go in the JSON body.
        val localVariableQuery: Map<String, kotlin.collections.List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // The key is put into the path the same way as in deletion, so the body says what changes
        // and the path says which pool.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/ppsk-pool/{ppskPoolKey}".replace("{"+"ppskPoolKey"+"}", "$ppskPoolKey"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The same RequestOwner handling as the other methods applies. Passing null leaves the
        // choice of credentials to ApiClient.
        val response = request<PpskPoolResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                val data: kotlin.Any? = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // The updated pool is decoded with the same model as creation.
                ApiClient.json.decodeFromString(PpskPoolResponseModel.serializer(), body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
