/*
 * Sends sensor firmware assignment and removal requests to a server as JSON PUT calls. The class
 * relies on ApiClient for its base path, its json encoder and its request call. Each method
 * encodes its model into a JSON string and sets the Content-Type header. It then passes a
 * RequestConfig to request along with that body and the optional owner, and returns the server's
 * reply as a String.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SensorRemoveFirmwareRequest
import com.beldeto.swdk.serverapi.models.SensorUpdateFirmwareRequest

class SensorUpdateFirmwareApi(basePath: suspend () -> String) : ApiClient(basePath) {

    suspend fun assignFirmwareUsingPUT(sensorUpdateFirmwareRequest: SensorUpdateFirmwareRequest, auth: RequestOwner? = null): String {

        // The body is encoded here, so request receives JSON text rather than the model itself.
        val localVariableBody = json.encodeToString(SensorUpdateFirmwareRequest.serializer(), sensorUpdateFirmwareRequest)
        // No query parameters are added, so all data travels in the body.
        val localVarQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVarHeaders: MutableMap<String, String> = mutableMapOf()
        localVarHeaders["Content-Type"] = "application/json"

        // Both type arguments are String, matching the pre-encoded body and the raw String result.
        return request<String, String>(
            RequestConfig(
                RequestMethod.PUT,
                "/v3/sensor-update-fw",
                localVarHeaders,
                localVarQuery
            ),
            localVariableBody,
            auth
        )

    }


    /**
     * Only this method lists ServerException in a Throws annotation.
     */
    @Throws(ServerException::class)
    suspend fun removeFirmwareUpdatedUsingPUT(sensorUpdateFirmwareRequest: SensorRemoveFirmwareRequest, auth: RequestOwner? = null): String {

        // The body uses the SensorRemoveFirmwareRequest serializer, whatever the parameter is
        // called.
        val localVariableBody = json.encodeToString(SensorRemoveFirmwareRequest.serializer(), sensorUpdateFirmwareRequest)
        val localVarQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVarHeaders: MutableMap<String, String> = mutableMapOf()
        localVarHeaders["Content-Type"] = "application/json"

        // The path is the assignment path followed by /remove.
        return request<String, String>(
            RequestConfig(
                RequestMethod.PUT,
                "/v3/sensor-update-fw/remove",
                localVarHeaders,
                localVarQuery
            ),
            localVariableBody,
            auth
        )
    }

}
