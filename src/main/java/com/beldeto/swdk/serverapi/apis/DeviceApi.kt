/*
 * Exposes the device endpoints of a server API as suspend functions on an ApiClient subclass.
 * Every method follows the same path: encode an optional JSON body with the inherited json
 * instance, build a query map and a header map, and wrap both with the HTTP method and path in a
 * RequestConfig. That config, the body and the optional RequestOwner go to the inherited request,
 * and the method then branches on the Response subtype it gets back. On success the payload
 * becomes text, is logged, is passed to saveResponseTime, and is decoded into the declared model.
 * Client and server errors are rethrown as their swdkError. The only shared state is what
 * ApiClient provides: json, request, saveResponseTime and the basePath supplier.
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
import com.beldeto.swdk.serverapi.models.DeviceActivationRequest
import com.beldeto.swdk.serverapi.models.DeviceActivationResponseModel
import com.beldeto.swdk.serverapi.models.DeviceLoginStatusUpdatingRequest
import com.beldeto.swdk.serverapi.models.DeviceRegistrationRequest
import com.beldeto.swdk.serverapi.models.DeviceRegistrationResponseModel
import com.beldeto.swdk.serverapi.models.DeviceUpdatingRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import com.beldeto.swdk.serverapi.models.WalletDefaultSettingDeviceInfoListResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The basePath supplier is a suspend lambda handed straight to ApiClient; nothing in this class
 * reads it, so any change to how the base URL is resolved belongs in the parent.
 */
class DeviceApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * activateDevice
    * 
    * @param deviceActivationRequest Device
    * @param auth  (optional)
    * @return DeviceActivationResponseModel
    */
    suspend fun activateDeviceUsingPUT(deviceActivationRequest: DeviceActivationRequest, auth: RequestOwner? = null) : DeviceActivationResponseModel {

                // The request model is turned into a JSON string before any network call, so a
                // serialization failure throws here and no request is sent.
                val localVariableBody = json.encodeToString(DeviceActivationRequest.serializer(), deviceActivationRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        // A LinkedHashMap keeps insertion order, so when two maps supply the same key the later
        // one wins. The first putAll adds no entries, which leaves Content-Type as the only
        // header.
        val localVariableHeaders = LinkedHashMap<String, String>().apply {
            putAll(emptyMap())
            putAll(mapOf("Content-Type" to "application/json"))
        }

        // The path is relative and carries no base URL; the client combines it with basePath
        // inside request.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/device/activate",
                query = localVariableQuery,
                headers = localVariableHeaders
        )

        // The type argument names the expected model, but the result is matched only by Response
        // subtype below and its data is read as Any?. Decoding therefore happens here, not in
        // request.
        val localVariableResponse = request<DeviceActivationResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // Only the Success branch yields a value. Client and server errors leave the method by
        // throwing the swdkError already attached to the response.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response; anything else is read as text and decoded
                if (DeviceActivationResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as DeviceActivationResponseModel
                }
                val localVariableData: Any? = localVariableResponse.data
                // The payload arrives either as a raw HttpResponse, whose body is read through the
                // suspending bodyAsText, or as a String. Any other type fails the cast with a
                // ClassCastException before anything is logged.
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                // The tag joins this object's toString with the response id. Log lines for one
                // call can therefore be matched to that call even when several requests overlap.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                // saveResponseTime gets the raw text before decoding, so it still runs when the
                // decode on the next line throws.
                saveResponseTime(localVariableText)
                // A body that does not match the model's serializer makes decodeFromString throw,
                // and that exception goes to the caller unwrapped.
                json.decodeFromString(DeviceActivationResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

    /**
    * get mobile device names
    * 
    * @param limit  (optional)
    * @param order  (optional)
    * @param orderBy  (optional)
    * @param start  (optional)
    * @param auth  (optional)
    * @return WalletDefaultSettingDeviceInfoListResponseModel
    */
    @Throws(
        ServerException::class)
    /**
     * All four paging and sorting arguments are optional. A null argument reaches the query map as
     * an empty list instead of being dropped from the map.
     */
    suspend fun getMobileDeviceNamesUsingGET(limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : WalletDefaultSettingDeviceInfoListResponseModel {

                // This GET sends no body, so null is passed to request.
                val localVariableBody = null
        // listOfNotNull turns each nullable argument into a list of zero or one strings. For
        // example, limit = 20, start = 0 and the rest null give limit → ["20"], order → [],
        // orderBy → [], start → ["0"]. How empty lists are written to the URL is up to request.
        val localVariableQuery = mapOf(
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "start" to listOfNotNull(start?.toString())
        )
        // Unlike the other methods, this one adds no Content-Type header, so the header map is
        // empty.
        val localVariableHeaders = LinkedHashMap<String, String>().apply {
            putAll(emptyMap())
            putAll(emptyMap())
        }

        // The path ends in a URI-template suffix listing the query names. This method leaves it
        // unchanged; the actual values travel separately in localVariableQuery.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/device/hardware{?limit,order,orderBy,start}",
                query = localVariableQuery,
                headers = localVariableHeaders
        )

        val localVariableResponse = request<WalletDefaultSettingDeviceInfoListResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // Same Success, ClientError and ServerError handling as the other methods, decoded into
        // the device info list model.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response; anything else is read as text and decoded
                if (WalletDefaultSettingDeviceInfoListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as WalletDefaultSettingDeviceInfoListResponseModel
                }
                val localVariableData: Any? = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                // Logs the raw response text before saveResponseTime is called and before
                // decoding.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                saveResponseTime(localVariableText)
                json.decodeFromString(WalletDefaultSettingDeviceInfoListResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

    /**
    * logoutDevice
    * 
    * @param auth  (optional)
    * @return SuccessMessageResponseModel
    */
    @Throws(
        ServerException::class)
    /**
     * Takes no parameters except the optional owner; the request carries no body and no query.
     */
    suspend fun logoutDeviceUsingGET(auth: RequestOwner? = null) : SuccessMessageResponseModel {

                // No request body, but the headers below still declare JSON content.
                val localVariableBody = null
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = LinkedHashMap<String, String>().apply {
            putAll(emptyMap())
            // Content-Type is set even though this GET sends no body.
            putAll(mapOf("Content-Type" to "application/json"))
        }

        val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/device/logout",
                query = localVariableQuery,
                headers = localVariableHeaders
        )

        // Despite the name, logout is sent as a GET, and the result is decoded as a plain
        // success-message model.
        val localVariableResponse = request<SuccessMessageResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // A ServerError is rethrown just like a ClientError, so callers see one exception path for
        // both.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response; anything else is read as text and decoded
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SuccessMessageResponseModel
                }
                val localVariableData: Any? = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                saveResponseTime(localVariableText)
                json.decodeFromString(SuccessMessageResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

    /**
    * registerDevice
    * 
    * @param deviceRegistrationRequest Device
    * @param auth  (optional)
    * @return DeviceRegistrationResponseModel
    */
    suspend fun registerDeviceUsingPOST(deviceRegistrationRequest: DeviceRegistrationRequest, auth: RequestOwner? = null) : DeviceRegistrationResponseModel {

                // The registration model is encoded up front, and an encoding failure throws
                // before the POST is attempted.
                val localVariableBody = json.encodeToString(DeviceRegistrationRequest.serializer(), deviceRegistrationRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = LinkedHashMap<String, String>().apply {
            putAll(emptyMap())
            putAll(mapOf("Content-Type" to "application/json"))
        }

        // This is the only POST in the class; every other endpoint here uses PUT or GET.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/device/register",
                query = localVariableQuery,
                headers = localVariableHeaders
        )

        val localVariableResponse = request<DeviceRegistrationResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // On success the registration response is decoded from text in the same way as the other
        // endpoints.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response; anything else is read as text and decoded
                if (DeviceRegistrationResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as DeviceRegistrationResponseModel
                }
                val localVariableData: Any? = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                // saveResponseTime runs for the registration response before its decode is
                // attempted.
                saveResponseTime(localVariableText)
                json.decodeFromString(DeviceRegistrationResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

    /**
    * updateDeviceLoginStatus
    * 
    * @param deviceLoginStatusUpdatingRequest  (required)
    * @param auth  (optional)
    * @return SuccessMessageResponseModel
    */
    suspend fun updateDeviceLoginStatusUsingPUT(deviceLoginStatusUpdatingRequest: DeviceLoginStatusUpdatingRequest, auth: RequestOwner? = null) : SuccessMessageResponseModel {

                // The login-status request is required and is encoded to JSON before the PUT is
                // built.
                val localVariableBody = json.encodeToString(DeviceLoginStatusUpdatingRequest.serializer(), deviceLoginStatusUpdatingRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = LinkedHashMap<String, String>().apply {
            putAll(emptyMap())
            putAll(mapOf("Content-Type" to "application/json"))
        }

        // The path is fixed, so the server identifies the device from the body or the auth owner
        // rather than from the URL.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/device/login-status",
                query = localVariableQuery,
                headers = localVariableHeaders
        )

        val localVariableResponse = request<SuccessMessageResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // The result is a plain success-message model, the same type logout returns.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response; anything else is read as text and decoded
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SuccessMessageResponseModel
                }
                val localVariableData: Any? = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                saveResponseTime(localVariableText)
                json.decodeFromString(SuccessMessageResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

    /**
    * updateDevice
    * 
    * @param deviceKey  (required)
    * @param deviceUpdatingRequest Device
    * @param auth  (optional)
    * @return DeviceActivationResponseModel
    */
    suspend fun updateDeviceUsingPUT(deviceKey: kotlin.Long, deviceUpdatingRequest: DeviceUpdatingRequest, auth: RequestOwner? = null) : DeviceActivationResponseModel {

                // The update body is encoded first; the target device is named separately by
                // deviceKey in the path.
                val localVariableBody = json.encodeToString(DeviceUpdatingRequest.serializer(), deviceUpdatingRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = LinkedHashMap<String, String>().apply {
            putAll(emptyMap())
            putAll(mapOf("Content-Type" to "application/json"))
        }

        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/device/{deviceKey}".replace("{"+"deviceKey"+"}", "$deviceKey"),
                query = localVariableQuery,
                headers = localVariableHeaders
        )

        // The update returns the same model type as activation, so its response is decoded with
        // DeviceActivationResponseModel's serializer.
        val localVariableResponse = request<DeviceActivationResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // Same dispatch as the other methods: only Success returns a value, and client or server
        // errors throw the response's swdkError.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response; anything else is read as text and decoded
                if (DeviceActivationResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as DeviceActivationResponseModel
                }
                val localVariableData: Any? = localVariableResponse.data
                // As in every method, a payload that is neither an HttpResponse nor a String fails
                // the cast here.
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                saveResponseTime(localVariableText)
                // The decoded model is returned directly as the value of the when expression.
                json.decodeFromString(DeviceActivationResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }


}
