/*
 * Sends a delegation-authentication request as a POST with a JSON body and turns the reply into a
 * DelegateAuthenticateResponseModel. The class extends ApiClient, whose request call does the
 * transport with the given base path and returns a Response variant. The method branches on that
 * variant. On success it reads the body text, logs it, passes it to saveResponseTime and decodes
 * it. Client and server errors are rethrown as the swdkError they carry.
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
import com.beldeto.swdk.serverapi.models.DelegateAuthenticateResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlin.reflect.KClass

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class SWDKDelegateAuthenticationApi(
    basePath: suspend () -> String,
) : ApiClient(basePath) {

    /**
     * delegation authentication.
     *
     * @param authContext value sent as the JSON request body
     * @param auth
     * @return DelegateAuthenticateResponseModel
     * @throws NotImplementedError If the API returns an informational or redirection response
     * @throws ServerException If the API returns a client error or server error response
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun delegationAuthUsingPOST(authContext: kotlin.String, auth: RequestOwner? = null): DelegateAuthenticateResponseModel {

        // authContext is encoded as a JSON string value, so the body is a quoted, escaped literal
        // rather than raw text; for example, abc is sent as "abc" with the quotes.
        val localVariableBody = ApiClient.json.encodeToString(authContext)

        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = emptyMap<String, String>()

        // The headers start as a copy of the empty local map, then Content-Type is added last, so
        // it overrides any same-named entry and is always sent as application/json.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/swdk/delegationAuth",
            headers = mutableMapOf<String, String>().apply {
                putAll(localVariableHeaders)
                putAll(mapOf("Content-Type" to "application/json"))
            },
            query = localVariableQuery
        )

        // The auth owner is handed to request unchanged, so whatever it does with a null owner
        // applies here too.
        val localVariableResponse = request<DelegateAuthenticateResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if ((DelegateAuthenticateResponseModel::class as KClass<*>) == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateAuthenticateResponseModel
                } else {
                    // The body is either still an unread HTTP response or an already prepared JSON string
                    val localVariableData = localVariableResponse.data
                    val localVariableText = if (localVariableData is HttpResponse) {
                        localVariableData.bodyAsText()
                    } else {
                        localVariableData as String
                    }
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                    // The full text reaches saveResponseTime before decoding, so it is recorded
                    // even when the next line fails.
                    ApiClient.saveResponseTime(localVariableText)
                    // If the text does not match the model, kotlinx.serialization throws a
                    // SerializationException, which leaves this method uncaught.
                    ApiClient.json.decodeFromString<DelegateAuthenticateResponseModel>(localVariableText)
                }
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
}
