/*
 * Wraps the server's PPSK MAC address endpoints under /v3/ppsk-mac-address as suspending Kotlin
 * calls. Every method takes the same path: it serializes any request model to a JSON string with
 * ApiClient.json, then builds a RequestConfig from the HTTP method, the path (with the key
 * substituted where needed), a query map and headers. It passes config, body and the optional
 * RequestOwner to the inherited request and unwraps the result with handleResponse. The methods
 * keep no state of their own, so they can be called in any order, and each is declared to throw
 * ServerException.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListPpskMacAddressResponseModel
import com.beldeto.swdk.serverapi.models.PpskMacAddressAddingRequest
import com.beldeto.swdk.serverapi.models.PpskMacAddressCheckingRequest
import com.beldeto.swdk.serverapi.models.PpskMacAddressCheckingResponseModel
import com.beldeto.swdk.serverapi.models.PpskMacAddressResponseModel
import com.beldeto.swdk.serverapi.models.PpskMacAddressUpdatingRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageModel
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import kotlinx.serialization.encodeToString

/**
 * The base path is a suspending function rather than a fixed string, and it is handed unchanged to
 * ApiClient.
 */
class PPSKMACAddressApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Change MAC status to EXPIRED
     * @param ppskMacAddressKey
     * @return SuccessMessageResponseModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun changeToExpiredUsingPUT(
        ppskMacAddressKey: kotlin.Long,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        // Marking a MAC address expired carries no body. The key in the path alone selects the
        // entry.
        val localVariableBody: kotlin.String? = null
        // This endpoint takes no query parameters, so an empty map is passed.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        // The JSON content type is sent here even though the body is null.
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf<String, String>(Pair("Content-Type", "application/json"))
        // The key is inserted by plain text replacement, so a key of 42 gives
        // /v3/ppsk-mac-address/42/expired. A negative key such as -5 goes into the path as -5.
        val localVariableRequest: RequestConfig =
            RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/ppsk-mac-address/{ppskMacAddressKey}/expired".replace(
                    "{ppskMacAddressKey}",
                    "$ppskMacAddressKey",
                ),
                query = localVariableQuery,
                headers = localVariableHeaders,
            )
        // The type argument tells request which model the response is read as. handleResponse then
        // yields that model as the method's return value.
        return request<SuccessMessageResponseModel>(
            localVariableRequest,
            localVariableBody,
            auth,
        ).handleResponse()
    }

    /**
     * Check uploaded MAC addresses
     * @param ppskMacAddressCheckingRequest
     * @return PpskMacAddressCheckingResponseModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun checkUploadFileUsingPOST(
        ppskMacAddressCheckingRequest: PpskMacAddressCheckingRequest,
        auth: RequestOwner? = null,
    ): PpskMacAddressCheckingResponseModel {
        // The checking request is serialized to a JSON string before the config is built. That
        // string becomes the POST body.
        val localVariableBody = ApiClient.json.encodeToString(ppskMacAddressCheckingRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf<String, String>(Pair("Content-Type", "application/json"))
        // The path is fixed and has no key, so the addresses to check travel only in the body.
        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/ppsk-mac-address/check",
                query = localVariableQuery,
                headers = localVariableHeaders,
            )

        // The result is read as PpskMacAddressCheckingResponseModel, which is a different model
        // from the one the create call returns.
        return request<PpskMacAddressCheckingResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth,
        ).handleResponse()
    }

    /**
     * Create a new MAC address
     * @param ppskMacAddressAddingRequest
     * @return PpskMacAddressResponseModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun createMacAddressWithPoolKeyUsingPOST(
        ppskMacAddressAddingRequest: PpskMacAddressAddingRequest,
        auth: RequestOwner? = null,
    ): PpskMacAddressResponseModel {
        // Creation follows the same serialize-then-POST pattern as the check call, but targets the
        // collection path itself.
        val localVariableBody = ApiClient.json.encodeToString(ppskMacAddressAddingRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf<String, String>(Pair("Content-Type", "application/json"))
        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/ppsk-mac-address",
                query = localVariableQuery,
                headers = localVariableHeaders,
            )

        // The new entry comes back as PpskMacAddressResponseModel, the same type that the update
        // call returns.
        return request<PpskMacAddressResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth,
        ).handleResponse()
    }

    /**
     * Delete MAC address using key
     * @param ppskMacAddressKey To specify PPSK MAC address key
     * @return SuccessMessageModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun deleteByKeyUsingDELETE(
        ppskMacAddressKey: kotlin.Long,
        auth: RequestOwner? = null,
    ): SuccessMessageModel {
        // Delete has no body variable. Instead, null is passed directly in the request call below,
        // while the JSON content type is still set.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf<String, String>(Pair("Content-Type", "application/json"))
        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.DELETE,
                path = "/v3/ppsk-mac-address/{ppskMacAddressKey}".replace(
                    "{ppskMacAddressKey}",
                    "$ppskMacAddressKey",
                ),
                query = localVariableQuery,
                headers = localVariableHeaders,
            )

        // The result is read as SuccessMessageModel, unlike the two PUT status calls, which read
        // SuccessMessageResponseModel.
        return request<SuccessMessageModel>(
            localVariableConfig,
            null,
            auth,
        ).handleResponse()
    }

    /**
     * Fetch MAC using pool key
     * @param ppskPoolKey To specify PPSK Pool Key
     * @param limit To limit number of return records (optional)
     * @param macAddress To limit return records to this MAC address (optional)
     * @param order Order of records (optional)
     * @param orderBy The field name used for sorting (optional)
     * @param start Number of records to skip from the beginning (optional)
     * @param status Limit return records to this MAC status (optional)
     * @return ListPpskMacAddressResponseModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun fetchByPoolKeyUsingGET(
        ppskPoolKey: kotlin.Long,
        limit: kotlin.Int? = null,
        macAddress: kotlin.String? = null,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        start: kotlin.Int? = null,
        status: kotlin.String? = null,
        auth: RequestOwner? = null,
    ): ListPpskMacAddressResponseModel {
        // listOfNotNull turns each optional argument into a list of zero or one values, so limit =
        // 20 gives ["20"] and limit = null gives []. The pool key is required, so its entry always
        // holds exactly one value. Keys follow the server's spelling, which is snake_case except
        // for orderBy.
        val localVariableQuery: Map<String, List<String>> =
            mapOf(
                "limit" to listOfNotNull(limit?.toString()),
                "mac_address" to listOfNotNull(macAddress),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "ppsk_pool_key" to listOfNotNull(ppskPoolKey.toString()),
                "start" to listOfNotNull(start?.toString()),
                "status" to listOfNotNull(status),
            )
        // Unlike every other method here, no Content-Type header is set, which matches the absence
        // of a body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>()
        // The path string lists, in braces, the same seven names as the keys of the query map
        // above. The values themselves come from that map.
        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/ppsk-mac-address/fetch{?limit,mac_address,order,orderBy,ppsk_pool_key,start,status}",
                query = localVariableQuery,
                headers = localVariableHeaders,
            )

        // The body is null, so this GET sends only the path and the query map.
        return request<ListPpskMacAddressResponseModel>(
            localVariableConfig,
            null,
            auth,
        ).handleResponse()
    }

    /**
     * Refresh MAC status
     * @param ppskMacAddressKey
     * @return SuccessMessageResponseModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun refreshMacAddressUsingPUT(
        ppskMacAddressKey: kotlin.Long,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        // Refresh, like expire, targets one key and sends no body. Only the final path segment
        // differs between the two.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf<String, String>(Pair("Content-Type", "application/json"))
        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/ppsk-mac-address/{ppskMacAddressKey}/refresh".replace(
                    "{ppskMacAddressKey}",
                    "$ppskMacAddressKey",
                ),
                query = localVariableQuery,
                headers = localVariableHeaders,
            )

        // The body is passed as a literal null rather than through a local variable, with the same
        // effect as in the expire call.
        return request<SuccessMessageResponseModel>(
            localVariableConfig,
            null,
            auth,
        ).handleResponse()
    }

    /**
     * Update MAC address using key
     * @param ppskMacAddressKey
     * @param ppskMacAddressUpdatingRequest
     * @return PpskMacAddressResponseModel
     */
    @Suppress("UNCHECKED_CAST", "RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    @Throws(ServerException::class)
    suspend fun updateByKeyUsingPUT(
        ppskMacAddressKey: kotlin.Long,
        ppskMacAddressUpdatingRequest: PpskMacAddressUpdatingRequest,
        auth: RequestOwner? = null,
    ): PpskMacAddressResponseModel {
        // Update needs the key in the path and the serialized changes in the body. The key comes
        // only from the parameter, never from the request model.
        val localVariableBody = ApiClient.json.encodeToString(ppskMacAddressUpdatingRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf<String, String>(Pair("Content-Type", "application/json"))
        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/ppsk-mac-address/{ppskMacAddressKey}".replace(
                    "{ppskMacAddressKey}",
                    "$ppskMacAddressKey",
                ),
                query = localVariableQuery,
                headers = localVariableHeaders,
            )

        // The updated entry is returned as PpskMacAddressResponseModel, the same type that
        // creation returns.
        return request<PpskMacAddressResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth,
        ).handleResponse()
    }
}
