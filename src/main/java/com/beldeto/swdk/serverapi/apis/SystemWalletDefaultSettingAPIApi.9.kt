package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingResponseModel

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.builtins.nullable

@Suppress("UNCHECKED_CAST")
class SystemWalletDefaultSettingAPIApi : ApiClient {

    /**
     * Update default STWallet
     *
     * @param walletDefaultSettingId WalletDefaultSetting id
     * @return [SystemWalletDefaultSettingResponseModel]
     */
    suspend fun updateSTWalletUsingPUT(
        walletDefaultSettingId: Long,
        auth: RequestOwner?
    ): SystemWalletDefaultSettingResponseModel? {
        val localVariableHeaders = mutableMapOf<String, String>().apply {
            putAll(emptyMap())
            putAll(mapOf("Content-Type" to "application/json"))
        }
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sys/wallet-setting/st-wallet/{walletDefaultSettingId}"
                .replace("{walletDefaultSettingId}", walletDefaultSettingId.toString()),
            localVariableHeaders,
            emptyMap()
        )
        // The same id tags the built request, the log lines and the Success result, so log entries
        // of one call can be matched.
        val requestId = nextNumber

        // Join base path and request path with exactly one "/" between them
        var baseUrl = basePath()
        // Anything from "{?" on, an unexpanded query template, is cut off; this path has none, so
        // it passes whole.
        val path = localVariableConfig.path.split("{?")[0]
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        val localVariableUrl = baseUrl + path

        val localVariableRequest = buildRequestData(
            url = localVariableUrl, config = localVariableConfig, requestId = requestId, requestOwner = auth
        )
        val response = HttpStatement(localVariableRequest, httpClient).execute()
        val responseInner: Response<*> = when (response.status.value) {
            in 200..299 -> Response.Success(response, id = requestId)
            else -> {
                val code: Int = response.status.value
                // The body is read once and reused for logging, error decoding and the thrown
                // exception.
                val errorContent = response.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[$tag] -> StatusCode = $code, Error = $errorContent"
                )
                when (code) {
                    in 500..599 -> {
                        // A 504 maps to ERROR_PROCESS_TIMEOUT; every other 5xx maps to
                        // ERROR_EXCEPTION_UNHANDLED.
                        if (code == 504) {
                            val ste = ServerException(
                                code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                statusCode = code
                            )
                            Response.ServerError<Any>(
                                error = ste,
                                message = "504 Gateway Time-out",
                            )
                        } else {
                            val ste = ServerException(
                                code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                statusCode = code
                            )
                            Response.ServerError<Any>(
                                message = "Server Error Code: $code",
                                error = ste,
                            )
                        }
                    }

                    else -> {
                        // runCatching lets a non-JSON or differently shaped body fall through to
                        // the ErrorResponse fallback instead of throwing.
                        val clientError = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errorContent).appEvent
                        }.getOrNull()
                        // The structured appEvent is preferred; the plain "error" message lookup
                        // is used only when no appEvent could be decoded.
                        val ste = if (clientError != null) {
                            ServerException(
                                code = ServerErrorCode.find(clientError),
                                statusCode = code,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = json.decodeFromString(
                                    AppEventProperties.serializer().nullable,
                                    clientError.properties.toString()
                                ),
                                path = response.call.request.url.toString(),
                            )
                        } else {
                            val error = runCatching {
                                json.decodeFromString(ErrorResponse.serializer(), errorContent)
                            }.getOrNull() ?: ErrorResponse(error = "Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(code = ServerErrorCode.findByMessage(error.error), statusCode = code)
                        }

                        when (code) {
                            400 -> {
                                // A 400 whose error resolves to NOT_FOUND becomes a success with
                                // body "{}", so the caller gets a model decoded from an empty JSON
                                // object instead of an exception.
                                if (ste.code == ServerErrorCode.NOT_FOUND) Response.Success("{}")
                                else Response.ClientError<Any>(
                                    message = errorContent,
                                    error = ste,
                                )
                            }
                            in 300..399 -> {
                                Response.Redirection<Any>(
                                    error = ste
                                )
                            }
                            in 401..499 -> {
                                Response.ClientError<Any>(
                                    message = errorContent,
                                    error = ste,
                                )
                            }

                            else -> throw ResponseException(response = response, cachedResponseText = errorContent)
                        }
                    }
                }
            }
        }
        return when (responseInner) {
            is Response.Success -> {
                if (SystemWalletDefaultSettingResponseModel::class == FileResponseBase::class) {
                    val fileResponse = responseInner.data as HttpResponse
                    FileResponseBase(fileResponse = fileResponse) as SystemWalletDefaultSettingResponseModel
                } else {
                    // Data is the raw HttpResponse for real 2xx replies, or the "{}" string
                    // produced by the NOT_FOUND mapping for 400.
                    val content = when (responseInner.data) {
                        is HttpResponse -> (responseInner.data as HttpResponse).bodyAsText()
                        else -> responseInner.data as String
                    }
                    Logger.verbose("$this[${responseInner.id}]", "Response: $content")

                    // This is called with the raw text before decoding, so it runs even if
                    // decoding then fails.
                    saveResponseTime(content)
                    val serializer = SystemWalletDefaultSettingResponseModel.serializer()
                    json.decodeFromString(serializer, content)
                }
            }

            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw responseInner.swdkError as Throwable
            is Response.ServerError -> throw responseInner.swdkError as Throwable
        }
    }
}
