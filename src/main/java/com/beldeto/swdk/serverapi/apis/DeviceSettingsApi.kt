/*
 * Sends device settings calls to the server under the /v3/device-settings path: POST to create,
 * GET to read by encoded UDID, and PUT to update. Each method serializes its request model with
 * the inherited json instance when it has a body and describes the call in a RequestConfig. It
 * then passes that config and the optional auth owner to the inherited request function, and
 * handleResponse yields the DeviceSettingsResponseModel it returns. The methods share no state of
 * their own beyond what ApiClient holds, and none depends on another having run first.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceSettingsAddingRequest
import com.beldeto.swdk.serverapi.models.DeviceSettingsResponseModel
import com.beldeto.swdk.serverapi.models.DeviceSettingsUpdatingRequest

/**
 * basePath is handed unchanged to ApiClient as a suspending supplier of the base path string.
 */
class DeviceSettingsApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Add device settings
     * Add device settings for the device which specified by udid
     * @param deviceSettingsAddingRequest Add device settings.
     * @return DeviceSettingsResponseModel
     */
    suspend fun createDeviceSettingsUsingPOST(deviceSettingsAddingRequest: DeviceSettingsAddingRequest, auth: RequestOwner? = null) : DeviceSettingsResponseModel {
        // The body becomes a JSON string before the config is built, using the serializer resolved
        // for DeviceSettingsAddingRequest through the reified serializer call.
        val localVariableBody = json.encodeToString(kotlinx.serialization.serializer<DeviceSettingsAddingRequest>(), deviceSettingsAddingRequest)
        val localVariableHeaders = emptyMap<String, String>()
        val localVariableConfig = RequestConfig(
                RequestMethod.POST,
                "/v3/device-settings",
                mutableMapOf<String, String>().apply {
                    putAll(localVariableHeaders)
                    // Content-Type is added after the empty per-call headers, so it would replace
                    // any entry with the same key put there first.
                    putAll(mapOf("Content-Type" to "application/json"))
                },
                emptyMap()
        )
    
        // The body goes in positionally and auth may be null; request is typed to
        // DeviceSettingsResponseModel and handleResponse then produces the returned value.
        return request<DeviceSettingsResponseModel>(localVariableConfig, localVariableBody, auth).handleResponse()
    }


    /**
     * Get device settings
     * Returns the device settings of the device which specified by udid
     * @param encodedUdid Encoded device UDID
     * @return DeviceSettingsResponseModel
     */
    @Throws(ServerException::class)
    suspend fun getDeviceSettingsUsingGET(encodedUdid: kotlin.String, auth: RequestOwner? = null) : DeviceSettingsResponseModel {
        val localVariableHeaders = emptyMap<String, String>()
        // The path placeholder is replaced with encodedUdid exactly as given and nothing here
        // escapes it, so "abc%3D" gives /v3/device-settings/abc%3D. The GET sends no body but
        // keeps the same JSON Content-Type header as the other calls.
        val localVariableConfig = RequestConfig(
                RequestMethod.GET,
                "/v3/device-settings/{encodedUdid}".replace("{" + "encodedUdid" + "}", "$encodedUdid"),
                mutableMapOf<String, String>().apply {
                    putAll(localVariableHeaders)
                    putAll(mapOf("Content-Type" to "application/json"))
                },
                emptyMap()
        )
    
        // auth is passed by name because the body argument is left out of this call.
        return request<DeviceSettingsResponseModel>(localVariableConfig, auth = auth).handleResponse()
    }


    /**
     * Update device settings
     * Update device settings for the device which specified by udid
     * @param encodedUdid Encoded device UDID
     * @param deviceSettingsUpdateRequest Update device settings.
     * @return DeviceSettingsResponseModel
     */
    @Throws(ServerException::class)
    suspend fun updateDeviceSettingsUsingPUT(encodedUdid: kotlin.String, deviceSettingsUpdateRequest: DeviceSettingsUpdatingRequest, auth: RequestOwner? = null) : DeviceSettingsResponseModel {
        val localVariableBody = json.encodeToString(kotlinx.serialization.serializer<DeviceSettingsUpdatingRequest>(), deviceSettingsUpdateRequest)
        val localVariableHeaders = emptyMap<String, String>()
        // The PUT uses the same path form as the GET, so both address one device through the same
        // encodedUdid value.
        val localVariableConfig = RequestConfig(
                RequestMethod.PUT,
                "/v3/device-settings/{encodedUdid}".replace("{" + "encodedUdid" + "}", "$encodedUdid"),
                mutableMapOf<String, String>().apply {
                    putAll(localVariableHeaders)
                    putAll(mapOf("Content-Type" to "application/json"))
                },
                emptyMap()
        )
    
        // Same steps as create: the serialized body, the config and the optional auth go to
        // request, then handleResponse gives the result.
        return request<DeviceSettingsResponseModel>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

}
