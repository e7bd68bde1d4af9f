/*
 * Sends PUT requests that change one stored configuration, picked by a numeric key, and returns
 * the configuration the server sends back. Each of the three methods encodes its request object as
 * JSON, puts the key into a path template, and passes the body and the optional RequestOwner to
 * the inherited request function. On success the body is read as text, logged, given to
 * saveResponseTime, and then decoded into SWDKConfigResponse. Client and server error responses
 * throw the swdkError they carry, while informational and redirection responses throw
 * NotImplementedError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SWDKConfigResponse
import com.beldeto.swdk.serverapi.models.SWDKCredIssuanceExportStateRequestUpdate
import com.beldeto.swdk.serverapi.models.SWDKDataExportStateRequestUpdate
import com.beldeto.swdk.serverapi.models.SwdkDelegateAuthenticateUpdateRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.serializer

/**
 * The base path is handed to ApiClient as a suspend function, not as a fixed string.
 */
class SWDKConfigurationApi(basePath: suspend () -> String) : ApiClient(basePath) {

    @Throws(ServerException::class)
    suspend fun updateCredIssuanceExportStateUsingPUT(
        requestUpdate: SWDKCredIssuanceExportStateRequestUpdate,
        swdkConfigKey: Long,
        auth: RequestOwner? = null
    ): SWDKConfigResponse {
        // The explicit serializer sets the JSON shape of the body, and auth is passed on to
        // request unchanged, including when it is the default null.
        val requestBody = json.encodeToString(
            serializer<SWDKCredIssuanceExportStateRequestUpdate>(),
            requestUpdate
        )
        // The Long key is written in plain decimal, so a key of 42 gives
        // "/v3/swdk-config/cred-issuance-data-state/42".
        val path = "/v3/swdk-config/cred-issuance-data-state/{swdkConfigKey}".replace(
            "{" + "swdkConfigKey" + "}",
            "$swdkConfigKey"
        )
        // The Content-Type header marks the encoded string as JSON.
        val response = request<SWDKConfigResponse>(
            RequestConfig(
                method = RequestMethod.PUT,
                path = path,
                headers = mutableMapOf(
                    Pair("Content-Type", "application/json")
                )
            ), requestBody, auth
        )

        // Only the Success branch returns a value, and every other outcome ends in an exception.
        when(response){
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.Success -> {
                val data: Any? = response.data
                // The body may arrive as an HttpResponse, which is read as text here, or as a
                // ready String; any other value, null included, makes the cast throw before
                // logging.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                // The raw body goes to saveResponseTime before decoding, so this call still runs
                // if the decode that follows fails.
                saveResponseTime(body)
                // The same json instance that encoded the request decodes the reply.
                return json.decodeFromString(serializer<SWDKConfigResponse>(), body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    @Throws(ServerException::class)
    suspend fun updateDataExportStateUsingPUT(
        requestUpdate: SWDKDataExportStateRequestUpdate,
        swdkConfigKey: Long,
        auth: RequestOwner? = null
    ): SWDKConfigResponse {
        val requestBody = json.encodeToString(
            serializer<SWDKDataExportStateRequestUpdate>(),
            requestUpdate
        )
        // A key of 42 gives "/v3/swdk-config/data-export-state/42".
        val path = "/v3/swdk-config/data-export-state/{swdkConfigKey}".replace(
            "{" + "swdkConfigKey" + "}",
            "$swdkConfigKey"
        )
        val response = request<SWDKConfigResponse>(
            RequestConfig(
                method = RequestMethod.PUT,
                path = path,
                headers = mutableMapOf(
                    Pair("Content-Type", "application/json")
                )
            ), requestBody, auth
        )

        // This is the same response handling as the credential issuance update.
        when(response){
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.Success -> {
                val data: Any? = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                saveResponseTime(body)
                return json.decodeFromString(serializer<SWDKConfigResponse>(), body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * Here auth comes after the key, just as in the other two methods, so positional calls line up
     * across all three.
     */
    @Throws(ServerException::class)
    suspend fun updateDelegateAuthenticateUsingPUT(
        requestUpdate: SwdkDelegateAuthenticateUpdateRequest,
        swdkConfigKey: Long
    , auth: RequestOwner? = null): SWDKConfigResponse {
        val requestBody = json.encodeToString(
            serializer<SwdkDelegateAuthenticateUpdateRequest>(),
            requestUpdate
        )
        // The key sits in the middle of this path, so a key of 7 gives
        // "/v3/swdk-config/7/delegate-auth".
        val path = "/v3/swdk-config/{swdkConfigKey}/delegate-auth".replace(
            "{" + "swdkConfigKey" + "}",
            "$swdkConfigKey"
        )
        val response = request<SWDKConfigResponse>(
            requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = path,
                headers = mutableMapOf(
                    Pair("Content-Type", "application/json")
                )
            ), requestBody,auth
        )
        // The branches are listed in a different order, but each one does the same as in the other
        // two methods.
        when(response){
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ServerError -> throw response.swdkError
            is Response.Success -> {
                val data: Any? = response.data
                // As above, a body that is neither an HttpResponse nor a String makes the cast
                // throw.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                saveResponseTime(body)
                // The result is the decoded configuration that the server returned after the
                // update.
                return json.decodeFromString(serializer<SWDKConfigResponse>(), body)
            }
        }
    }
}
