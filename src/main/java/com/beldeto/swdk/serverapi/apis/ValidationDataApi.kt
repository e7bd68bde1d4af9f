/*
 * Sends an NTP server validation request as a JSON POST to the validation endpoint and hands back
 * the server's reply as text. The request is serialized with the inherited json instance and sent
 * through ApiClient.request, whose Response result is then branched on: a success body is logged
 * and passed to ApiClient.saveResponseTime before being returned, while the other outcomes end in
 * an exception.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ValidationNtpServerRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.encodeToString

/**
 * basePath is handed to ApiClient unchanged, as a suspending function rather than a fixed string.
 */
class ValidationDataApi(
    basePath: suspend () -> String,
) : ApiClient(basePath) {

    /**
     * Validates an NTP server.
     * @param validationNtpServerRequest
     * @param auth owner of the request (optional)
     * @return String
     */
    suspend fun validatedNtpServerUsingPOST(validationNtpServerRequest: ValidationNtpServerRequest, auth: RequestOwner? = null): String {

        // The body is encoded before the call, so a serialization failure throws before any
        // request is sent.
        val localVariableBody = json.encodeToString(validationNtpServerRequest)
        val localVarResponse = request<String>(
            requestConfig =
                RequestConfig(
                    method = RequestMethod.POST,
                    path = "/v3/validation/ntp-server",
                    headers = mutableMapOf("Content-Type" to "application/json"),
                    query = emptyMap()
                ),
            bodyData = localVariableBody,
            auth = auth
        )
        // Client and server errors rethrow the swdkError carried by the response, while
        // informational and redirection outcomes end in NotImplementedError.
        return when (localVarResponse) {
            is Response.Success -> {
                val data: Any? = localVarResponse.data
                // Raw HTTP responses are read as text before being returned.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                // The full text body is passed here after logging and before it is returned.
                ApiClient.saveResponseTime(body)
                body
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
