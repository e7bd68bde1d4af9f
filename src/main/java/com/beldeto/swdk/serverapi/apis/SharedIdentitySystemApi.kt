/*
 * Wraps three endpoints under the shared-system path: a paged search, a lookup by key and a POST
 * that adds an entry for a key. Each method builds a RequestConfig from the HTTP method, path,
 * merged headers and query. It passes that config, an optional JSON string body and the caller's
 * RequestOwner to the inherited request function. It then maps the Response variant: a success
 * body is read as text, logged, handed to ApiClient.saveResponseTime and decoded with the shared
 * ApiClient.json. Client and server errors rethrow the swdkError they carry, and informational or
 * redirection results raise NotImplementedError.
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
import com.beldeto.swdk.serverapi.models.SharedIdentitySystemListModel
import com.beldeto.swdk.serverapi.models.SharedIdentitySystemRequest
import com.beldeto.swdk.serverapi.models.SharedIdentitySystemResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The suspending basePath supplier is handed straight to ApiClient, and this class declares no
 * fields of its own.
 */
class SharedIdentitySystemApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Search All Shared Identity System
     *
     * @param limit result set limit (optional)
     * @param order sort order (optional)
     * @param orderBy sort field (optional)
     * @param start result set offset (optional)
     * @return SharedIdentitySystemListModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun filterUsingGET22(limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : SharedIdentitySystemListModel {
        // every query key is always sent, with an empty list when the value is absent
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString())
        )
        // Both header maps are empty, so the search sends no Content-Type, unlike the other two
        // calls.
        val localVariableCommonHeaders: Map<String, String> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()

        // The path keeps its {?limit,order,orderBy,start} template suffix; the actual values
        // travel separately in query rather than in this string.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/shared-system/search{?limit,order,orderBy,start}",
            headers = LinkedHashMap<String, String>().apply {
                // The common headers go in first so that a later putAll of the same key replaces
                // them; the LinkedHashMap keeps insertion order.
                putAll(localVariableCommonHeaders)
                putAll(localVariableHeaders)
            },
            query = localVariableQuery
        )

        // A GET carries no body, so null is passed; auth is forwarded as given and may be null.
        val response = request<SharedIdentitySystemListModel>(
            localVariableConfig, null, auth
        )

        return when (response) {
            is Response.Success -> {
                // This compares class references exactly, not subtypes, so a model that only
                // extends FileResponseBase still takes the JSON branch.
                if (SharedIdentitySystemListModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as SharedIdentitySystemListModel
                } else {
                    val data = response.data
                    // The payload is either a raw HttpResponse, read with bodyAsText, or an
                    // already-read String; any other type fails the cast with ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    // The full body is logged at verbose level under a tag made from this object's
                    // string form and the response id.
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    // saveResponseTime receives the body before decoding, so it still runs when
                    // the decode below throws.
                    ApiClient.saveResponseTime(body)
                    // Malformed or mismatched JSON throws a serialization exception here rather
                    // than a ServerException.
                    ApiClient.json.decodeFromString<SharedIdentitySystemListModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Get Shared Identity System By Key
     *
     * @param identitySystemKey key of the identity system
     * @return SharedIdentitySystemResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getSharedIdentitySystemUsingGET(identitySystemKey: kotlin.Long, auth: RequestOwner? = null) : SharedIdentitySystemResponseModel {
        // A lookup by key sends no query parameters.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableCommonHeaders: Map<String, String> = emptyMap()
        // Content-Type is declared as JSON even though this GET sends no body.
        val localVariableHeaders: Map<String, String> = mapOf(
            "Content-Type" to "application/json"
        )

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/shared-system/{identity_system_key}".replace("{"+"identity_system_key"+"}", "${identitySystemKey}"),
            headers = LinkedHashMap<String, String>().apply {
                putAll(localVariableCommonHeaders)
                putAll(localVariableHeaders)
            },
            query = localVariableQuery
        )

        // No body is sent, so the second argument is null.
        val response = request<SharedIdentitySystemResponseModel>(
            localVariableConfig, null, auth
        )

        return when (response) {
            is Response.Success -> {
                if (SharedIdentitySystemResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as SharedIdentitySystemResponseModel
                } else {
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<SharedIdentitySystemResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Add Shared Identity System
     *
     * @param identitySystemKey key of the identity system
     * @param sharedOrgReq request body, sent as JSON
     * @return SharedIdentitySystemResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun sharedIdentitySystemUsingPOST(identitySystemKey: kotlin.Long, sharedOrgReq: SharedIdentitySystemRequest, auth: RequestOwner? = null) : SharedIdentitySystemResponseModel {
        // The request object is serialized before any network call, so an encoding failure
        // surfaces before anything is sent.
        val localVariableBody = ApiClient.json.encodeToString(sharedOrgReq)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableCommonHeaders: Map<String, String> = emptyMap()
        val localVariableHeaders: Map<String, String> = mapOf(
            "Content-Type" to "application/json"
        )

        // This uses the same path as the lookup, and only the POST method tells the two calls
        // apart.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/shared-system/{identity_system_key}".replace("{"+"identity_system_key"+"}", "${identitySystemKey}"),
            headers = LinkedHashMap<String, String>().apply {
                putAll(localVariableCommonHeaders)
                putAll(localVariableHeaders)
            },
            query = localVariableQuery
        )

        // The encoded JSON string goes in as the body argument, matching the Content-Type header
        // set above.
        val response = request<SharedIdentitySystemResponseModel>(
            localVariableConfig, localVariableBody, auth
        )

        return when (response) {
            is Response.Success -> {
                if (SharedIdentitySystemResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as SharedIdentitySystemResponseModel
                } else {
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    // As in the other calls, saveResponseTime runs on the raw text before it is
                    // decoded into the response model.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<SharedIdentitySystemResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
