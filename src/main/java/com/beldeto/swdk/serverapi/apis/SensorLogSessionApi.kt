/*
 * Wraps two sensor log session endpoints as suspend calls that serialize a request model to JSON
 * with the shared ApiClient.json instance and POST it under /v3/sensor-log-session. Each method
 * builds a RequestConfig with no query parameters and a JSON Content-Type entry. It passes that
 * config, the body and the optional RequestOwner to the inherited request, then turns the returned
 * Response into a decoded model or a thrown error. The base path is supplied as a suspend function
 * handed to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSensorControlCommandResponse
import com.beldeto.swdk.serverapi.models.APIResponseSuccessMessage
import com.beldeto.swdk.serverapi.models.SensorControlCommandRequest
import com.beldeto.swdk.serverapi.models.SensorLogSessionControlRequest

import kotlinx.serialization.encodeToString

/**
 * Sensor Log Session Management
 * Unified endpoint for controlling sensor log sessions
 */
class SensorLogSessionApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Control sensor log session
     *
     * @param controlRequest The request to control sensor log session
     * @param auth
     * @return APIResponseSuccessMessage
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun actionUsingPOST1(controlRequest: SensorLogSessionControlRequest, auth: RequestOwner? = null) : APIResponseSuccessMessage {
        // Encoding runs before request is reached, so if serialization throws, the call ends here
        // without any request being made.
        val localVariableBody = ApiClient.json.encodeToString(controlRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders: Map<String, String> = emptyMap()
        val localVariableContentType = mapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/sensor-log-session/control",
                params = mutableMapOf<String, String>().apply {
                    putAll(localVariableHeaders)
                    // Content type goes in after the headers, so if both maps ever held the same
                    // key, the JSON value would replace the header value.
                    putAll(localVariableContentType)
                },
                query = localVariableQuery
        )

        // The type argument and the auth owner are forwarded as given, including a null auth.
        val response = request<APIResponseSuccessMessage>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // Success decodes the body into the declared model. Client and server error results
        // rethrow the error the response carries. Informational and redirection results are not
        // handled and end in NotImplementedError.
        return when (response) {
            is Response.Success -> response.decodeBody<APIResponseSuccessMessage>()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Send a Command to sensor.
     *
     * @param controlCommandRequest
     * @param auth
     * @return APIResponseSensorControlCommandResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun sendCommandUsingPOST(controlCommandRequest: SensorControlCommandRequest, auth: RequestOwner? = null) : APIResponseSensorControlCommandResponse {
        // This method follows the same steps as actionUsingPOST1 and differs only in its body
        // model, path and decoded response type.
        val localVariableBody = ApiClient.json.encodeToString(controlCommandRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders: Map<String, String> = emptyMap()
        val localVariableContentType = mapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/sensor-log-session/send-command",
                params = mutableMapOf<String, String>().apply {
                    putAll(localVariableHeaders)
                    putAll(localVariableContentType)
                },
                query = localVariableQuery
        )

        val response = request<APIResponseSensorControlCommandResponse>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // Outcomes are mapped as in actionUsingPOST1, with success decoded as
        // APIResponseSensorControlCommandResponse.
        return when (response) {
            is Response.Success -> response.decodeBody<APIResponseSensorControlCommandResponse>()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
