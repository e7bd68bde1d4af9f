/*
 * Wraps the GET /v3/delegate-token/{target_organization_key} endpoint on top of ApiClient, which
 * supplies the base path, request and saveResponseTime. The single method builds a RequestConfig
 * and sends it with an optional RequestOwner for auth. It then branches on the Response subtype:
 * on success it returns the body as text after logging and timing it, and on a client or server
 * error it throws the error the response carries.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class DelegateTokenServiceApi(
    basePath: suspend () -> String,
) : ApiClient(basePath) {
    /**
     * Get delegate token for given target organization
     * *Web API*:**GET /v3/delegate-token/{target_organization_key}**
     * @param targetOrganizationKey target organization key you wish to get the delegate token for
     * @return kotlin.String
     */
    @Throws(ServerException::class)
    suspend fun getDelegateTokenUsingGET(
        targetOrganizationKey: Long,
        auth: RequestOwner? = null,
    ): String {
        val localVariableQuery = mapOf<String, List<String>>()

        val localVariableHeaders = mapOf<String, String>()

        val localVariableHttpContentTypeHeaders = mapOf("Content-Type" to "application/json")

        // Later puts win on key clashes, so the JSON Content-Type overrides any entry with the
        // same name; since the base map is empty, the result holds only that one header.
        val localVariableHeaders1 = mutableMapOf<String, String>()
        localVariableHeaders1.putAll(localVariableHeaders)
        localVariableHeaders1.putAll(localVariableHttpContentTypeHeaders)

        val localVariableConfig =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/delegate-token/{target_organization_key}".replace("{target_organization_key}", "$targetOrganizationKey"),
                headers = localVariableHeaders1,
                query = localVariableQuery,
            )
        // A GET here carries no body, so null is passed to request.
        val localVariableBody = null

        val localVariableResult: Response<kotlin.String> =
            request<kotlin.String>(
                localVariableConfig,
                localVariableBody,
                auth,
            )
        return when (localVariableResult) {
            is Response.Success -> {
                if (String::class == FileResponseBase::class) {
                    @Suppress("UNCHECKED_CAST")
                    FileResponseBase(localVariableResult.data as HttpResponse) as kotlin.String
                } else {
                    // The data may arrive either as a raw HttpResponse, which is read as text in
                    // this suspend context, or as an already decoded String, which is cast as is.
                    val localVariableData =
                        if (localVariableResult.data is HttpResponse) {
                            (localVariableResult.data as HttpResponse).bodyAsText()
                        } else {
                            localVariableResult.data as kotlin.String
                        }

                    Logger.verbose(
                        tag = "$this[${localVariableResult.id}]",
                        message = "Response: $localVariableData",
                    )

                    // Runs after logging and is given the same body text that the method returns.
                    saveResponseTime(localVariableData)

                    localVariableData
                }
            }

            is Response.Informational -> {
                TODO()
            }

            is Response.Redirection -> {
                TODO()
            }

            is Response.ClientError -> {
                // Client and server errors are not turned into a value; the error object carried
                // by the response is thrown to the caller.
                throw localVariableResult.swdkError
            }

            is Response.ServerError -> {
                throw localVariableResult.swdkError
            }
        }
    }
}
