/*
 * Wraps four server endpoints as suspend calls, two GETs that take query values and two POSTs that
 * send a JSON body. Each method builds a query map and a header map, packs them with a method and
 * path template into a RequestConfig, and hands that to the inherited request call. It then reads
 * the Success payload as text, logs it, passes it to saveResponseTime and decodes it with the
 * inherited json instance into the method's return type. Error results are rethrown, so callers
 * get either a decoded model or an exception. The class keeps no state of its own beyond what
 * ApiClient holds.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseListPreviewCanvasResponse
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.PassDesignResponse
import com.beldeto.swdk.serverapi.models.PreviewCanvasRequest
import com.beldeto.swdk.serverapi.models.SignPassRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The base path is a suspend lambda handed unchanged to ApiClient, so this class never reads or
 * caches it.
 */
class UserCredentialsApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * generateSpecKey
     *
     * @param mac   (optional)
     * @return APIResponsestring
     */
    suspend fun generateSpecKeyUsingGET(
        mac: kotlin.String?,
        auth: RequestOwner? = null,
    ): APIResponsestring {

        // Every query key is always sent, with an empty list when the value is missing
        val localVariableParameters = mapOf("mac" to listOfNotNull(mac))

        // No custom headers are needed for this GET, so the map stays empty.
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf()

        // The {?mac} suffix in the path template names the same key as the params map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/virtual-credential/gen-virtual-key{?mac}",
            headers = localVariableHeaders,
            params = localVariableParameters
        )

        @Suppress("UNCHECKED_CAST")
        val localVarResponse = request<APIResponsestring>(
            localVariableConfig,
            auth = auth
        )

        // This when has no else branch and is used as the return value. Only Success yields a
        // result. Client and server errors rethrow their swdkError, and Informational or
        // Redirection results throw NotImplementedError.
        return when (localVarResponse) {
            is Response.Success -> {
                if (APIResponsestring::class == FileResponseBase::class) {
                    return FileResponseBase(localVarResponse.data as HttpResponse) as APIResponsestring
                }
                // The payload is either the raw HTTP response or an already read body
                val data: Any? = localVarResponse.data
                // A payload that is neither an HttpResponse nor a String, including null, fails
                // this cast with a ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The whole body is logged at verbose level, tagged with this object's string form
                // and the response id.
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                // This runs before decoding, so it is reached even when the body later fails to
                // parse.
                saveResponseTime(body)
                // kotlinx.serialization throws if the body does not match APIResponsestring, so
                // malformed JSON surfaces to the caller as an exception.
                json.decodeFromString<APIResponsestring>(body)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * getVirtualCredentialByUser
     *
     * @param fwbuild  (optional)
     * @param mac  (optional)
     * @param userKey
     * @return APIResponsestring
     */
    suspend fun getVirtualCredentialByUserUsingGET(
        fwbuild: kotlin.String?,
        mac: kotlin.String?,
        userKey: kotlin.Long,
        auth: RequestOwner? = null,
    ): APIResponsestring {

        // Every query key is always sent, with an empty list when the value is missing
        val localVariableParameters = mapOf(
            "fwbuild" to listOfNotNull(fwbuild),
            "mac" to listOfNotNull(mac),
            "userKey" to listOfNotNull(userKey.toString())
        )

        // Here userKey is a required Long and is always converted to a one-element list, for
        // example 42 becomes ["42"]. A null fwbuild or mac gives an empty list instead.
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf()

        // The template lists the three query keys in the same order as the params map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/virtual-credential/allbyuser{?fwbuild,mac,userKey}",
            headers = localVariableHeaders,
            params = localVariableParameters
        )

        @Suppress("UNCHECKED_CAST")
        val localVarResponse = request<APIResponsestring>(
            localVariableConfig,
            auth = auth
        )

        // The branches work the same way as in generateSpecKeyUsingGET, decoding into
        // APIResponsestring on success.
        return when (localVarResponse) {
            is Response.Success -> {
                if (APIResponsestring::class == FileResponseBase::class) {
                    return FileResponseBase(localVarResponse.data as HttpResponse) as APIResponsestring
                }
                // The payload is either the raw HTTP response or an already read body
                val data: Any? = localVarResponse.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                saveResponseTime(body)
                json.decodeFromString<APIResponsestring>(body)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * previewVisualCard
     *
     * @param canvasDataRequest  
     * @return APIResponseListPreviewCanvasResponse
     */
    suspend fun previewVisualCardUsingPOST(
        canvasDataRequest: PreviewCanvasRequest,
        auth: RequestOwner? = null,
    ): APIResponseListPreviewCanvasResponse {

        // This POST carries no query values, so an empty map is passed to keep the RequestConfig
        // shape uniform.
        val localVariableParameters = mutableMapOf<String, List<String>>()

        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf()

        // This header is set because the body is sent as a JSON-encoded string rather than a typed
        // object.
        localVariableHeaders["Content-Type"] = "application/json"

        // The path has no template expansion, since all input travels in the body.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/visualTemplate/preview/canvas",
            headers = localVariableHeaders,
            params = localVariableParameters
        )

        // Encoding happens before request is called, so a serialization failure throws before any
        // network traffic.
        @Suppress("UNCHECKED_CAST")
        val localVariableBody =
            json.encodeToString(canvasDataRequest)

        // The encoded body is the second positional argument, which the GET methods leave out.
        val localVarResponse = request<APIResponseListPreviewCanvasResponse>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        )

        return when (localVarResponse) {
            is Response.Success -> {
                if (APIResponseListPreviewCanvasResponse::class == FileResponseBase::class) {
                    return FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseListPreviewCanvasResponse
                }
                // The payload is either the raw HTTP response or an already read body
                val data: Any? = localVarResponse.data
                // As in the GET methods, the body comes from either the raw response or an
                // already-read String.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                saveResponseTime(body)
                // The result is decoded as a list-bearing wrapper type, so the JSON must match
                // that envelope shape.
                json.decodeFromString<APIResponseListPreviewCanvasResponse>(body)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * signPasskit
     *
     * @param signPassRequest  
     * @return PassDesignResponse
     */
    suspend fun signPasskitUsingPOST(
        signPassRequest: SignPassRequest,
        auth: RequestOwner? = null,
    ): PassDesignResponse {

        // This is another body-only POST, so the query map stays empty.
        val localVariableParameters = mutableMapOf<String, List<String>>()

        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf()

        // This must match the JSON encoding done below for the server to parse the
        // SignPassRequest.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/visualTemplate/pass-design",
            headers = localVariableHeaders,
            params = localVariableParameters
        )

        // SignPassRequest must be serializable by the inherited json instance, or this throws
        // before any request is sent.
        @Suppress("UNCHECKED_CAST")
        val localVariableBody =
            json.encodeToString(signPassRequest)

        // The type argument ties the request to PassDesignResponse, the same type decoded below.
        val localVarResponse = request<PassDesignResponse>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        )

        return when (localVarResponse) {
            is Response.Success -> {
                if (PassDesignResponse::class == FileResponseBase::class) {
                    return FileResponseBase(localVarResponse.data as HttpResponse) as PassDesignResponse
                }
                // The payload is either the raw HTTP response or an already read body
                val data: Any? = localVarResponse.data
                // A null payload or one of an unexpected type fails here with a
                // ClassCastException, before any logging or decoding.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                saveResponseTime(body)
                // Unlike the other three methods, the decode target is not an APIResponse wrapper
                // but PassDesignResponse directly.
                json.decodeFromString<PassDesignResponse>(body)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
