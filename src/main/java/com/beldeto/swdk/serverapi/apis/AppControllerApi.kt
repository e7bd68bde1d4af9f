/*
 * Fetches the app's universal credentials with one GET request and decodes the reply into a
 * BuildingAccessResponseModel. Headers and an empty parameter map go to the inherited request
 * function with the caller's RequestOwner, then the Response variant picks the outcome: a success
 * body is logged, passed to saveResponseTime and decoded, while client and server errors rethrow
 * their swdkError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class AppControllerApi(basePath: suspend () -> String) : ApiClient(basePath) {

    suspend fun getUniversalCredentialsForAppUsingGET(
        auth: RequestOwner? = null
    ): BuildingAccessResponseModel {
        val pathParams = mapOf<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/app/universal/credential",
            headers = localVariableHeaders,
            params = pathParams
        )
        val response = request<BuildingAccessResponseModel>(
            localVariableConfig,
            null,
            auth
        )
        when (response) {
            is Response.Success -> {
                // The payload is either already read as text or still a raw HTTP response
                val data = response.data
                // Any data that is neither an HttpResponse nor a String fails this cast with a
                // ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                // This runs before decoding, so it still happens when the body then fails to
                // decode.
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(BuildingAccessResponseModel.serializer(), body)
            }

            is Response.ClientError -> {
                throw response.swdkError
            }

            is Response.ServerError -> {
                throw response.swdkError
            }

            else -> {
                // Any other Response variant ends the call with an exception instead of returning
                // a model.
                throw NotImplementedError()
            }
        }
    }

}
