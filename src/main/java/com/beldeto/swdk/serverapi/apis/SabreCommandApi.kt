package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdCheckResponse
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdCheckRequest
import com.beldeto.swdk.serverapi.models.SabreCmdRequest
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest

/**
 * Sensor configuration commands. Written from the callers in domain/repository/remote; the paths
 * are inferred from the sibling sabre-config and sabre-reset-factory endpoints (see README).
 */
class SabreCommandApi(basePath: suspend () -> String) : ApiClient(basePath) {

    suspend fun checkCmdUsingPOST(body: SabreCmdCheckRequest, reqOwner: RequestOwner? = null): APIResponseSabreCmdCheckResponse =
        send(RequestMethod.POST, "/v3/sys/sabre-command/check", ApiClient.json.encodeToString(SabreCmdCheckRequest.serializer(), body), reqOwner)

    suspend fun getResultUsingPUT(body: SabreCmdResultRequest, reqOwner: RequestOwner? = null): APIResponseSabreCmdResponse =
        send(RequestMethod.PUT, "/v3/sys/sabre-command/read", ApiClient.json.encodeToString(SabreCmdResultRequest.serializer(), body), reqOwner)

    suspend fun procesDesfireCommandUsingPOST(body: SabreCmdRequest, reqOwner: RequestOwner? = null): APIResponseSabreCmdResponse =
        send(RequestMethod.POST, "/v3/sys/sabre-command/desfire", ApiClient.json.encodeToString(SabreCmdRequest.serializer(), body), reqOwner)

    suspend fun writeCommandUsingPOST(body: SabreCmdRequest, reqOwner: RequestOwner? = null): APIResponseSabreCmdResponse =
        send(RequestMethod.POST, "/v3/sys/sabre-command/write", ApiClient.json.encodeToString(SabreCmdRequest.serializer(), body), reqOwner)

    private suspend inline fun <reified T : Any> send(method: RequestMethod, path: String, bodyContent: String, auth: RequestOwner?): T {
        val requestConfig = RequestConfig(
                method = method,
                path = path,
                headers = mutableMapOf("Content-Type" to "application/json"),
                query = emptyMap()
            )
        return request<T>(requestConfig, bodyContent, auth).handleResponse()
    }
}
