package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningRequest
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningResponseModel
import com.beldeto.swdk.serverapi.models.PreparePushWebProvisioningRequest

class AppleAccessControllerApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * This api provide provisioning information (apple pass)
     * Prepares to provision a new credentials within the in-app
     * @param request 
     * @param auth Optional token owner. This use provided token to call REST api
     * @return PreparePushProvisioningResponseModel
     */
    suspend fun preparePushProvisioningMultipleUsingPOST(request: PreparePushProvisioningRequest, auth: RequestOwner? = null): PreparePushProvisioningResponseModel  {
        // The request is serialized with its own serializer before the call, so a serialization
        // failure is thrown here and nothing is sent.
        val bodyParameters = json.encodeToString(
            PreparePushProvisioningRequest.serializer(),
            request
        )
        // There are no query parameters. The empty map keeps the RequestConfig shape the same
        // across all calls.
        val localVariableQuery: kotlin.collections.Map<kotlin.String, String?> = mapOf()
        val localVariableHeaders: kotlin.collections.Map<kotlin.String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/apple-access/prepare-provisioning",
            localVariableHeaders,
            localVariableQuery
        )

        // The auth owner is passed through unchanged. When it is null, the client decides which
        // token to use.
        return request<PreparePushProvisioningResponseModel>(localVariableConfig, bodyParameters, auth).handleResponse()
    }


    /**
     * This api retrieve provisioning information (apple pass)
     * Retrieves to provision a new credentials within the in-app
     * @param credentialId 
     * @param auth Optional token owner. This use provided token to call REST api
     * @return PreparePushProvisioningResponseModel
     */
    suspend fun preparePushProvisioningUsingGET(credentialId: Long, auth: RequestOwner? = null): PreparePushProvisioningResponseModel  {
        val localVariableQuery: kotlin.collections.Map<kotlin.String, String?> = mapOf()
        val localVariableHeaders: kotlin.collections.Map<kotlin.String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/apple-access/prepare-provisioning/{credentialId}".replace("{" + "credentialId" + "}", credentialId.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        // A null body marks this GET as having no payload. The Content-Type header is still sent,
        // the same as for the POST calls.
        return request<PreparePushProvisioningResponseModel>(localVariableConfig, null, auth).handleResponse()
    }


    /**
     * This api provide provisioning information (apple pass)
     * Prepares to provision a new credentials within the web-app
     * @param request 
     * @param auth Optional token owner. This use provided token to call REST api
     * @return PreparePushProvisioningResponseModel
     */
    suspend fun preparePushWebProvisioningUsingPOST(request: PreparePushWebProvisioningRequest, auth: RequestOwner? = null): PreparePushProvisioningResponseModel  {
        // This uses the web request serializer, so the body schema differs from the in-app POST
        // even though both return the same response model.
        val bodyParameters = json.encodeToString(
            PreparePushWebProvisioningRequest.serializer(),
            request
        )
        val localVariableQuery: kotlin.collections.Map<kotlin.String, String?> = mapOf()
        val localVariableHeaders: kotlin.collections.Map<kotlin.String, String> =
            mutableMapOf(Pair("Content-Type", "application/json"))

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/apple-access/prepare-web-provisioning",
            localVariableHeaders,
            localVariableQuery
        )

        return request<PreparePushProvisioningResponseModel>(localVariableConfig, bodyParameters, auth).handleResponse()
    }

}
