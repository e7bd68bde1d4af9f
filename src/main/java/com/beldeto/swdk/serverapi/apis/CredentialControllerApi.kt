/*
 * Calls one GET endpoint that checks for and downloads a certificate, then returns the decoded
 * result. The method builds a request config, passes it with the optional owner to the inherited
 * request call, and turns a successful payload into a ResponseEntity; client and server errors are
 * thrown as the error the result carries.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ResponseEntity

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class CredentialControllerApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Checks for and downloads the uni certificate.
     *
     * @param p
     * @return ResponseEntity
     */
    suspend fun checkAndDownloadUniCertUsingGET(p: kotlin.String?, auth: RequestOwner? = null): ResponseEntity {
        val localVariableBody: Any? = null
        // A null p gives an empty list, so key p stays in the map with no values; p = "x" gives p
        // to ["x"].
        val localVariableQuery: Map<String, List<String>> = mapOf("p" to listOfNotNull(p?.toString()))
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/credential/uni-cert{?p}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResult: Response<ResponseEntity> = request<ResponseEntity>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Used as an expression, this when must cover every Response subtype, and the error
        // branches throw instead of returning.
        return when (localVariableResult) {
            is Response.Success<*> -> {
                // The payload is either a raw HTTP response or an already resolved body text
                val localVariableData = localVariableResult.data
                val localVariableResponseBody = if (localVariableData is HttpResponse) {
                    localVariableData.bodyAsText()
                } else {
                    // A payload that is neither an HttpResponse nor a String fails this cast with
                    // an exception.
                    localVariableData as String
                }
                Logger.verbose("$this[${localVariableResult.id}]", "Response: $localVariableResponseBody")
                // This runs before decoding, so the response time is saved even if decoding then
                // throws.
                ApiClient.saveResponseTime(localVariableResponseBody)
                // A body that does not match ResponseEntity makes the kotlinx.serialization
                // decoder throw.
                ApiClient.json.decodeFromString(ResponseEntity.serializer(), localVariableResponseBody)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError<*> -> throw localVariableResult.swdkError
            is Response.ServerError<*> -> throw localVariableResult.swdkError
        }
    }

}
