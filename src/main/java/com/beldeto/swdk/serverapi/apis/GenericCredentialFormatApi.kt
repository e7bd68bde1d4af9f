/*
 * Wraps the /v3/generic-credential-format endpoints as suspend calls that create, search, fetch,
 * preview, update and delete credential templates. Each method follows the same path: it encodes
 * any request model to a JSON string, builds a query map and a merged header map, and packs
 * method, path, headers and query into a RequestConfig. It then passes that config, the body or
 * null, and the optional RequestOwner to the inherited request function, whose second type
 * argument names the type the reply is returned as. The methods keep no state of their own, so
 * they can be called in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseGenericCredentialFormatFullResponse
import com.beldeto.swdk.serverapi.models.GenericCredentialFormatAddingRequest
import com.beldeto.swdk.serverapi.models.GenericCredentialFormatFullResponseDocs
import com.beldeto.swdk.serverapi.models.GenericCredentialFormatUpdatingRequest
import com.beldeto.swdk.serverapi.models.ListGenericCredentialFormatResponseDocs
import com.beldeto.swdk.serverapi.models.PreviewCredentialVisualFormatRequest
import com.beldeto.swdk.serverapi.models.PreviewCredentialVisualFormatResponseDocs
import kotlinx.serialization.encodeToString

/**
 * The base path supplier is passed unchanged to ApiClient, and nothing in this class reads it
 * directly.
 */
class GenericCredentialFormatApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     *
     * Create generic Credential Template
     * @param genericFormatRequest
     * @return GenericCredentialFormatFullResponseDocs
     * @throws ServerException
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun createGenericCredentialFormatUsingPOST(genericFormatRequest: GenericCredentialFormatAddingRequest, auth: RequestOwner? = null): GenericCredentialFormatFullResponseDocs {
        // The model is encoded with the shared ApiClient.json instance before the config is built,
        // so an encoding failure is raised before request is ever called.
        val localVariableBody = ApiClient.json.encodeToString(genericFormatRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()
        // Only Content-Type is set here; the other methods that use it build the same map.
        val contentHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val headers: MutableMap<String, String> = mutableMapOf()
        // Per-call headers go in first and content headers second, so on a key clash the content
        // header wins; with both maps as written, the result holds just Content-Type:
        // application/json.
        headers.putAll(localVariableHeaders)
        headers.putAll(contentHeaders)

        // The path has no placeholders, so the create call always targets the same URL and carries
        // the template only in the body.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/generic-credential-format",
                headers = headers,
                query = localVariableQuery
        )

        // The first type argument matches the JSON string body and the second selects the type the
        // reply is turned into.
        return request<String, GenericCredentialFormatFullResponseDocs>(
                localVariableConfig, localVariableBody, auth
        )
    }

    /**
     *
     * Delete a generic Credential Template details
     * @param genericFormatKey
     * @return String
     * @throws ServerException
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteUsingDELETE8(genericFormatKey: Long, auth: RequestOwner? = null): String {
        // Delete sends no body and no query, yet it keeps the same Content-Type header as the
        // calls that do send a body.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()
        val contentHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(localVariableHeaders)
        headers.putAll(contentHeaders)

        // The key is inserted through string templating of the Long, so 42 gives
        // /v3/generic-credential-format/42, and a negative key such as -3 is inserted as -3 with
        // no check.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.DELETE,
                path = "/v3/generic-credential-format/{genericFormatKey}".replace("{" + "genericFormatKey" + "}", "$genericFormatKey"),
                headers = headers,
                query = localVariableQuery
        )

        // Unit with a null body means nothing is encoded, and the reply is returned as a plain
        // String rather than a model.
        return request<Unit, String>(
                localVariableConfig, null, auth
        )
    }


    /**
     *
     * List the generic Credential Template details according to post parameters and fields
     * @param limit
     * @param order
     * @param start
     * @param name name (optional)
     * @param orderBy order by (optional)
     * @return ListGenericCredentialFormatResponseDocs
     * @throws ServerException
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun filterUsingGET8(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null): ListGenericCredentialFormatResponseDocs {
        // parameters left null are not sent
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = mapOf(
                "limit" to listOfNotNull(limit?.toString()),
                "name" to listOfNotNull(name?.toString()),
                "order" to listOfNotNull(order?.toString()),
                "orderBy" to listOfNotNull(orderBy?.toString()),
                "start" to listOfNotNull(start?.toString())
        )
        // The query map above holds lists of zero or one value, so limit = "10" with name = null
        // yields limit -> ["10"] and name -> [] instead of dropping the key from the map.
        val localVariableHeaders: Map<String, String> = emptyMap()
        // This search GET is the only method that adds no Content-Type, so its merged header map
        // stays empty.
        val contentHeaders: Map<String, String> = emptyMap()
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(localVariableHeaders)
        headers.putAll(contentHeaders)

        // The {?limit,name,order,orderBy,start} part is passed as written with no replace applied,
        // so the filter values travel only through the query map.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/generic-credential-format/search{?limit,name,order,orderBy,start}",
                headers = headers,
                query = localVariableQuery
        )

        // The search sends no body, and its reply is returned as
        // ListGenericCredentialFormatResponseDocs.
        return request<Unit, ListGenericCredentialFormatResponseDocs>(
                localVariableConfig, null, auth
        )
    }


    /**
     *
     * Get generic Credential template details
     * @param genericFormatKey
     * @return APIResponseGenericCredentialFormatFullResponse
     * @throws ServerException
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getGenericCredentialFormatUsingGET(genericFormatKey: Long, auth: RequestOwner? = null): APIResponseGenericCredentialFormatFullResponse {
        // Fetching one template uses the same key-in-path pattern as delete, with no body and no
        // query.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()
        val contentHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(localVariableHeaders)
        headers.putAll(contentHeaders)

        // The same placeholder substitution as delete applies, so both calls address a template by
        // the identical path for a given key.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/generic-credential-format/{genericFormatKey}".replace("{" + "genericFormatKey" + "}", "$genericFormatKey"),
                headers = headers,
                query = localVariableQuery
        )

        // Unlike create and update, the result here is the
        // APIResponseGenericCredentialFormatFullResponse type, not a Docs type.
        return request<Unit, APIResponseGenericCredentialFormatFullResponse>(
                localVariableConfig, null, auth
        )
    }

    /**
     *
     * Preview Credential visual format
     * @param genericFormatRequest
     * @return PreviewCredentialVisualFormatResponseDocs
     * @throws ServerException
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun previewCredentialVisualFormatUsingPOST(genericFormatRequest: PreviewCredentialVisualFormatRequest, auth: RequestOwner? = null): PreviewCredentialVisualFormatResponseDocs {
        // Preview follows the create flow but takes a PreviewCredentialVisualFormatRequest and
        // posts it to the separate preview path.
        val localVariableBody = ApiClient.json.encodeToString(genericFormatRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()
        val contentHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(localVariableHeaders)
        headers.putAll(contentHeaders)

        // The fixed /preview suffix keeps this POST apart from the create POST on the same
        // resource.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/generic-credential-format/preview",
                headers = headers,
                query = localVariableQuery
        )

        return request<String, PreviewCredentialVisualFormatResponseDocs>(
                localVariableConfig, localVariableBody, auth
        )
    }

    /**
     *
     * Update generic Credential template details
     * @param genericCredentialFormatId
     * @param genericFormatRequest
     * @return GenericCredentialFormatFullResponseDocs
     * @throws ServerException
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun updateGenericCredentialFormatUsingPUT(genericCredentialFormatId: Long, genericFormatRequest: GenericCredentialFormatUpdatingRequest, auth: RequestOwner? = null): GenericCredentialFormatFullResponseDocs {
        // Update is the only call that needs both a path value and a body; the body is encoded
        // first, as in create.
        val localVariableBody = ApiClient.json.encodeToString(genericFormatRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()
        val contentHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(localVariableHeaders)
        headers.putAll(contentHeaders)

        // The placeholder here is named genericCredentialFormatId, but it fills the same path
        // segment that get and delete fill with genericFormatKey, so 7 gives
        // /v3/generic-credential-format/7.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/generic-credential-format/{genericCredentialFormatId}".replace("{" + "genericCredentialFormatId" + "}", "$genericCredentialFormatId"),
                headers = headers,
                query = localVariableQuery
        )

        // The PUT reply is returned as the same GenericCredentialFormatFullResponseDocs type that
        // create returns.
        return request<String, GenericCredentialFormatFullResponseDocs>(
                localVariableConfig, localVariableBody, auth
        )
    }
}
