/*
 * Wraps the server's tag endpoints as suspend calls. Each method builds a RequestConfig from an
 * HTTP method, a path and either a query map or a JSON body, then passes it with the optional
 * RequestOwner to the inherited request function. It turns the returned Response into a typed
 * result. On success the raw body, taken from an HttpResponse or used as a String, is logged,
 * passed to saveResponseTime and decoded with the shared json instance; client and server errors
 * rethrow the error the Response already carries. Every operation exists twice, once under
 * /v3/sys/tag and once under /v3/tag, and only the /sys search variant takes companyKey.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.MultiValuesMap
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseTagResponseDto
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.TagRequestDto
import com.beldeto.swdk.serverapi.models.TagResultSuccessList
import com.beldeto.swdk.serverapi.models.TagUpdateRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The base path is a suspend supplier rather than a fixed string and is handed straight to
 * ApiClient, so when and how it is evaluated is decided there, not in this class.
 */
class TagsApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * @param tagRequest
     * @return APIResponseTagResponseDto
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun createTagUsingPOST(tagRequest: TagRequestDto, auth: RequestOwner? = null): APIResponseTagResponseDto {
        // Serialisation uses the explicit serializer and happens before the request, so a DTO that
        // fails to encode throws here and no network call is made.
        val localVariableBody = json.encodeToString(TagRequestDto.serializer(), tagRequest)
        // This endpoint takes no query parameters; the map stays empty but is still passed so
        // RequestConfig gets the same shape as in the search methods.
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        // Declares the body as JSON to match the string produced by json.encodeToString above.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Uses the fixed path /v3/sys/tag, the /sys counterpart of createTagUsingPOST1, with POST
        // as the method.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sys/tag",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // request<Any> leaves the success payload untyped, so the Success branch below must check
        // whether it is an HttpResponse or already a String.
        val response = request<Any>(localVariableConfig, localVariableBody, auth)

        // The inner return in the Success branch leaves the function directly, so the outer return
        // only types the when expression; every other branch ends by throwing.
        return when (response) {
            is Response.Success -> {
                // Compares the KClass of the declared return type with FileResponseBase; only when
                // they are equal is the raw HttpResponse wrapped as a file instead of being read
                // as text and decoded.
                return if (APIResponseTagResponseDto::class == FileResponseBase::class)
                     // The cast requires request to have delivered an HttpResponse; a String
                     // payload would fail the cast with ClassCastException.
                     FileResponseBase(response.data as HttpResponse) as APIResponseTagResponseDto
                else {
                    // Copied to a local val so the smart cast in the next line can apply to it.
                    val responseData = response.data
                    // Accepts both payload forms from the request layer: an HttpResponse is read
                    // with bodyAsText, while any other value is cast to String and fails if it is
                    // something else.
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    // The log tag is this instance's string form followed by the response id in
                    // brackets, for example ending in "[7]" for id 7; the full body is logged at
                    // verbose level.
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    // Gets the body text before decoding, so it still runs when the decode on the
                    // next line throws.
                    saveResponseTime(responseBody)
                    // Decodes with the inherited json configuration; a body that does not fit
                    // APIResponseTagResponseDto raises a kotlinx.serialization exception to the
                    // caller.
                    json.decodeFromString<APIResponseTagResponseDto>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                // Rethrows the error object built by the request layer; this method adds no status
                // mapping or retry of its own.
                throw response.swdkError
            }
            is Response.ServerError -> {
                // Server errors take the same path as client errors: the prepared swdkError is
                // thrown unchanged.
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param tagRequest
     * @return APIResponseTagResponseDto
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun createTagUsingPOST1(tagRequest: TagRequestDto, auth: RequestOwner? = null): APIResponseTagResponseDto {
        // Encodes the same TagRequestDto as createTagUsingPOST; the two methods differ only in the
        // path below.
        val localVariableBody = json.encodeToString(TagRequestDto.serializer(), tagRequest)
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Posts to /v3/tag, without the /sys segment used by createTagUsingPOST.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/tag",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The JSON string is passed as the body together with auth, exactly as in the /sys
        // variant.
        val response = request<Any>(localVariableConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                return if (APIResponseTagResponseDto::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as APIResponseTagResponseDto
                else {
                    val responseData = response.data
                    // Reads the body once, as text, whether the payload arrived as an HttpResponse
                    // or as a String.
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    // Called with the undecoded body text, before the DTO is built.
                    saveResponseTime(responseBody)
                    json.decodeFromString<APIResponseTagResponseDto>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                // A client error ends the call here with the carried swdkError, so no partial
                // result is returned.
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param tagId
     * @return APIResponsestring
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteUsingDELETE19(tagId: Long, auth: RequestOwner? = null): APIResponsestring {
        // A DELETE here carries the tag id only in the path, so the query map stays empty.
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        // The JSON Content-Type header is set even though the body passed to request below is
        // null.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // The placeholder built as "{"+"tagId"+"}" is the literal {tagId} and is replaced with the
        // decimal form of the Long, so tagId 42 gives /v3/sys/tag/42 and -5 gives /v3/sys/tag/-5.
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sys/tag/{tagId}".replace("{"+"tagId"+"}", "${tagId}"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // No body is sent; null takes the place of the encoded DTO used by the create and update
        // methods.
        val response = request<Any>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                // The result type here is APIResponsestring, which is compared with
                // FileResponseBase in the same way as in the create methods.
                return if (APIResponsestring::class == FileResponseBase::class)
                     FileResponseBase(response.data as HttpResponse) as APIResponsestring
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // The delete result is decoded as APIResponsestring rather than as a tag DTO.
                    json.decodeFromString<APIResponsestring>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param tagId
     * @return APIResponsestring
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteUsingDELETE21(tagId: Long, auth: RequestOwner? = null): APIResponsestring {
        // Like deleteUsingDELETE19, this sends no query parameters.
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Same substitution on the non-/sys path, so tagId 7 gives /v3/tag/7.
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/tag/{tagId}".replace("{"+"tagId"+"}", "${tagId}"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The request carries no body, only the path with the id and the optional auth.
        val response = request<Any>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                return if (APIResponsestring::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as APIResponsestring
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // Decodes into the same APIResponsestring type as the /sys delete.
                    json.decodeFromString<APIResponsestring>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param limit
     * @param start
     * @param companyKey  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param tagName  (optional)
     * @param tagObject  (optional)
     * @return TagResultSuccessList
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun filterByNameAndTagObjectUsingGET(limit: kotlin.String?, start: kotlin.String?, companyKey: kotlin.Long? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, tagName: kotlin.String? = null, tagObject: kotlin.String? = null, auth: RequestOwner? = null): TagResultSuccessList {
        // listOfNotNull turns each argument into a list with at most one entry, so limit "20"
        // gives ["20"], companyKey 5 gives ["5"] and a null argument gives an empty list. Every
        // key stays in the map even when it has no value.
        val localVariableQuery: MultiValuesMap =  mutableMapOf<String, List<String>>(
            "companyKey" to listOfNotNull(companyKey?.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start),
            "tagName" to listOfNotNull(tagName),
            "tagObject" to listOfNotNull(tagObject)
        )

        // No headers are set, not even Content-Type, because the GET sends no body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The ${"…"} part interpolates a constant, so the path ends literally in the {?…}
        // expression naming the same seven keys, in the same alphabetical order, as the query map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/tag/search/nameContent${"{?companyKey,limit,order,orderBy,start,tagName,tagObject}"}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The query values travel in localVariableConfig; the body argument is null for this GET.
        val response = request<Any>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                return if (TagResultSuccessList::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as TagResultSuccessList
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // The search result is decoded as TagResultSuccessList, the same type the
                    // other search and role methods return.
                    json.decodeFromString<TagResultSuccessList>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param limit
     * @param start
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param tagName  (optional)
     * @param tagObject  (optional)
     * @return TagResultSuccessList
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun findByNameAndTagObjectUsingGET(limit: kotlin.String?, start: kotlin.String?, order: kotlin.String? = null, orderBy: kotlin.String? = null, tagName: kotlin.String? = null, tagObject: kotlin.String? = null, auth: RequestOwner? = null): TagResultSuccessList {
        // limit and start have no default values, so every caller must pass them, but null is
        // accepted and then gives an empty list just like the optional keys. This map has no
        // companyKey key.
        val localVariableQuery: MultiValuesMap =  mutableMapOf<String, List<String>>(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start),
            "tagName" to listOfNotNull(tagName),
            "tagObject" to listOfNotNull(tagObject)
        )

        // Left empty for the bodyless GET, as in the /sys search.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Non-/sys search path; its {?…} expression lists six keys, matching the map above without
        // companyKey.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/tag/search/nameContent${"{?limit,order,orderBy,start,tagName,tagObject}"}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // Sent without a body; auth is forwarded unchanged to request.
        val response = request<Any>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                return if (TagResultSuccessList::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as TagResultSuccessList
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // Uses the same decode target and error handling as
                    // filterByNameAndTagObjectUsingGET.
                    json.decodeFromString<TagResultSuccessList>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param limit
     * @param start
     * @param name  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @return TagResultSuccessList
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getPersonTagRolesUsingGET(limit: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null): TagResultSuccessList {
        // Builds five keys, with name in place of the tagName and tagObject filters used by the
        // search methods; null values again become empty lists.
        val localVariableQuery: MultiValuesMap =  mutableMapOf<String, List<String>>(
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )

        // No Content-Type is set, since this GET has no body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Targets /v3/sys/tag/specific-tag, and its {?…} expression names the five keys of the map
        // in alphabetical order.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/tag/specific-tag${"{?limit,name,order,orderBy,start}"}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The body argument is null; the filters reach the request only through the query map.
        val response = request<Any>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                return if (TagResultSuccessList::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as TagResultSuccessList
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // Role results use the TagResultSuccessList shape, so callers can handle them
                    // like search results.
                    json.decodeFromString<TagResultSuccessList>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param limit
     * @param start
     * @param name  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @return TagResultSuccessList
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getPersonTagRolesUsingGET1(limit: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null): TagResultSuccessList {
        // Same five query keys as getPersonTagRolesUsingGET; only the path differs.
        val localVariableQuery: MultiValuesMap =  mutableMapOf<String, List<String>>(
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Targets /v3/tag/specific-tag, the counterpart without /sys.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/tag/specific-tag${"{?limit,name,order,orderBy,start}"}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // Issued without a body, with the query map carried in localVariableConfig.
        val response = request<Any>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> {
                return if (TagResultSuccessList::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as TagResultSuccessList
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // Any body that does not match TagResultSuccessList throws during decoding,
                    // after saveResponseTime has already received the text.
                    json.decodeFromString<TagResultSuccessList>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param updatingTag
     * @return APIResponseTagResponseDto
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateTagUsingPUT(updatingTag: TagUpdateRequestDto, auth: RequestOwner? = null): APIResponseTagResponseDto {
        // Encodes a TagUpdateRequestDto rather than a TagRequestDto, with its own serializer.
        val localVariableBody = json.encodeToString(TagUpdateRequestDto.serializer(), updatingTag)
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Uses the same /v3/sys/tag path as createTagUsingPOST, so the HTTP method alone separates
        // update from create.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sys/tag",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The encoded update DTO is sent as the body together with auth.
        val response = request<Any>(localVariableConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                return if (APIResponseTagResponseDto::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as APIResponseTagResponseDto
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // Decodes into the same APIResponseTagResponseDto type that the create methods
                    // return.
                    json.decodeFromString<APIResponseTagResponseDto>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }

    /**
     * @param updatingTag
     * @return APIResponseTagResponseDto
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client or server error response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateTagUsingPUT1(updatingTag: TagUpdateRequestDto, auth: RequestOwner? = null): APIResponseTagResponseDto {
        // Encodes with the same serializer as updateTagUsingPUT; the two differ only in path.
        val localVariableBody = json.encodeToString(TagUpdateRequestDto.serializer(), updatingTag)
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        // Sends a PUT to /v3/tag, the path that createTagUsingPOST1 posts to.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/tag",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The JSON body and auth reach request exactly as in the /sys update.
        val response = request<Any>(localVariableConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                return if (APIResponseTagResponseDto::class == FileResponseBase::class)
                    FileResponseBase(response.data as HttpResponse) as APIResponseTagResponseDto
                else {
                    val responseData = response.data
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else (responseData as String)
                    Logger.verbose("$this[${response.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // Decoding failures go straight to the caller; no fallback value is returned.
                    json.decodeFromString<APIResponseTagResponseDto>(
                        responseBody
                    )
                }
            }
            is Response.ClientError -> {
                // The carried error is rethrown as is, matching every other method in this class.
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational ->
                TODO()
            is Response.Redirection ->
                TODO()
        }
    }
}
