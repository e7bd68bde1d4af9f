package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceManagementRequest
import com.beldeto.swdk.serverapi.models.DeviceManagementResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import java.util.LinkedHashMap

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    /**
    * Update the device management settings
    *
    * @param deviceId id of the device whose settings are updated
    * @param deviceManagementRequest the new device management settings
     * @return [DeviceManagementResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun updateUsingPUT7(deviceId: kotlin.Long, deviceManagementRequest: DeviceManagementRequest, auth: RequestOwner?
    ): DeviceManagementResponseModel {
        // Encoded before any request is built, so a serialization failure throws without touching
        // the network.
        val body: String = ApiClient.json.encodeToString(DeviceManagementRequest.serializer(), deviceManagementRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaderParams: Map<String, String> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(localVariableHeaderParams)
        // Added after the header params, so this Content-Type wins over any same-named entry from
        // them.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        // A Long needs no escaping in the path: deviceId 42 gives "/v3/sys/device-management/42".
        val localVariableConfig: RequestConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sys/device-management/{deviceId}".replace("{deviceId}", deviceId.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        // Client and server error statuses come back as Response variants and are rethrown below
        // as their swdkError.
        val response = request<DeviceManagementResponseModel>(localVariableConfig, body, auth)
        return when (response) {
            is Response.Success -> {
                if (DeviceManagementResponseModel::class == FileResponseBase::class) {
                    // File downloads hand back the raw HTTP response
                    FileResponseBase(response.data as HttpResponse) as DeviceManagementResponseModel
                } else {
                    val responseData = response.data
                    // The body arrives either as an HttpResponse or already as a String; any other
                    // type throws ClassCastException.
                    val data =
                        if (responseData is HttpResponse) responseData.bodyAsText() else responseData as String
                    Logger.verbose("$this[${response.id}]", "Response: $data")
                    // Runs on the raw text before decoding, so it still happens when decoding
                    // fails.
                    ApiClient.saveResponseTime(data)
                    ApiClient.json.decodeFromString(DeviceManagementResponseModel.serializer(), data)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
