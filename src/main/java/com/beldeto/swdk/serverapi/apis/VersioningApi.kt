/*
 * Calls two server endpoints, a version lookup and a crash-log upload, through the request
 * machinery inherited from ApiClient. Each method fills its path template with the caller's
 * arguments, sends a JSON Content-Type header with an empty query, and passes the optional
 * RequestOwner on as auth. A successful reply is read as text, logged, handed to
 * ApiClient.saveResponseTime and decoded with the shared ApiClient.json into the declared return
 * type. Client and server errors are thrown as the response's swdkError, so callers get either a
 * decoded value or an exception.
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
import com.beldeto.swdk.serverapi.models.CrashLogModel
import com.beldeto.swdk.serverapi.models.ResponseEntity
import com.beldeto.swdk.serverapi.models.VersionDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The suspend basePath provider goes straight to ApiClient; the paths built below are relative and
 * start with "/v3/".
 */
class VersioningApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * GET SDK version using the client's input version.
     * @param clientVersion Version client send
     * @return VersionDto
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getUsingGET10(clientVersion: String, auth: RequestOwner? = null): VersionDto {
        // create path and map variables
        val localVariableBody: kotlin.Any? = null
        // The query map is empty, so the version string travels only in the path.
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: Map<String, String> = mapOf()
        val contentTypeHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val requestHeaders: MutableMap<String, String> = mutableMapOf()
        requestHeaders.putAll(localVariableHeaders)
        // Content-Type is added last, so it would replace a same-named local header; here the map
        // ends up holding only that one header.
        requestHeaders.putAll(contentTypeHeaders)

        // The version is inserted verbatim by replace, so "2.1.0" yields "/v3/version/2.1.0"; this
        // GET sends a null body.
        val localVariableResponse =
            request<VersionDto>(
                RequestConfig(
                    RequestMethod.GET,
                    "/v3/version/{clientVersion}".replace("{clientVersion}", clientVersion),
                    headers = requestHeaders,
                    query = localVariableQuery
                ),
                bodyData = localVariableBody, auth = auth
            )

        // Error responses are not returned: their swdkError is thrown to the caller.
        return when (localVariableResponse) {
            is Response.Success -> {
                if (VersionDto::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as VersionDto
                } else {
                    // the payload is either the raw HTTP response or an already read body
                    val responseData: kotlin.Any? = localVariableResponse.data
                    // An HttpResponse is read with the suspending bodyAsText; any other payload is
                    // cast to String, so a null or non-string payload fails with
                    // ClassCastException.
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else responseData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                    // The raw body is recorded before decoding, so this still runs when the decode
                    // on the next line fails.
                    ApiClient.saveResponseTime(responseBody)
                    // Malformed JSON or a body that does not match VersionDto makes
                    // decodeFromString throw a SerializationException.
                    ApiClient.json.decodeFromString(VersionDto.serializer(), responseBody)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Track application exception.
     * @param accountKey customer account key
     * @param app The Application Name that crashed
     * @param model CrashLogModel
     * @return ResponseEntity
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun trackCrashLogUsingPOST(accountKey: String, app: String, model: CrashLogModel, auth: RequestOwner? = null): ResponseEntity {
        // create path and map variables
        val localVariableBody: String = ApiClient.json.encodeToString(CrashLogModel.serializer(), model)
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: Map<String, String> = mapOf()
        val contentTypeHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")
        val requestHeaders: MutableMap<String, String> = mutableMapOf()
        requestHeaders.putAll(localVariableHeaders)
        requestHeaders.putAll(contentTypeHeaders)

        // With app "Demo" and accountKey "K1" the path becomes "/v3/log/Demo/K1"; the body is the
        // model already encoded to a JSON string by ApiClient.json.
        val localVariableResponse =
            request<ResponseEntity>(
                RequestConfig(
                    RequestMethod.POST,
                    "/v3/log/{app}/{accountKey}".replace("{accountKey}", accountKey).replace("{app}", app),
                    headers = requestHeaders,
                    query = localVariableQuery
                ),
                bodyData = localVariableBody, auth = auth
            )

        return when (localVariableResponse) {
            is Response.Success -> {
                if (ResponseEntity::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as ResponseEntity
                } else {
                    // the payload is either the raw HTTP response or an already read body
                    val responseData: kotlin.Any? = localVariableResponse.data
                    // The reading rule is the same as in the version call: an HttpResponse is read
                    // as text, and anything else must already be a String.
                    val responseBody = if (responseData is HttpResponse) responseData.bodyAsText() else responseData as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                    ApiClient.saveResponseTime(responseBody)
                    // The reply is decoded with the shared json instance, so that instance's
                    // settings decide how fields that ResponseEntity lacks are treated.
                    ApiClient.json.decodeFromString(ResponseEntity.serializer(), responseBody)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
