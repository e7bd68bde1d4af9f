/*
 * Wraps a set of HTTP endpoints under /v3/web-provisioning and /v3/apple-pass, each as one
 * suspending method on a subclass of ApiClient. Every method follows the same path: it fills a
 * headers map and a query map, serializes a request model to a JSON string where there is a body,
 * packs these into a RequestConfig with a verb and path, and hands that to the inherited request
 * call with the optional RequestOwner as auth. The methods share no mutable state; each call
 * builds fresh maps, so calls are independent and need no set order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ApplePassDeviceListResponseModel
import com.beldeto.swdk.serverapi.models.ApplePassJwsRequestModel
import com.beldeto.swdk.serverapi.models.ApplePassListResponseModel
import com.beldeto.swdk.serverapi.models.ApplePassStateDataResponseModel
import com.beldeto.swdk.serverapi.models.ApplePassWpSateRequestModel
import com.beldeto.swdk.serverapi.models.AppleWpLinkDataResponseModel
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

/**
 * The base path is a suspending provider passed straight to ApiClient, so it can be looked up or
 * changed between calls rather than fixed when the object is built.
 */
class ApplePassControllerApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * @param model 
    * @return [AppleWpLinkDataResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun checkWpLink(model: ApplePassJwsRequestModel, auth: RequestOwner? = null) : AppleWpLinkDataResponseModel {
        val reqBodyObject = model
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()
        // The model is turned into a JSON string here, which is why request is called with String
        // as its first type argument and bodyData carries that string.
        val localVariableBody =
json.encodeToString(ApplePassJwsRequestModel.serializer(),reqBodyObject)

        // Headers start with Content-Type and then take everything in the local map through
        // putAll, so a Content-Type key added to the local map would replace the JSON one, because
        // putAll overwrites equal keys.
        return request<String, AppleWpLinkDataResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/web-provisioning",
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            bodyData = localVariableBody,
            auth = auth
        )
    }

    /**
    * @param order 
    * @param limit  (optional)
    * @param orderBy  (optional)
    * @param start  (optional)
    * @return [ApplePassDeviceListResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchByCurrentUserKeyUsingGET(
            order: kotlin.String?,
            limit: kotlin.Int? = null,
            orderBy: kotlin.String? = null,
            start: kotlin.Int? = null,
        auth: RequestOwner? = null,
    ) : ApplePassDeviceListResponseModel {
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()
        // Each query key always maps to a list; listOfNotNull gives an empty list for null, so
        // limit = 20 yields "limit" to ["20"] while limit = null yields "limit" to [], and the key
        // is still present.
        localVariableQuery.putAll(mapOf("limit" to listOfNotNull(limit?.toString())))
        // order has no default, so callers must pass it, though null is accepted and then gives an
        // empty list like the optional parameters.
        localVariableQuery.putAll(mapOf("order" to listOfNotNull(order?.toString())))
        localVariableQuery.putAll(mapOf("orderBy" to listOfNotNull(orderBy?.toString())))
        localVariableQuery.putAll(mapOf("start" to listOfNotNull(start?.toString())))

        // The braces in this path stay in the string as written, since nothing here replaces them;
        // the parameter values travel only in the query map. Unlike most methods in this class,
        // this one has no @Throws, which changes only what Java callers see declared.
        return request<String, ApplePassDeviceListResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/person{?limit,order,orderBy,start}",
                headers = mutableMapOf<String, String>(
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }

    /**
    * @param deviceUdid 
    * @param order 
    * @param limit  (optional)
    * @param orderBy  (optional)
    * @param start  (optional)
    * @return [ApplePassListResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun fetchUsingGET(
            deviceUdid: kotlin.String?,
            order: kotlin.String?,
            limit: kotlin.Int? = null,
            orderBy: kotlin.String? = null,
            start: kotlin.Int? = null,
        auth: RequestOwner? = null,
    ) : ApplePassListResponseModel {
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()
        // deviceUdid leads the query map, but like order it may be null, which leaves its list
        // empty.
        localVariableQuery.putAll(mapOf("deviceUdid" to listOfNotNull(deviceUdid?.toString())))
        localVariableQuery.putAll(mapOf("limit" to listOfNotNull(limit?.toString())))
        localVariableQuery.putAll(mapOf("order" to listOfNotNull(order?.toString())))
        localVariableQuery.putAll(mapOf("orderBy" to listOfNotNull(orderBy?.toString())))
        localVariableQuery.putAll(mapOf("start" to listOfNotNull(start?.toString())))

        // As with the person listing, the template suffix is not expanded here and the query map
        // carries the values.
        return request<String, ApplePassListResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/fetch{?deviceUdid,limit,order,orderBy,start}",
                headers = mutableMapOf<String, String>(
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }

    /**
    * @param model 
    * @return [ApplePassStateDataResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getWpStateError(model: ApplePassWpSateRequestModel, auth: RequestOwner? = null) : ApplePassStateDataResponseModel {
        val reqBodyObject = model
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()
        // The state model is serialized the same way as the link check, and the two POST methods
        // differ only in model type, path and response type.
        val localVariableBody =
json.encodeToString(ApplePassWpSateRequestModel.serializer(),reqBodyObject)

        return request<String, ApplePassStateDataResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/web-provisioning/state",
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            bodyData = localVariableBody,
            auth = auth
        )
    }

    /**
    * @param action 
    * @param bundleId 
    * @return [SuccessMessageResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun managePassUsingGET(action: kotlin.String, bundleId: kotlin.String, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()

        // Placeholders are replaced in order, action first and then bundleId, with the values
        // inserted as given; bundleId "b1" and action "suspend" give "/v3/apple-pass/b1/suspend".
        // The Content-Type header is still sent although this GET has no body.
        return request<String, SuccessMessageResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/{bundleId}/{action}".replace("{"+"action"+"}", "$action").replace("{"+"bundleId"+"}", "$bundleId"),
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }

    /**
    * @param applePassKey 
    * @return [SuccessMessageResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun removeUnknownPassUsingGET(applePassKey: kotlin.Long, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()

        // The Long key is turned into text by the string template, so applePassKey = 42 gives
        // "/v3/apple-pass/remove/42".
        return request<String, SuccessMessageResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/remove/{applePassKey}".replace("{"+"applePassKey"+"}", "$applePassKey"),
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }

    /**
    * @param deviceUdid 
    * @return [SuccessMessageResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun selfRevokeApplePassByAppleAccessUuidUsingGET(deviceUdid: kotlin.String, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        // The device id goes only into the path, so the query map stays empty for this call.
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()

        // deviceUdid "abc" gives "/v3/apple-pass/self/device/abc/revoke". Like the person listing,
        // this method carries no @Throws.
        return request<String, SuccessMessageResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/self/device/{deviceUdid}/revoke".replace("{"+"deviceUdid"+"}", "$deviceUdid"),
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }

    /**
    * @param credentialKey 
    * @return [SuccessMessageResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun selfSuspendPassUsingGET(credentialKey: kotlin.Long, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()

        // credentialKey = 7 gives "/v3/apple-pass/self/credential/7/suspend"; the key is the only
        // input besides auth.
        return request<String, SuccessMessageResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/self/credential/{credentialKey}/suspend".replace("{"+"credentialKey"+"}", "$credentialKey"),
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }

    /**
    * @param bundleId 
    * @return [SuccessMessageResponseModel]
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateBundleUsingGET(bundleId: kotlin.String, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableQuery = mutableMapOf<String, List<String>>()

        // bundleId "b1" gives "/v3/apple-pass/update-bundle/b1", and the answer is read as a
        // SuccessMessageResponseModel like the other path-only calls.
        return request<String, SuccessMessageResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/apple-pass/update-bundle/{bundleId}".replace("{"+"bundleId"+"}", "$bundleId"),
                headers = mutableMapOf<String, String>(
                    "Content-Type" to "application/json"
                ).apply { putAll(localVariableHeaders) },
                query = localVariableQuery
            ),
            auth = auth
        )
    }
}
