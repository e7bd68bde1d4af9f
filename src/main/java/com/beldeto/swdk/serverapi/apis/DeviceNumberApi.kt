/*
 * Wraps two device-number endpoints as suspend calls on top of ApiClient. Each method encodes its
 * request object to JSON with the shared ApiClient.json and builds a POST RequestConfig with a
 * fixed path and a JSON Content-Type header. It passes that config, the body and the optional auth
 * owner to the inherited request function. It then turns the Response variant into either a
 * decoded body or a thrown error.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseDeviceNumberAllocationResponse
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.DeviceNumberAllocationRequest
import com.beldeto.swdk.serverapi.models.DeviceNumberRegenerateRequest

import kotlinx.serialization.encodeToString

/**
 * The base path is taken as a suspend function and handed straight to ApiClient, and this class
 * adds no fields of its own.
 */
@Suppress("DeclarationHiddenDueToTargets")
class DeviceNumberApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Allocate device number
     *
     * @param allocationRequest allocation request body
     * @param auth auth for request
     * @return APIResponseDeviceNumberAllocationResponse
     */
    @Suppress("LocalVariableName")
    suspend fun allocateUsingPOST(allocationRequest: DeviceNumberAllocationRequest, auth: RequestOwner? = null): APIResponseDeviceNumberAllocationResponse {

        // The body is encoded before the request is built, so an encoding failure surfaces before
        // request is ever called.
        val localVariableBody = ApiClient.json.encodeToString(allocationRequest)

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/device-number/allocate",
            query = emptyMap(),
            headers = mutableMapOf<String, String>().apply {
                putAll(emptyMap())
                // Marks the body as JSON to match the ApiClient.json encoding above, and since the
                // query map is empty the call carries only the fixed path.
                putAll(mapOf("Content-Type" to "application/json"))
            }
        )

        // The type argument names what a Success body is decoded as, and auth stays null when the
        // caller passes no owner.
        val localVariableResponse = request<APIResponseDeviceNumberAllocationResponse>(
            localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        // Success returns the decoded body, while ClientError and ServerError throw the swdkError
        // each response carries, so callers see HTTP failures as exceptions rather than return
        // values.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<APIResponseDeviceNumberAllocationResponse>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Regenerate device number
     *
     * @param regenerateRequest regenerate request body
     * @param auth auth for request
     * @return APIResponsestring
     */
    @Suppress("LocalVariableName")
    @kotlin.jvm.Throws(ServerException::class)
    suspend fun regenerateUsingPOST(regenerateRequest: DeviceNumberRegenerateRequest, auth: RequestOwner? = null): APIResponsestring {

        // This follows the same flow as allocateUsingPOST and differs only in the request type,
        // the path and the APIResponsestring result.
        val localVariableBody = ApiClient.json.encodeToString(regenerateRequest)

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/device-number/regenerate",
            query = emptyMap(),
            headers = mutableMapOf<String, String>().apply {
                putAll(emptyMap())
                putAll(mapOf("Content-Type" to "application/json"))
            }
        )

        val localVariableResponse = request<APIResponsestring>(
            localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        // Errors are mapped as in allocateUsingPOST, where only Success returns a value.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<APIResponsestring>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
