/*
 * Calls three VAS endpoints over Ktor: a POST that checks a certificate, and two GETs that fetch a
 * VasConfigurationResponseModel, one by building-system key and one by VAS key. Every method
 * follows the same steps. It builds a RequestConfig, joins the result of basePath() to the path,
 * runs an HttpStatement on the inherited httpClient, maps the HTTP status to a Response variant,
 * throws for anything other than Success, and decodes the body text into the return type. An error
 * body is read first as ErrorDetailsResponse with an appEvent and then as ErrorResponse, to pick a
 * ServerErrorCode. basePath is a suspend function called on every request, so each call reads the
 * base URL again.
 */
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
import com.beldeto.swdk.serverapi.models.APIResponseVasCertificateDto
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.VasCertificateDto
import com.beldeto.swdk.serverapi.models.VasConfigurationResponseModel

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import kotlinx.serialization.builtins.nullable

/**
 * Passes the base-URL supplier on to ApiClient and keeps no fields of its own, so calls on one
 * instance share only what ApiClient holds.
 */
class VasApi(basePath: suspend () -> String): ApiClient(basePath) {

    /**
     * Serializes the DTO to JSON, posts it to /v3/vas/check-certificate and returns the decoded
     * APIResponseVasCertificateDto. auth is read only when an error body carries an appEvent, to
     * put its accountId and userId on the thrown ServerException.
     */
    suspend fun checkCertificateUsingPOST1(vasCertificateDTO: VasCertificateDto, auth: RequestOwner? = null): APIResponseVasCertificateDto {
        @Suppress("NAME_SHADOWING")
        val json = ApiClient.json
        json.serializersModule
        // The body is kept as a string so the exact text sent can also be attached as requestBody
        // to a ServerException built from an appEvent.
        val _body = json.encodeToString(VasCertificateDto.serializer(), vasCertificateDTO)
        val _query = mapOf<String, String>()
        val _form = mapOf<String, String>()
        // Headers are Content-Type plus the form map. With _form empty the merge adds nothing, but
        // a form key named Content-Type would replace this value.
        val _headers = mapOf("Content-Type" to "application/json")
        val requestConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/vas/check-certificate",
            headers = _headers + _form,
            query = _query
        )
        // This number tags every log line of the call as this[n] and is carried in the Success
        // response as its id, so a logged error can be matched to its request.
        val requestNumber = nextNumber
        var baseUrl = basePath.invoke()
        // Drop any "{?...}" query template from the path and join it to the base URL with exactly one slash
        val path = requestConfig.path.split("{?")[0]
        // The join checks both ends. A base of "svc" with the path "v3/x" gets a slash inserted,
        // while "svc" with "/v3/x" is joined as is.
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            // substringBeforeLast removes only the final slash. A base "svc/" with the path
            // "/v3/vas/check-certificate" gives "svc/v3/vas/check-certificate", and a base ending
            // in two slashes keeps one of them.
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        val requestUrl = baseUrl + path
        val requestData = buildRequestData {
            // The enum name is parsed as the HTTP verb, so RequestMethod.POST becomes the method
            // "POST".
            method = HttpMethod.parse(requestConfig.method.name)
            url(requestUrl)
            requestConfig.headers.forEach { (key, value) -> header(key, value) }
            requestConfig.query.forEach { (key, value) -> parameter(key, value) }
            // The JSON string is sent as the body text, and the Content-Type header added above
            // labels it as JSON.
            setBody(_body)
        }
        val callClient = HttpStatement(requestData, httpClient)
        
        // In Ktor, execute() without a block returns a response whose body has already been
        // received, so bodyAsText can be read after this point.
        val response = callClient.execute()

        // Only a 2xx status counts as success. The response is stored unread, and its body is read
        // only after the status checks have passed.
        val response1: Response<*> = if (response.status.isSuccess()) {
            Response.Success<Any>(response, null, requestNumber)
        } else {
            val exceptionStatusCode = response.status.value
            // The body of any non-2xx response is read once here, because both the log line and
            // the error decoding below use it.
            val exceptionBodyResponse = response.bodyAsText()

            Logger.debug("$this[$requestNumber]", "Exception[${this.tag}] -> StatusCode = $exceptionStatusCode, Error = $exceptionBodyResponse")
            when (exceptionStatusCode) {
                in 500..599 -> {
                    when (exceptionStatusCode) {
                        504 -> {
                            Response.ServerError(null, "504 Gateway Time-out", ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, exceptionStatusCode))
                        }
                        else -> {
                            Response.ServerError(null, "Server Error Code: $exceptionStatusCode", ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, exceptionStatusCode))
                        }
                    }
                }
                else -> {
                    // runCatching turns any body that does not decode as ErrorDetailsResponse,
                    // such as plain text or an empty string, into null, which sends the method to
                    // the ErrorResponse fallback.
                    val appEvent = runCatching {
                        json.decodeFromString(ErrorDetailsResponse.serializer(), exceptionBodyResponse).appEvent
                    }.getOrNull()

                    val swdkException: ServerException
                    if (appEvent != null) {
                        val code = ServerErrorCode.find(appEvent)
                        // The properties are decoded from their string form. A null renders as
                        // "null", which the nullable serializer decodes to null. This decode is
                        // not wrapped in runCatching, so a malformed value makes the serialization
                        // exception propagate out of the method.
                        val properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEvent.properties}")
                        // Only errors that carry an appEvent get the caller's ids, the final
                        // request URL and the sent body attached.
                        swdkException = ServerException(code, exceptionStatusCode, auth?.accountId, auth?.userId, properties = properties, url = response.call.request.url.toString(), requestBody = _body)

                    } else {
                        // If the body is not an ErrorResponse either, a placeholder with the
                        // message "Unknown" is used, so findByMessage always receives a string.
                        val error = runCatching { json.decodeFromString(ErrorResponse.serializer(), exceptionBodyResponse) }.getOrNull()
                            ?: ErrorResponse("Unknown")
                        Logger.debug("$this[${requestNumber}]", "Error = $error")

                        swdkException = ServerException(ServerErrorCode.findByMessage(error.error), exceptionStatusCode)
                    }

                    // Failures that are not 5xx are routed here. A 400 is checked first so that a
                    // NOT_FOUND code can become an empty success. 300..399 becomes Redirection and
                    // 401..499 becomes ClientError. Any other status, such as a 1xx or a code of
                    // 600 or above, throws Ktor's ResponseException at once.
                    when(exceptionStatusCode) {
                        // A 400 whose code resolves to NOT_FOUND becomes a Success carrying a JSON
                        // literal instead of raw data. simpleName here is
                        // "APIResponseVasCertificateDto", not "List", so the literal is "{}",
                        // which is later decoded as that type.
                        400 -> run {
                            if (swdkException.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success<String>(
                                    when(APIResponseVasCertificateDto::class.simpleName) {
                                        "List" -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else {
                                Response.ClientError(exceptionBodyResponse, swdkException)
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkException)
                        in 401..499 -> Response.ClientError(exceptionBodyResponse, swdkException)
                        else -> throw ResponseException(response, exceptionBodyResponse)
                    }
                }
            }
        }
        // Each non-success variant ends the call here. ClientError and ServerError throw their
        // ServerException, and Redirection throws NotImplementedError.
        when(response1) {
            is Response.ClientError -> throw response1.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ServerError -> throw response1.swdkError
            is Response.Success -> { /* do nothing */ }
        }

        // The cast cannot fail, since every other variant has already thrown above.
        @Suppress("UNCHECKED_CAST")
        response1 as Response.Success<*>

        if (APIResponseVasCertificateDto::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(response1.data as HttpResponse) as APIResponseVasCertificateDto
        }

        // data is the unread HttpResponse for a normal 2xx, and the "{}" string for the 400
        // NOT_FOUND case.
        val content = when(response1.data) {
            is HttpResponse -> response1.data.bodyAsText()
            else -> response1.data as String
        }
        Logger.verbose("$this[${response1.id}]", "Response: $content")
        ApiClient.saveResponseTime(content)
        json.serializersModule
        // Decoding failures surface as kotlinx.serialization exceptions to the caller, after the
        // body has been logged.
        return json.decodeFromString(APIResponseVasCertificateDto.serializer(), content)
    }

    /**
     * The same pipeline as the certificate check, but as a GET without a body. It returns the
     * configuration for a building-system key, and auth is used only to enrich an appEvent error.
     */
    suspend fun getByBuildingSystemKeyUsingGET(buildingSystemKey: Long, auth: RequestOwner? = null): VasConfigurationResponseModel {
        @Suppress("NAME_SHADOWING")
        val json = ApiClient.json
        json.serializersModule
        val _query = mapOf<String, String>()
        val _form = mapOf<String, String>()
        val _headers = mapOf("Content-Type" to "application/json")
        val requestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/vas/identity-system/{buildingSystemKey}".replace("{buildingSystemKey}", "$buildingSystemKey"),
            headers = _headers + _form,
            query = _query
        )
        val requestNumber = nextNumber
        var baseUrl = basePath.invoke()
        // Drop any "{?...}" query template from the path and join it to the base URL with exactly one slash
        val path = requestConfig.path.split("{?")[0]
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        val requestUrl = baseUrl + path
        // There is no setBody call here, so the GET carries no body, although the Content-Type
        // header from _headers is still sent.
        val requestData = buildRequestData {
            method = HttpMethod.parse(requestConfig.method.name)
            url(requestUrl)
            requestConfig.headers.forEach { (key, value) -> header(key, value) }
            requestConfig.query.forEach { (key, value) -> parameter(key, value) }
        }
        val callClient = HttpStatement(requestData, httpClient)
        
        val response = callClient.execute()

        val response1: Response<*> = if (response.status.isSuccess()) {
            Response.Success<Any>(response, null, requestNumber)
        } else {
            val exceptionStatusCode = response.status.value
            val exceptionBodyResponse = response.bodyAsText()

            Logger.debug("$this[$requestNumber]", "Exception[${this.tag}] -> StatusCode = $exceptionStatusCode, Error = $exceptionBodyResponse")
            when (exceptionStatusCode) {
                in 500..599 -> {
                    when (exceptionStatusCode) {
                        504 -> {
                            Response.ServerError(null, "504 Gateway Time-out", ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, exceptionStatusCode))
                        }
                        else -> {
                            Response.ServerError(null, "Server Error Code: $exceptionStatusCode", ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, exceptionStatusCode))
                        }
                    }
                }
                else -> {
                    val appEvent = runCatching {
                        json.decodeFromString(ErrorDetailsResponse.serializer(), exceptionBodyResponse).appEvent
                    }.getOrNull()

                    val swdkException: ServerException
                    if (appEvent != null) {
                        val code = ServerErrorCode.find(appEvent)
                        val properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEvent.properties}")
                        // requestBody is null because this request sends no body, while the URL
                        // and the caller's ids are still recorded.
                        swdkException = ServerException(code, exceptionStatusCode, auth?.accountId, auth?.userId, properties = properties, url = response.call.request.url.toString(), requestBody = null)

                    } else {
                        val error = runCatching { json.decodeFromString(ErrorResponse.serializer(), exceptionBodyResponse) }.getOrNull()
                            ?: ErrorResponse("Unknown")
                        Logger.debug("$this[${requestNumber}]", "Error = $error")

                        swdkException = ServerException(ServerErrorCode.findByMessage(error.error), exceptionStatusCode)
                    }

                    when(exceptionStatusCode) {
                        400 -> run {
                            // This is the same NOT_FOUND rescue as for the certificate check. The
                            // type name is "VasConfigurationResponseModel", so "{}" is produced
                            // and later decoded into that model.
                            if (swdkException.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success<String>(
                                    when(VasConfigurationResponseModel::class.simpleName) {
                                        "List" -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else {
                                Response.ClientError(exceptionBodyResponse, swdkException)
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkException)
                        in 401..499 -> Response.ClientError(exceptionBodyResponse, swdkException)
                        else -> throw ResponseException(response, exceptionBodyResponse)
                    }
                }
            }
        }

        // After this block only a 2xx response or the NOT_FOUND rescue reaches the decoding steps.
        when(response1) {
            is Response.ClientError -> throw response1.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ServerError -> throw response1.swdkError
            is Response.Success -> { /* do nothing */ }
        }

        @Suppress("UNCHECKED_CAST")
        response1 as Response.Success<*>

        if (VasConfigurationResponseModel::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(response1.data as HttpResponse) as VasConfigurationResponseModel
        }

        // Reads the raw body for a real 2xx response, or takes the literal produced for the
        // NOT_FOUND case.
        val content = when(response1.data) {
            is HttpResponse -> response1.data.bodyAsText()
            else -> response1.data as String
        }
        Logger.verbose("$this[${response1.id}]", "Response: $content")
        ApiClient.saveResponseTime(content)
        json.serializersModule
        // Decodes the configuration model from either a server body or "{}". For "{}", whether
        // decoding succeeds depends on the model's defaults.
        return json.decodeFromString(VasConfigurationResponseModel.serializer(), content)
    }

    /**
     * Fetches a configuration by its own VAS key. Apart from the path it matches
     * getByBuildingSystemKeyUsingGET step for step, including the GET without a body and the error
     * mapping.
     */
    suspend fun getByKeyUsingGET11(vasKey: Long, auth: RequestOwner? = null): VasConfigurationResponseModel {
        @Suppress("NAME_SHADOWING")
        val json = ApiClient.json
        json.serializersModule
        val _query = mapOf<String, String>()
        val _form = mapOf<String, String>()
        val _headers = mapOf("Content-Type" to "application/json")
        // The key is substituted before the split, so a vasKey of 15 gives "/v3/vas/15". That path
        // has no "{?", so the split below returns it unchanged.
        val requestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/vas/{vasKey}".replace("{vasKey}", "$vasKey"),
            headers = _headers + _form,
            query = _query
        )
        val requestNumber = nextNumber
        var baseUrl = basePath.invoke()
        // Drop any "{?...}" query template from the path and join it to the base URL with exactly one slash
        val path = requestConfig.path.split("{?")[0]
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            // With a base ending in a slash, for example "svc/", the result is "svc/v3/vas/15".
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        val requestUrl = baseUrl + path
        val requestData = buildRequestData {
            method = HttpMethod.parse(requestConfig.method.name)
            url(requestUrl)
            requestConfig.headers.forEach { (key, value) -> header(key, value) }
            requestConfig.query.forEach { (key, value) -> parameter(key, value) }
        }
        val callClient = HttpStatement(requestData, httpClient)
        
        val response = callClient.execute()

        val response1: Response<*> = if (response.status.isSuccess()) {
            Response.Success<Any>(response, null, requestNumber)
        } else {
            val exceptionStatusCode = response.status.value
            val exceptionBodyResponse = response.bodyAsText()

            Logger.debug("$this[$requestNumber]", "Exception[${this.tag}] -> StatusCode = $exceptionStatusCode, Error = $exceptionBodyResponse")
            when (exceptionStatusCode) {
                in 500..599 -> {
                    when (exceptionStatusCode) {
                        504 -> {
                            Response.ServerError(null, "504 Gateway Time-out", ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, exceptionStatusCode))
                        }
                        else -> {
                            Response.ServerError(null, "Server Error Code: $exceptionStatusCode", ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, exceptionStatusCode))
                        }
                    }
                }
                else -> {
                    val appEvent = runCatching {
                        json.decodeFromString(ErrorDetailsResponse.serializer(), exceptionBodyResponse).appEvent
                    }.getOrNull()

                    val swdkException: ServerException
                    if (appEvent != null) {
                        val code = ServerErrorCode.find(appEvent)
                        val properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEvent.properties}")
                        // This has the same shape as the building-system lookup. There is no
                        // request body to attach, so requestBody stays null.
                        swdkException = ServerException(code, exceptionStatusCode, auth?.accountId, auth?.userId, properties = properties, url = response.call.request.url.toString(), requestBody = null)

                    } else {
                        val error = runCatching { json.decodeFromString(ErrorResponse.serializer(), exceptionBodyResponse) }.getOrNull()
                            ?: ErrorResponse("Unknown")
                        Logger.debug("$this[${requestNumber}]", "Error = $error")

                        swdkException = ServerException(ServerErrorCode.findByMessage(error.error), exceptionStatusCode)
                    }

                    when(exceptionStatusCode) {
                        400 -> run {
                            // A 400 carrying NOT_FOUND is rescued as "{}" here too, so the caller
                            // receives a decoded model instead of an exception.
                            if (swdkException.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success<String>(
                                    when(VasConfigurationResponseModel::class.simpleName) {
                                        "List" -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else {
                                Response.ClientError(exceptionBodyResponse, swdkException)
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkException)
                        in 401..499 -> Response.ClientError(exceptionBodyResponse, swdkException)
                        else -> throw ResponseException(response, exceptionBodyResponse)
                    }
                }
            }
        }

        // ClientError and ServerError rethrow the ServerException built above, so callers see the
        // same error type for 4xx and 5xx responses.
        when(response1) {
            is Response.ClientError -> throw response1.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ServerError -> throw response1.swdkError
            is Response.Success -> { /* do nothing */ }
        }

        @Suppress("UNCHECKED_CAST")
        response1 as Response.Success<*>

        if (VasConfigurationResponseModel::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(response1.data as HttpResponse) as VasConfigurationResponseModel
        }

        // A 2xx response is still unread at this point, so its body is read only here.
        val content = when(response1.data) {
            is HttpResponse -> response1.data.bodyAsText()
            else -> response1.data as String
        }
        Logger.verbose("$this[${response1.id}]", "Response: $content")
        ApiClient.saveResponseTime(content)
        json.serializersModule
        // The returned model comes either from the server body or from the "{}" literal of the
        // NOT_FOUND rescue.
        return json.decodeFromString(VasConfigurationResponseModel.serializer(), content)
    }

}
