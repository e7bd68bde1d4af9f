/*
 * Sends sensor events to the server by POSTing a JSON body to the sensor-event endpoint through
 * the inherited ApiClient request pipeline, and returns the decoded success response.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseResultSuccess

import kotlinx.serialization.encodeToString

class SensorEventApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Create sensor events
     * 
     * @param eventRequest The sensor event request, sent encoded as a JSON string
     * @param auth The owner of the request, if any
     * @return APIResponseResultSuccess
     */
    suspend fun createEventUsingPOST(eventRequest: String, auth: RequestOwner? = null): APIResponseResultSuccess {

        // Encoding a String with kotlinx.serialization yields a quoted, escaped JSON string
        // literal, so the payload goes out as one JSON string value.
        val localVariableBody = json.encodeToString(eventRequest)

        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = emptyMap<String, String>()
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sensor-event",
            mutableMapOf<String, String>().apply {
                putAll(localVariableHeaders)
                // Put after the caller headers, so this Content-Type replaces any entry with the
                // same key.
                putAll(mapOf("Content-Type" to "application/json"))
            },
            localVariableQuery
        )

        // The optional auth owner is passed straight through, and the response body is decoded as
        // APIResponseResultSuccess.
        return request<APIResponseResultSuccess>(localVariableConfig, localVariableBody, auth)
            .body<APIResponseResultSuccess>()
    }
}
