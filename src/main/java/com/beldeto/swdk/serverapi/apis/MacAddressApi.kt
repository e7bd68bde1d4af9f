/*
 * Sends a factory request as JSON in a POST to /v3/mac-address and turns the outcome into a
 * decoded response model or a thrown error. The request body is encoded with the shared
 * ApiClient.json instance, and a RequestConfig is built with headers and an empty query. Both are
 * passed with the optional owner to the inherited request helper. The result is then branched on
 * its Response subtype. On success, the body text is logged, handed to ApiClient.saveResponseTime
 * and decoded with the same json instance.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SabreFactoryRequestDto
import com.beldeto.swdk.serverapi.models.SabreFactoryResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The base path is supplied as a suspending provider and forwarded unchanged to ApiClient.
 */
class MacAddressApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Allocates a MAC address for the given factory request.
     *
     * @param sabreFactoryRequest Details about device, and factory
     * @param auth Owner of the request, if any
     * @return SabreFactoryResponseModel
     * @throws NotImplementedError If the API returns an informational or redirection response
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun allocateMacAddressUsingPOST(sabreFactoryRequest: SabreFactoryRequestDto, auth: RequestOwner? = null): SabreFactoryResponseModel {
        // The same ApiClient.json instance decodes the reply below, so encoding and decoding share
        // one configuration.
        val localVariableBody = ApiClient.json.encodeToString(sabreFactoryRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/mac-address",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The type argument names the expected model, but the returned data stays untyped; the
        // text is decoded further down.
        val localVariableResponse = request<SabreFactoryResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        return when (localVariableResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response
                if (SabreFactoryResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SabreFactoryResponseModel
                }
                val localVariableData = localVariableResponse.data
                // Data may arrive as an HttpResponse, whose body is read as text by a suspending
                // call, or as a String; any other type fails the cast with ClassCastException.
                val localVariableText = if (localVariableData is HttpResponse) {
                    localVariableData.bodyAsText()
                } else {
                    localVariableData as String
                }
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                // This runs before decoding, so the text is recorded even when decoding then
                // throws.
                ApiClient.saveResponseTime(localVariableText)
                ApiClient.json.decodeFromString<SabreFactoryResponseModel>(localVariableText)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
