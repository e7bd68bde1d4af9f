package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse

class SystemWalletDefaultSettingAPIApi() : ApiClient() {

    /**
     * Deletes a device.
     *
     * @param deviceId deviceId
     * @param auth owner of the request, or null
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE17(
        deviceId: Long,
        auth: RequestOwner?
    ): DeleteSuccessResponse {
        // The DELETE takes no query parameters.
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        // This JSON Content-Type header is sent even though no body is passed.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // deviceId is a Long, so its text is only digits and an optional minus sign and needs no
        // escaping; for example, 42 gives /v3/sys/device-management/42.
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sys/device-management/{deviceId}".replace("{deviceId}", "$deviceId"),
            localVariableHeaders,
            localVariableQuery
        )

        // Sends the request without a body, maps error statuses to ServerException
        // and decodes the response body.
        return request<DeleteSuccessResponse>(
            localVariableConfig,
            null,
            auth
        )
    }

}
