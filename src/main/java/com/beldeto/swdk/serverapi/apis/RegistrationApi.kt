/*
 * Sends two registration calls to the server and turns each reply into a model or an exception.
 * Both methods follow the same path: encode the request to JSON with the shared ApiClient.json,
 * describe the call in a RequestConfig, send it through the inherited request with an optional
 * RequestOwner, then branch on the Response subtype. A success body is read as text, logged,
 * passed to ApiClient.saveResponseTime and decoded. Client and server errors are rethrown as the
 * error the response carries.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AccountResendRegistrationRequest
import com.beldeto.swdk.serverapi.models.ActivationCodeCheckingRequest
import com.beldeto.swdk.serverapi.models.ActivationCodeCheckingResponseModel
import com.beldeto.swdk.serverapi.models.ResponseEntity

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * @param basePath override base path of the service
 */
class RegistrationApi(basePath: suspend () -> String) : ApiClient(basePath)  {

    /**
     * Check processing activation code
     * @param activationCodeCheckingRequest
     * @return ActivationCodeCheckingResponseModel
     */
    suspend fun checkActivationCodeUsingPOST(activationCodeCheckingRequest: ActivationCodeCheckingRequest, auth: RequestOwner? = null): ActivationCodeCheckingResponseModel {

        // Encoding happens before any request is built, so a request that fails to serialize
        // throws without a network call.
        val localVariableBody = ApiClient.json.encodeToString(ActivationCodeCheckingRequest.serializer(), activationCodeCheckingRequest)

        // The path is relative, the header declares the JSON body, and no query parameters are
        // sent.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path ="/v3/registration",
                headers = mutableMapOf("Content-Type" to
                "application/json"),
                query = emptyMap(),
        )

        // The reply comes back as one of the Response subtypes matched below.
        val response = request<ActivationCodeCheckingResponseModel>(
                localVariableConfig, localVariableBody, auth
        )

        return when (response) {
        is Response.Success<*> -> {
            // A success body is either still unread or already replaced by a placeholder string
            val data = response.data
            // The text is read once and reused for logging, timing and decoding. A data value that
            // is neither an HttpResponse nor a String makes the cast throw.
            val localVariableResponseBody = if (data is HttpResponse) data.bodyAsText() else data as String
            Logger.verbose("$this[${response.id}]", "Response: $localVariableResponseBody")
            // Runs on the raw text before decoding, so it is reached even when decoding then
            // fails.
            ApiClient.saveResponseTime(localVariableResponseBody)
            // Throws if the text does not match the model, so callers get either a decoded object
            // or an exception.
            ApiClient.json.decodeFromString(ActivationCodeCheckingResponseModel.serializer(), localVariableResponseBody)
        }
        is Response.ClientError<*> -> {
            val localVarError = response
            // Throws rather than returns, so this method yields a value only on success.
            throw localVarError.swdkError
        }
        is Response.ServerError<*> -> {
            val localVarError = response
            // Server errors are handled exactly like client errors.
            throw localVarError.swdkError
        }
        is Response.Informational<*> -> TODO()
        is Response.Redirection<*> -> TODO()
        }
    }

    /**
     * Resend processing activation code
     * @param resendRequest
     * @return ResponseEntity
     */
    suspend fun resendActivationCodeUsingPUT(resendRequest: AccountResendRegistrationRequest, auth: RequestOwner? = null): ResponseEntity {

        // Same flow as the activation check, but with PUT to the resend path.
        val localVariableBody = ApiClient.json.encodeToString(AccountResendRegistrationRequest.serializer(), resendRequest)

        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path ="/v3/registration/resend",
                headers = mutableMapOf("Content-Type" to
                "application/json"),
                query = emptyMap(),
        )

        val response = request<ResponseEntity>(
                localVariableConfig, localVariableBody, auth
        )

        return when (response) {
        is Response.Success<*> -> {
            // A success body is either still unread or already replaced by a placeholder string
            val data = response.data
            // The same single read of the body feeds the log line, saveResponseTime and the
            // decoder.
            val localVariableResponseBody = if (data is HttpResponse) data.bodyAsText() else data as String
            Logger.verbose("$this[${response.id}]", "Response: $localVariableResponseBody")
            ApiClient.saveResponseTime(localVariableResponseBody)
            // The decoded result is a ResponseEntity.
            ApiClient.json.decodeFromString(ResponseEntity.serializer(), localVariableResponseBody)
        }
        is Response.ClientError<*> -> {
            val localVarError = response
            // Callers handle failures as exceptions here too.
            throw localVarError.swdkError
        }
        is Response.ServerError<*> -> {
            val localVarError = response
            throw localVarError.swdkError
        }
        is Response.Informational<*> -> TODO()
        is Response.Redirection<*> -> TODO()
        }
    }

}
