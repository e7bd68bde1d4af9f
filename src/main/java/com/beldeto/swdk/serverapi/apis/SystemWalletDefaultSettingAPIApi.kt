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

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class SystemWalletDefaultSettingAPIApi(basePath: suspend () -> kotlin.String) : ApiClient(
    basePath
) {

    /**
         * Create device management
         * @param walletDefaultSettingRequest  
         * @param auth owner of the request, if any
         * @return DeviceManagementResponseModel
         * @throws ServerException If the API returns a client or server error response
         * @throws NotImplementedError If the API returns an informational or redirection response
         */
        
        @Suppress("UNCHECKED_CAST")
        @Throws(ServerException::class)
        suspend fun createUsingPOST5(walletDefaultSettingRequest: DeviceManagementRequest, auth: RequestOwner? = null
        ) : DeviceManagementResponseModel {
        
        // Encoding uses the shared ApiClient.json, the same instance that decodes the reply.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(walletDefaultSettingRequest)
        
        
        // This endpoint sends no query parameters.
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.collections.List<kotlin.String>> = emptyMap()
        
        
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders.putAll(emptyMap())
        // Content-Type is put last, so it replaces any same-named header added before it.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        
        val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/v3/sys/device-management",
        headers = localVariableHeaders,
        query = localVariableQuery,
        )

        
        val localVarResponse = request<DeviceManagementResponseModel>(
        localVariableConfig,
        localVariableBody,
        auth
        )
        
        
        return when (localVarResponse) {
        is Response.Informational -> TODO()
        is Response.Redirection -> TODO()
        is Response.Success -> if(DeviceManagementResponseModel::class == FileResponseBase::class) {
            val res = localVarResponse.data as HttpResponse
            FileResponseBase(res) as DeviceManagementResponseModel
        } else {
            // The body is logged, passed to saveResponseTime and only then decoded, so the text is
            // read once and reused for all three.
            val data = localVarResponse.data
            // The body is either still unread or was substituted as text
            val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
            // The tag carries the response id so this log line can be matched to its request.
            Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
            ApiClient.saveResponseTime(body)
            ApiClient.json.decodeFromString<DeviceManagementResponseModel>(body)
        }
        is Response.ClientError -> throw localVarResponse.swdkError
        is Response.ServerError -> throw localVarResponse.swdkError
        }
        }
}
