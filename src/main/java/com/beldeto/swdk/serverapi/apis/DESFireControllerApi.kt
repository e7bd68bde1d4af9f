/*
 * Sends JSON POST requests for two DESFire endpoints and turns the replies into response models.
 * Each method serializes its request model with the shared ApiClient.json and builds a
 * RequestConfig with a JSON content type and no query parameters. It then passes that config, the
 * body and the optional RequestOwner to the inherited request function. On success the payload
 * becomes text, is logged, is passed to ApiClient.saveResponseTime and is decoded; client and
 * server errors are rethrown as the response's swdkError.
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
import com.beldeto.swdk.serverapi.models.DesfireDiversificationInfoRequest
import com.beldeto.swdk.serverapi.models.DesfireKeyDiversificationInfoResponseModel
import com.beldeto.swdk.serverapi.models.SunAppConfigRequestModel
import com.beldeto.swdk.serverapi.models.SunAppConfigValidResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * basePath is a suspending supplier handed unchanged to ApiClient, which the requests below rely
 * on for the server address.
 */
class DESFireControllerApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Posts the request to /v3/desfire/diversification-info and returns the decoded model, or
     * throws the response's swdkError when the reply is a client or server error.
     */
    @Throws(ServerException::class)
    suspend fun getKeyDiversificationInfoUsingPOST(desfireDiversificationInfoRequest: DesfireDiversificationInfoRequest, auth: RequestOwner? = null): DesfireKeyDiversificationInfoResponseModel {

        val localVariableBody: kotlin.String = ApiClient.json.encodeToString(desfireDiversificationInfoRequest)
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.collections.List<kotlin.String>> = emptyMap()
        val localVariableHeaders: kotlin.collections.Map<kotlin.String, kotlin.String> = emptyMap()
        val localContentHeaders: kotlin.collections.Map<kotlin.String, kotlin.String> = mapOf("Content-Type" to "application/json")
        val localVariableAllHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Order matters: the content headers are added second, so a "Content-Type" entry in the
        // general headers would be overwritten with "application/json".
        localVariableAllHeaders.putAll(localVariableHeaders)
        localVariableAllHeaders.putAll(localContentHeaders)
        val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/v3/desfire/diversification-info",
        headers = localVariableAllHeaders,
        query = localVariableQuery)

        // The result is held as Response<*>, so the success payload below has no static type and
        // must be checked and cast by hand.
        val localVariableResponse: Response<*> = request<DesfireKeyDiversificationInfoResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        when (localVariableResponse) {
            is Response.Success<*> -> {
                if (DesfireKeyDiversificationInfoResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as DesfireKeyDiversificationInfoResponseModel
                }
                // The payload is either a raw HTTP response or an already prepared JSON string
                val localVariableData = localVariableResponse.data
                // bodyAsText suspends while it reads the body. A payload that is neither an
                // HttpResponse nor a String fails the cast with a ClassCastException, not a
                // ServerException.
                val localVariableText: kotlin.String = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as kotlin.String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                // Receives the raw text before decoding, so it still runs when the decode below
                // fails.
                ApiClient.saveResponseTime(localVariableText)
                // The target type is inferred from the return type. A body that does not match the
                // model throws a kotlinx serialization exception, which the @Throws declaration
                // does not name.
                return ApiClient.json.decodeFromString(localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

    /**
     * Posts the SUN app configuration to /v3/desfire/sunapp-config with the same header, request
     * and decode steps as the method above, and returns its validation result.
     */
    @Throws(ServerException::class)
    suspend fun validateSunConfig(sunAppConfigRequestModel: SunAppConfigRequestModel, auth: RequestOwner? = null): SunAppConfigValidResponseModel {

        val localVariableBody: kotlin.String = ApiClient.json.encodeToString(sunAppConfigRequestModel)
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.collections.List<kotlin.String>> = emptyMap()
        val localVariableHeaders: kotlin.collections.Map<kotlin.String, kotlin.String> = emptyMap()
        val localContentHeaders: kotlin.collections.Map<kotlin.String, kotlin.String> = mapOf("Content-Type" to "application/json")
        val localVariableAllHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableAllHeaders.putAll(localVariableHeaders)
        // As above, content headers go in last, so the JSON content type wins over any same-named
        // general header.
        localVariableAllHeaders.putAll(localContentHeaders)
        val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/v3/desfire/sunapp-config",
        headers = localVariableAllHeaders,
        query = localVariableQuery)

        val localVariableResponse: Response<*> = request<SunAppConfigValidResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        when (localVariableResponse) {
            is Response.Success<*> -> {
                if (SunAppConfigValidResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SunAppConfigValidResponseModel
                }
                // The payload is either a raw HTTP response or an already prepared JSON string
                val localVariableData = localVariableResponse.data
                // Same handling as the first method: HttpResponse payloads are read as text, other
                // payloads must already be Strings.
                val localVariableText: kotlin.String = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as kotlin.String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // Decoding into SunAppConfigValidResponseModel happens only after logging and
                // saveResponseTime, so both still see a body that later fails to decode.
                return ApiClient.json.decodeFromString(localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
}
