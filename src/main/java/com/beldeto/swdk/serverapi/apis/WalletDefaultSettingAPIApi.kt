/*
 * Wraps six wallet-setting endpoints under /v3/wallet-setting as suspend calls on top of
 * ApiClient. Each method builds a RequestConfig from an HTTP method, a path with the setting ID
 * substituted, a query map and headers. The two update methods first JSON-encode a request model.
 * Each method then passes the config, with the optional RequestOwner, to the inherited request and
 * returns what handleResponse gives back. The methods keep no state of their own and need no call
 * order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.WalletDefaultSettingListResponseModel
import com.beldeto.swdk.serverapi.models.WalletDefaultSettingRequest
import com.beldeto.swdk.serverapi.models.WalletDefaultSettingResponseModel
import com.beldeto.swdk.serverapi.models.WalletDefaultSettingStateRequest

import io.ktor.client.plugins.ResponseException

class WalletDefaultSettingAPIApi(basePath: suspend () -> String): ApiClient(basePath) {

    /**
     * Delete Wallet Setting
     * Delete a wallet setting by ID
     * @param walletDefaultSettingId Wallet Setting ID
     * @return DeleteSuccessResponse
     */
    @Throws(IllegalStateException::class, ResponseException::class, ServerException::class)
    suspend fun deleteUsingDELETE25(walletDefaultSettingId: kotlin.Long, auth: RequestOwner? = null): DeleteSuccessResponse {

        // The ID travels in the path, so the query map is empty and the delete sends no body.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The path template is filled by plain string replacement with Long.toString: ID 42 gives
        // "/v3/wallet-setting/42" and -7 gives "/v3/wallet-setting/-7", with no range check here.
        // The type argument names the model that request and handleResponse produce.
        return request<DeleteSuccessResponse>(
            requestConfig = RequestConfig(
                method = RequestMethod.DELETE,
                path = "/v3/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            auth = auth
        ).handleResponse()
    }

    /**
     * Fetch Wallet Settings
     * Fetch wallet settings
     * @param limit Limit
     * @param start Start
     * @param name Wallet Setting name (optional)
     * @param order Sorting order (optional)
     * @param orderBy Sort wallet settings by (optional)
     * @return WalletDefaultSettingListResponseModel
     */
    @Throws(IllegalStateException::class, ResponseException::class, ServerException::class)
    suspend fun fetchUsingGET7(limit: kotlin.String, start: kotlin.String, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null): WalletDefaultSettingListResponseModel {

        // listOfNotNull gives a one-element list for a present value and an empty list for null,
        // so name = null yields "name" to [] while the key stays in the map. limit and start are
        // non-null strings, so each always yields exactly one entry.
        val localVariableQuery: Map<String, List<String>> = mapOf("limit" to listOfNotNull(limit), "name" to listOfNotNull(name), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "start" to listOfNotNull(start))
        // No Content-Type is set here, unlike the other five methods; this GET passes no body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        return request<WalletDefaultSettingListResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/wallet-setting/fetch{?limit,name,order,orderBy,start}",
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            auth = auth
        ).handleResponse()
    }

    /**
     * Get Wallet Setting By ID
     * Get wallet setting by ID
     * @param walletDefaultSettingId Wallet Setting ID
     * @return WalletDefaultSettingResponseModel
     */
    @Throws(IllegalStateException::class, ResponseException::class, ServerException::class)
    suspend fun getUsingGET12(walletDefaultSettingId: kotlin.Long, auth: RequestOwner? = null): WalletDefaultSettingResponseModel {

        // Same shape as the delete: ID in the path, empty query, no body and a JSON Content-Type
        // header.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        return request<WalletDefaultSettingResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            auth = auth
        ).handleResponse()
    }

    /**
     * Update ST Wallet
     * Update the st_wallet setting details
     * @param walletDefaultSettingId Wallet Setting ID
     * @return WalletDefaultSettingResponseModel
     */
    @Throws(IllegalStateException::class, ResponseException::class, ServerException::class)
    suspend fun updateSTWalletUsingPUT1(walletDefaultSettingId: kotlin.Long, auth: RequestOwner? = null): WalletDefaultSettingResponseModel {

        // Only the path ID selects the target here. No bodyData is passed to request, although the
        // Content-Type header is still set.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        return request<WalletDefaultSettingResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/wallet-setting/st-wallet/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            auth = auth
        ).handleResponse()
    }

    /**
     * Update Wallet Setting State
     * Update the state of a wallet setting
     * @param walletDefaultSettingStateRequest The request body containing the new state of the wallet setting
     * @param walletDefaultSettingId Wallet Setting ID
     * @return WalletDefaultSettingResponseModel
     */
    @Throws(IllegalStateException::class, ResponseException::class, ServerException::class)
    suspend fun updateStateUsingPUT2(walletDefaultSettingStateRequest: WalletDefaultSettingStateRequest, walletDefaultSettingId: kotlin.Long, auth: RequestOwner? = null): WalletDefaultSettingResponseModel {

        // The body is encoded to a JSON string with the model's generated serializer and the
        // inherited json instance before the request is built. An encoding failure is therefore
        // thrown here, before any request is made.
        val localVariableBody = json.encodeToString(WalletDefaultSettingStateRequest.serializer(), walletDefaultSettingStateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // bodyData carries the encoded string. ID 42 gives the path "/v3/wallet-setting/state/42",
        // separate from the general update path.
        return request<WalletDefaultSettingResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/wallet-setting/state/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth
        ).handleResponse()
    }

    /**
     * Update Wallet Default Setting
     * Update the details of a wallet default setting
     * @param walletDefaultSettingRequest The request body containing the details of the wallet setting to update
     * @param walletDefaultSettingId Wallet Default Setting ID
     * @return WalletDefaultSettingResponseModel
     */
    @Throws(IllegalStateException::class, ResponseException::class, ServerException::class)
    suspend fun updateUsingPUT12(walletDefaultSettingRequest: WalletDefaultSettingRequest, walletDefaultSettingId: kotlin.Long, auth: RequestOwner? = null): WalletDefaultSettingResponseModel {

        // Same encode-then-send order as updateStateUsingPUT2, but with
        // WalletDefaultSettingRequest. It targets the same path as getUsingGET12 and
        // deleteUsingDELETE25 and differs from them only by using PUT and sending a body.
        val localVariableBody = json.encodeToString(WalletDefaultSettingRequest.serializer(), walletDefaultSettingRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        return request<WalletDefaultSettingResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth
        ).handleResponse()
    }
}
