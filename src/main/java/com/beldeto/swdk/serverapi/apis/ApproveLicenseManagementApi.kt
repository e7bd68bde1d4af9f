/*
 * Sends a user's approval or decline of a license agreement to the server. Both methods follow the
 * same path: they encode the same request model to JSON, build a POST RequestConfig for a relative
 * path with a JSON content type, and pass it to the inherited request call together with the
 * optional request owner. handleResponse then turns the result into the returned success message.
 * Apart from the endpoint path, the two methods are identical.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ApproveLicenseManagementRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

/**
 * The base path is a suspending supplier handed straight to ApiClient, and this class keeps no
 * fields of its own.
 */
public class ApproveLicenseManagementApi(
    basePath: suspend () -> String,
) : ApiClient(basePath) {

    /**
     * Approve license agreement
     * Approve license agreement
     * @param approveLicenseManagementRequest
     * @param auth owner of the request, used for error reporting
     * @return SuccessMessageResponseModel
     */
    public suspend fun approveLicenseUsingPOST(
        approveLicenseManagementRequest: ApproveLicenseManagementRequest,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        // The body is encoded with the model's own serializer through the json instance inherited
        // from ApiClient, so request receives a ready JSON string.
        val localVariableBody = json.encodeToString(ApproveLicenseManagementRequest.serializer(), approveLicenseManagementRequest)
        // The header declares JSON to match the body encoded just above.
        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/user-license-agreement/approve",
            localVariableHeaders,
            emptyMap(),
        )
        // The auth owner is passed along unchanged and may be null.
        return request<SuccessMessageResponseModel>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
     * Decline license agreement
     * Decline license agreement
     * @param approveLicenseManagementRequest
     * @param auth owner of the request, used for error reporting
     * @return SuccessMessageResponseModel
     */
    public suspend fun declineLicenseUsingPOST(
        approveLicenseManagementRequest: ApproveLicenseManagementRequest,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        // Declining reuses the approval request model and differs only in the endpoint path.
        val localVariableBody = json.encodeToString(ApproveLicenseManagementRequest.serializer(), approveLicenseManagementRequest)
        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/user-license-agreement/decline",
            localVariableHeaders,
            emptyMap(),
        )
        return request<SuccessMessageResponseModel>(localVariableConfig, localVariableBody, auth).handleResponse()
    }
}
