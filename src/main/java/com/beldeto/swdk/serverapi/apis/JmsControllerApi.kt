/*
 * Fetches the JMS listener status through one GET call to "/v3/jms/status" on the inherited
 * ApiClient. The method assembles headers, sends the request with the optional auth owner, and
 * turns any non-success Response into a thrown error. On success the body text is logged, passed
 * to saveResponseTime and decoded from JSON into APIResponseboolean.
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
import com.beldeto.swdk.serverapi.models.APIResponseboolean

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * @param basePath lambda function that returns a base url
 */
@Suppress("Unused")
class JmsControllerApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * This api is used for status jms listener
     *
     * @param auth: info of the auth user
     */
    @Suppress("RemoveRedundantQualifierName", "SpellCheckingInspection", "UnnecessaryVariable")
    @Throws(ServerException::class)
    suspend fun statusJmsListenerUsingGET(
        auth: RequestOwner? = null
    ): APIResponseboolean {
        // The endpoint has no placeholders, so this empty map goes to RequestConfig as params.
        val pathParams: kotlin.collections.Map<String, String> = emptyMap()
        val headerParams = emptyMap<String, String>()
        val headers = mapOf("Content-Type" to "application/json")
        // The fixed headers are put after headerParams, so on a shared key the fixed Content-Type
        // value wins; headerParams is empty here.
        val headerParams1 = mutableMapOf<String, String>()
        headerParams1.putAll(headerParams)
        headerParams1.putAll(headers)
        val response = request<APIResponseboolean>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/jms/status",
                headers = headerParams1,
                params = pathParams
            ),
            auth = auth
        )

        // Client and server errors rethrow the swdkError they carry; informational, redirection
        // and any other non-success kind throw NotImplementedError.
        if (response !is Response.Success) {
            throw when (response) {
                is Response.ClientError -> response.swdkError
                is Response.ServerError -> response.swdkError
                is Response.Informational -> NotImplementedError()
                is Response.Redirection -> NotImplementedError()
                else -> NotImplementedError()
            }
        }

        return if (APIResponseboolean::class == FileResponseBase::class) {
            val data = response.data as HttpResponse
            FileResponseBase(data) as APIResponseboolean
        } else {
            // The success data arrives either as an HttpResponse, whose body is read as text, or
            // already as a String, which is cast directly.
            val errorBody = if (response.data is HttpResponse) (response.data as HttpResponse).bodyAsText() else response.data as String
            Logger.verbose("$this[${response.id}]", "Response: $errorBody")
            saveResponseTime(errorBody)
            // The same text that was logged and recorded is parsed here into the declared return
            // type.
            json.decodeFromString(errorBody)
        }
    }


}
