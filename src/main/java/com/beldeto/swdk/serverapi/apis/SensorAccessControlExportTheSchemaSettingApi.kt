/*
 * Sends a sensor mode setting to the server as a JSON POST to /v3/status-management/sensor and
 * returns the reply as a string. The one suspend method builds a RequestConfig with no query
 * parameters and passes it to the inherited request call, together with the request model and the
 * optional RequestOwner. It then branches on the Response subtype. On success, the body is read as
 * text, logged at verbose level and passed to ApiClient.saveResponseTime; client and server errors
 * are rethrown as their swdkError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ResourceStatusManagementRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The base path is a suspend function handed unchanged to ApiClient, not a fixed string.
 */
class SensorAccessControlExportTheSchemaSettingApi(basePath: suspend () -> String) : ApiClient(basePath) {
    
    /**
    * Настройка режима сенсора.
    * Настройка режима сенсора.
    * @param resourceStatusManagementRequest  
    * @return String
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun syncResourceStatusManagementUsingPOST(resourceStatusManagementRequest: ResourceStatusManagementRequest, authRequired: RequestOwner? = null) : String {

        val localVariableBody = resourceStatusManagementRequest

        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/status-management/sensor",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The String type argument names the expected body type; authRequired is forwarded
        // unchanged and defaults to null.
        val localVariableResponse = request<String>(
            localVariableConfig,
            localVariableBody,
            authRequired
        )

        // Because when is used as an expression, each Response subtype needs a branch; only
        // Success returns, and every other branch throws.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (String::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as String
                }
                // Raw HTTP responses are read as text, anything else is already the decoded body
                val localVariableData = localVariableResponse.data
                val localVariableResult = if (localVariableData is HttpResponse) {
                    localVariableData.bodyAsText()
                } else {
                    localVariableData as String
                }
                // The tag joins this object's string form with the response id, so log lines can
                // be matched to their request.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableResult")
                ApiClient.saveResponseTime(localVariableResult)
                localVariableResult
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError as Throwable
            is Response.ServerError<*> -> throw localVariableResponse.swdkError as Throwable
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

}
