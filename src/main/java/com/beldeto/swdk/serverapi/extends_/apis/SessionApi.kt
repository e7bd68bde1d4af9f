/*
 * Fetches portal settings and version data from the server with GET requests built on the
 * inherited ApiClient request machinery. The retrieve method asks for a settings script and parses
 * it with PortalSettingsDto.fromJavaScript. The getVersion and getServerTime methods both go
 * through getObject, which calls the version endpoint and decodes the body into whatever type the
 * caller asks for. On the text paths, each successful body is logged and passed to
 * saveResponseTime before parsing, and client or server errors are rethrown as the response's
 * swdkError.
 */
package com.beldeto.swdk.serverapi.extends_.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.PortalSettingsDto
import com.beldeto.swdk.serverapi.models.VersionDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class SessionApi(
    basePath: suspend () -> String,
) : ApiClient(basePath) {
    companion object {
        private const val TIME_KEY = "TIME"
        const val VERSION_CLIENT_KNOWN_DEFAULT: String = "2.0.5.999"
    }

    @Throws(ServerException::class)
    suspend fun retrieve(
        sdkVersion: String,
    ): PortalSettingsDto {
        val localVariableBody = null
        val localVariableHeaders = mapOf(
            "Accept" to "*/*",
        )
        // The {versionClientKnown} placeholder is replaced textually, and the fixed headers are
        // copied into a fresh mutable map for the config.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/appSettings.js?version={versionClientKnown}".replace(
                "{" + "versionClientKnown" + "}",
                sdkVersion.ifEmpty { VERSION_CLIENT_KNOWN_DEFAULT },
            ),
            headers = mutableMapOf<String, String>().apply { putAll(localVariableHeaders) },
            query = emptyMap(),
        )

        val localVariableResponse = request<String>(
            localVariableConfig,
            localVariableBody,
        )

        // The settings are delivered as a script, so the raw body is parsed instead of JSON-decoded
        return PortalSettingsDto.fromJavaScript(
            when (localVariableResponse) {
                is Response.Success -> {
                    val data = localVariableResponse.data
                    // The success payload may be either the raw HttpResponse or an already-read
                    // String; any other type fails this cast.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose(
                        "$this[${localVariableResponse.id}]",
                        "Response: $body",
                    )
                    // Runs before parsing, so the response time is saved even if fromJavaScript
                    // later rejects the body.
                    saveResponseTime(body)
                    body
                }

                is Response.ClientError -> throw localVariableResponse.swdkError
                is Response.ServerError -> throw localVariableResponse.swdkError
                is Response.Informational -> TODO()
                is Response.Redirection -> TODO()
            }
        )
    }

    @Throws(ServerException::class)
    suspend fun getVersion(
        sdkVersion: String,
    ): VersionDto {
        return getObject<VersionDto>(sdkVersion)
    }

    /**
    * Reference time from server
    *
    * @param sdkVersion
    * @return Long?
    */
    suspend fun getServerTime(
        sdkVersion: String,
    ): Long? {
        // Decodes the version response as an untyped JsonObject, so TIME can be read without it
        // being a VersionDto field.
        val versionJson = getObject<JsonObject>(sdkVersion)
        if(versionJson.containsKey(TIME_KEY)){
            // Throws if TIME is present but is not a primitive holding a long; a missing key
            // returns null instead.
            return versionJson.getValue(TIME_KEY).jsonPrimitive.long
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    private suspend inline fun <reified T : Any> getObject(
        sdkVersion: String,
    ): T {
        val localVariableBody = null
        val localVariableHeaders = mutableMapOf<String, String>()
        // sdkVersion is appended unescaped, so an empty value requests "/version/".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/version/" + sdkVersion,
            headers = localVariableHeaders,
            query = emptyMap(),
        )

        val localVariableResponse = request<T>(
            localVariableConfig,
            localVariableBody,
        )

        return when (localVariableResponse) {
            is Response.Success -> {
                // For FileResponseBase the HttpResponse itself is wrapped, so the body is not
                // read, logged or time-saved.
                if (T::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as T
                } else {
                    val data = localVariableResponse.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose(
                        "$this[${localVariableResponse.id}]",
                        "Response: $body",
                    )
                    saveResponseTime(body)
                    // Uses the json instance inherited from ApiClient, whose decoding settings
                    // decide how unknown or missing fields are handled.
                    json.decodeFromString<T>(body)
                }
            }

            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
