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
import com.beldeto.swdk.serverapi.models.ListTrustedIssuerCardSystemResponseModel

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import kotlinx.serialization.builtins.nullable

class CardSystemApi : ApiClient() {

    /**
     * Get trusted issuer DESFire summary by system key
     * @param systemKey
     * @param auth owner of the request
     * @return ListTrustedIssuerCardSystemResponseModel
     */
    suspend fun fetchAllDesfireSummaryBySystemKeyUsingGET(
        systemKey: Long,
        auth: RequestOwner?
    ): ListTrustedIssuerCardSystemResponseModel {

        val _headers = mutableMapOf<String, String>()
        _headers.putAll(mapOf("Content-Type" to "application/json"))

        // The Long key is inserted as decimal text, so 42 gives
        // "/v3/card-system/desfire-summary/42".
        val config = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/desfire-summary/{systemKey}".replace(
                "{" + "systemKey" + "}",
                "$systemKey"
            ),
            query = emptyMap(),
            headers = _headers
        )
        // This number tags every log line for this call, so its request, error and response
        // entries can be matched.
        val _reqUid = ApiClient.getNextNumber()

        // Join base path and request path with exactly one slash between them
        var baseUrl = basePath()
        // Anything from "{?" onward, a URI-template query part, is cut off before joining.
        val path = config.path.split("{?")[0]
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        val url = baseUrl + path

        val httpRequestBuilder = this.buildRequestData {
            url(url)
            method = HttpMethod(config.method.name)
            config.headers.forEach { (key, value) -> header(key, value) }
            config.query.forEach { (key, value) -> parameter(key, value) }
        }

        val httpResponse = HttpStatement(httpRequestBuilder, httpClient).execute()
        val response: Response<Any> = if (httpResponse.status.isSuccess()) {
            Response.Success(data = httpResponse, id = _reqUid)
        } else {
            val statusCode = httpResponse.status.value
            // The error body is read once here and reused for the log, the status description and
            // the ResponseException.
            val errorText = httpResponse.bodyAsText()
            Logger.debug("${toString()}[$_reqUid]", "Exception[$tag] -> StatusCode = $statusCode, Error = $errorText")
            when(statusCode) {
                in 500..599 -> {
                    // Only 504 maps to a timeout code; every other 5xx becomes an
                    // unhandled-exception code carrying the raw status.
                    when(statusCode) {
                        HttpStatusCode.GatewayTimeout.value -> Response.ServerError(
                            statusDescription = "504 Gateway Time-out",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                statusCode = statusCode
                            )
                        )
                        else -> Response.ServerError(
                            statusDescription = "Server Error Code: $statusCode",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                statusCode = statusCode
                            )
                        )
                    }
                }
                else -> {
                    // First try the structured appEvent error. If that body fails to decode or has
                    // no appEvent, fall back to the plain ErrorResponse, using "Unknown" when that
                    // also fails.
                    val serverException = runCatching {
                        ApiClient.json.decodeFromString(ErrorDetailsResponse.serializer(), errorText).appEvent
                    }.getOrNull()
                        ?.let {
                        ServerException(
                            ServerErrorCode.find(it),
                            statusCode,
                            auth?.accountId,
                            auth?.userId,
                            ApiClient.json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                it.properties.toString()
                            ),
                            httpResponse.call.request.url.toString(),
                            null
                        )
                    }
                        ?: run {
                            val errorResponse = runCatching {
                                ApiClient.json.decodeFromString(ErrorResponse.serializer(), errorText)
                            }.getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("${toString()}[$_reqUid]", "Error = $errorResponse")
                            ServerException(
                                code = ServerErrorCode.findByMessage(errorResponse.error),
                                statusCode = statusCode
                            )
                        }

                    // This is reached only for non-2xx statuses below 500. 3xx and other 4xx
                    // statuses become error responses, and anything else is rethrown with the
                    // cached body.
                    when(statusCode) {
                        HttpStatusCode.BadRequest.value -> {
                            when(serverException.code) {
                                // A 400 whose decoded code is NOT_FOUND is treated as success with
                                // an empty JSON body. The model's simple name is not "List", so
                                // the body is "{}", and it is decoded at the end like any other
                                // success body.
                                ServerErrorCode.NOT_FOUND -> Response.Success(data = if (ListTrustedIssuerCardSystemResponseModel::class.simpleName == "List") "[]" else "{}")

                                else -> Response.ClientError(
                                    statusDescription = errorText,
                                    swdkError = serverException
                                )
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkError = serverException)
                        in 400..499 -> Response.ClientError(
                            statusDescription = errorText,
                            swdkError = serverException
                        )
                        else -> throw ResponseException(response = httpResponse, cachedResponseText = errorText)
                    }
                }
            }
        }
        // Errors are thrown as their ServerException, and 1xx or 3xx outcomes end in
        // NotImplementedError.
        return when (response) {
            is Response.Success -> {
                if (ListTrustedIssuerCardSystemResponseModel::class == FileResponseBase::class) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    return FileResponseBase(response.data as HttpResponse) as ListTrustedIssuerCardSystemResponseModel
                } else {
                    // Data is the unread HttpResponse from a 2xx status, or the literal String set
                    // for the NOT_FOUND case.
                    val responseText = if (response.data is HttpResponse) { (response.data as HttpResponse).bodyAsText() } else { (response.data as String) }
                    Logger.verbose("${toString()}[${response.id}]", "Response: $responseText")
                    // The raw response text is recorded before decoding, so it is kept even if
                    // decoding then throws.
                    ApiClient.saveResponseTime(responseText)
                    return ApiClient.json.decodeFromString(ListTrustedIssuerCardSystemResponseModel.serializer(), responseText)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
