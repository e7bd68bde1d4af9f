/*
 * Builds Ktor requests from a RequestConfig against a base path fetched anew for each request,
 * sends them on a replaceable HttpClient, and turns the HTTP answer into a Response. A call goes
 * request, then buildRequest, which joins base and path, then ApiClientRequestData, which applies
 * method, headers, query and body, then requestAndCatch, which sorts the answer by status code.
 * handleResponse then decodes a success into the wanted type, or throws the ServerException an
 * error carries. The companion holds state shared by all clients: the Json setup, the request
 * counter behind nextNumber and the updateServerTime callback fed from each decoded body.
 */
package com.beldeto.swdk.serverapi.extends_.infrastructure

import com.beldeto.swdk.serverapi.CustomHttpClient
import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule

/**
 * basePath is a suspend function that buildRequest calls on every request, so the base URL may
 * differ from one request to the next.
 */
public open class ApiClient(public val basePath: suspend () -> String) {
    public companion object {
        /**
         * Unknown keys are skipped and, with coerceInputValues, a null or unknown enum value falls
         * back to a property's default; Any is serialized contextually through AnySerializer.
         */
        public val json: Json = Json {
            this.ignoreUnknownKeys = true
            this.isLenient = true
            this.coerceInputValues = true
            this.serializersModule = SerializersModule {
                contextual(Any::class, AnySerializer)
            }
        }
        /**
         * Thirty seconds, in milliseconds.
         */
        public const val DEFAULT_TIME_OUT: Long = 30L*1000

        /**
         * Starts at 1 and is raised before it is read, so the first id handed out is 2.
         */
        private var requestNumber: UInt = 1u
        public val nextNumber: UInt
            get() {
                // Locks on the companion so concurrent callers get distinct ids; the finally block
                // runs after the value is taken, so a call that reaches UInt.MAX_VALUE still
                // returns it and resets the counter to 1, making the next id 2.
                return synchronized(this) {
                    try {
                        requestNumber += 1u
                        requestNumber
                    } finally {
                        if (requestNumber >= UInt.MAX_VALUE) {
                            requestNumber = 1u
                        }
                    }
                }
            }
        private const val TIME_KEY = "TIME"
        /**
         * When null, server times found in responses are dropped.
         */
        public var updateServerTime :((Long) -> Unit)? = null
        /**
         * Reads the "TIME" member of a JSON object body as text and parses it as Long, so both
         * {"TIME":1700} and {"TIME":"1700"} give 1700; an array body, a null or non-numeric time
         * throws inside and is ignored.
         */
        public fun saveResponseTime(jsonStr: String) {
            try {
                val jsonObj = json.decodeFromString<JsonObject>(jsonStr)
                if(jsonObj.containsKey(TIME_KEY)){
                    jsonObj[TIME_KEY]?.let {
                        val value = it.jsonPrimitive.content
                        val time = value.toLong()
                        updateServerTime?.invoke(time)
                    }
                }
            } catch (e: Exception) {
                // responses without a usable server time are ignored
            }
        }
    }
    /**
     * A var, so the client can be swapped after construction.
     */
    public var httpClient: HttpClient = CustomHttpClient().getHttpClient(timeout = DEFAULT_TIME_OUT)
    /**
     * An unknown format gives an empty separator, so joined items run together.
     */
    private fun collectionDelimiter(collectionFormat: String): String =
        when (collectionFormat) {
            "csv" -> ","
            "tsv" -> "\t"
            "ssv" -> " "
            "pipes" -> "|"
            else -> ""
        }
    /**
     * Only a List or Array is expanded: listOf(1,2,3) with "csv" gives ["1,2,3"], with "multi"
     * gives ["1","2","3"]; any other value yields [] for "multi" and [""] otherwise.
     */
    public fun <T> toMultiValue(
        items: T,
        collectionFormat: String,
        map: (Any?) -> String = defaultMultiValueConverter
    ): List<String> {
        val values: List<Any?> = when (items) {
            is List<*> -> items
            is Array<*> -> items.toList()
            else -> emptyList()
        }
        return if (collectionFormat == "multi") {
            values.map { map(it) }
        } else {
            listOf(values.joinToString(separator = collectionDelimiter(collectionFormat), transform = map))
        }
    }

    private val defaultMultiValueConverter: (item: Any?) -> String = { it.toString() }

    /**
     * Taken from the runtime class, so a subclass logs under its own name; an anonymous class
     * falls back to "ApiClient".
     */
    public var tag: String = this::class.simpleName ?: "ApiClient"

    public fun buildRequestData(block: HttpRequestBuilder.() -> Unit): HttpRequestBuilder {
        val requestData = HttpRequestBuilder()
        block(requestData)
        return requestData
    }

    /**
     * A String body is sent as it is, as JSON already encoded; any other body is encoded to JSON.
     */
    public fun encodeBody(body: Any): String =
        if (body is String) body else json.encodeToString(JsonElement.serializer(), AnySerializer.toJsonElement(body))

    /**
     * Sends the request with its body and decodes the answer into T, or throws its ServerException.
     */
    @JvmName("requestDecoded")
    internal suspend inline fun <reified B, reified T : Any> request(
        requestConfig: RequestConfig,
        bodyData: B? = null,
        auth: RequestOwner? = null,
    ): T = request<T>(requestConfig, bodyData, auth).handleResponse()

    /**
     * Draws one id from nextNumber and passes it on, so each call of this form consumes a new id.
     */
    internal suspend inline fun<reified T: Any> request(
        requestConfig: RequestConfig,
        bodyData: Any? = null,
        auth: RequestOwner? = null,
    ): Response<T> = request<T>(requestConfig, bodyData, nextNumber, auth)

    /**
     * The same, under a request id that the caller took from [nextNumber].
     */
    internal suspend inline fun<reified T: Any> request(
        requestConfig: RequestConfig,
        bodyData: Any?,
        reqId: UInt,
        auth: RequestOwner?,
    ): Response<T> {
        // The request is built before sending, so basePath is resolved here, once per call.
        val builder = buildRequest(requestConfig, bodyData, auth, reqId)
        // A success keeps the raw HttpResponse; decoding waits for handleResponse.
        return httpClient.requestAndCatch<T>(reqId, auth, bodyData) { this.request(builder) }
    }

    /**
     * Sends the request without a body; an answer that is not a success goes to onError, which
     * maps it into a Response.
     */
    internal suspend fun request(
        requestConfig: RequestConfig,
        requestId: UInt,
        auth: RequestOwner?,
        onError: suspend (HttpResponse) -> Response<*>
    ): Response<*> {
        // Unlike requestAndCatch, no status mapping happens here; onError alone decides what a
        // failed answer becomes.
        val response = httpClient.request(buildRequest(requestConfig, null, auth, requestId))
        return if (response.status.isSuccess()) Response.Success<Any>(response, id = requestId) else onError(response)
    }

    /**
     * The request for the config: its URL under the base path, the auth and config headers, the
     * query and the body.
     */
    public suspend fun buildRequest(
        requestConfig: RequestConfig,
        bodyData: Any?,
        auth: RequestOwner?,
        reqId: UInt
    ): HttpRequestBuilder {
        // Fetched on every build.
        var baseURL = basePath()
        var path = requestConfig.path
        // Anything from "{?" on is dropped, so "/users{?page}" becomes "/users"; query values come
        // from the config instead.
        val pathParts = path.split("{?")
        path = pathParts[0]
        // Exactly one slash is kept at the join: "api" with "users" gives "api/users", and "api/"
        // with "/users" drops the base's last slash to give "api/users".
        if(!baseURL.endsWith("/")){
            if(!path.startsWith("/")){
                baseURL = "$baseURL/"
            }
        }else{
            if(path.startsWith("/")){
                baseURL = baseURL.substringBeforeLast("/") // remove last /
            }
        }
        val url = baseURL + path
        // ApiClientRequestData is the block buildRequestData runs on a fresh HttpRequestBuilder.
        return buildRequestData(ApiClientRequestData(url, requestConfig, this, reqId, bodyData, auth))
    }

    /**
     * Maps a failed HttpResponse into a Response with the same status rules as requestAndCatch.
     */
    internal suspend inline fun <reified T: Any> handleException(
        response: HttpResponse,
        reqId: UInt,
        auth: RequestOwner?,
        bodyData: Any?
    ): Response<T> {
        val statusCode = response.status.value
        val error = response.bodyAsText()
        Logger.debug("${this@ApiClient}[${reqId}]", "Exception[$tag] -> StatusCode = ${statusCode}, Error = ${error}")
        // 504 is listed before 500..599 because when takes the first branch that matches.
        return when(statusCode) {
            504 -> Response.ServerError(message = "504 Gateway Time-out", swdkError = ServerException(
                ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                statusCode
            ))
            in 500..599 -> Response.ServerError(message = "Server Error Code: $statusCode", swdkError = ServerException(
                ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                statusCode
            ))
            else -> {
                val exception: ServerException
                // A body that does not decode as ErrorDetailsResponse, or has no appEvent, gives
                // null and falls to the plain error path.
                val appEvent =
                    runCatching { json.decodeFromString<ErrorDetailsResponse>(error).appEvent }.getOrNull()
                if (appEvent != null) {
                    val code = ServerErrorCode.find(appEvent)
                    // The properties are re-encoded as text and decoded again; a failure here is
                    // not caught and leaves this method.
                    val properties = json.decodeFromString(AppEventProperties.serializer().nullable, appEvent.properties.toString())
                    exception = ServerException(code, statusCode, auth?.accountId, auth?.userId, properties, response.call.request.url.toString(), bodyData?.toString())
                } else {
                    // A body that is not an ErrorResponse becomes ErrorResponse("Unknown"), whose
                    // code comes from findByMessage.
                    val errorResponse = runCatching { json.decodeFromString<ErrorResponse>(error) }.getOrNull() ?: ErrorResponse("Unknown")
                    Logger.debug("${this@ApiClient}[${reqId}]", "Error = $errorResponse")
                    val errorCode = ServerErrorCode.findByMessage(errorResponse.error)
                    exception = ServerException(errorCode, statusCode)
                }

                when(statusCode){
                    400 -> {
                        // A 400 whose code is NOT_FOUND becomes a success with "[]" when T's
                        // simple name is "List" and "{}" otherwise, so handleResponse decodes an
                        // empty result; file responses are left out because handleResponse casts
                        // their data to HttpResponse.
                        if(exception.code == ServerErrorCode.NOT_FOUND && T::class != FileResponseBase::class){
                            val result = when (T::class.simpleName) {
                                "List" -> "[]"
                                else -> "{}"
                            }
                            Response.Success(result)
                        } else {
                            Response.ClientError(error, exception)
                        }
                    }

                    in 300..399 -> Response.Redirection(exception)
                    in 401..499 -> Response.ClientError(error, exception)
                    else -> throw ResponseException(response, error)
                }
            }
        }
    }

    /**
     * Turns a Response into its value: a success is decoded from JSON, a ClientError or
     * ServerError throws its swdkError, and Informational or Redirection throw
     * NotImplementedError.
     */
    internal suspend inline fun <reified T : Any> Response<T>.handleResponse(): T {
        return when (this) {
            is Response.Success -> {
                return if(T::class == FileResponseBase::class){
                    FileResponseBase(this.data as HttpResponse) as T
                }else{
                    // data is an HttpResponse for a real answer and a String for the empty "[]" or
                    // "{}" result built for NOT_FOUND.
                    val response = if (this.data is HttpResponse) {
                        this.data.bodyAsText()
                    } else {
                        this.data as String
                    }
                    Logger.verbose("${this@ApiClient}[${this.id}]", "Response: $response")
                    // Runs before decoding, so the server time is passed on even if decoding into
                    // T then fails.
                    saveResponseTime(response)
                    json.decodeFromString(response)
                }
            }

            is Response.ClientError -> {
                throw this.swdkError
            }

            is Response.ServerError -> {
                throw this.swdkError
            }

            is Response.Informational -> {
                throw NotImplementedError()
            }

            is Response.Redirection -> {
                throw NotImplementedError()
            }

        }
    }

    /** The decoded body of a success, as [handleResponse] gives it. */
    internal suspend inline fun <reified T : Any> Response<T>.body(): T = handleResponse()

    /**
     * The cast is unchecked; the reified T alone decides what the body is decoded into.
     */
    @Suppress("UNCHECKED_CAST")
    internal suspend inline fun <reified T : Any> Response<*>.decodeBody(): T = (this as Response<T>).handleResponse()

    /**
     * Runs block on this client and classifies the answer: 2xx gives a success under reqId, 504
     * and other 5xx a ServerError, 400 as in handleException, other 3xx a Redirection, other 4xx a
     * ClientError, and any remaining code throws ResponseException.
     */
    internal suspend inline fun <reified T : Any> HttpClient.requestAndCatch(
        reqId: UInt,
        auth: RequestOwner?,
        bodyData: Any?,
        block: HttpClient.() -> HttpResponse
    ): Response<T> {
        // block performs the actual send; the response is not read here when it is a success.
        val response = block()
        return if (response.status.isSuccess()) {
            Response.Success(response, id = reqId)
        } else {
            val statusCode = response.status.value
            val error = response.bodyAsText()
            Logger.debug("${this@ApiClient}[${reqId}]", "Exception[$tag] -> StatusCode = ${statusCode}, Error = ${error}")
            when (statusCode) {
                504 -> Response.ServerError(
                    message = "504 Gateway Time-out", swdkError = ServerException(
                        ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                        statusCode
                    )
                )

                in 500..599 -> Response.ServerError(
                    message = "Server Error Code: $statusCode", swdkError = ServerException(
                        ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                        statusCode
                    )
                )

                else -> {
                    val exception: ServerException
                    val appEvent =
                        runCatching { json.decodeFromString<ErrorDetailsResponse>(error).appEvent }.getOrNull()
                    if (appEvent != null) {
                        val code = ServerErrorCode.find(appEvent)
                        val properties = json.decodeFromString(AppEventProperties.serializer().nullable, appEvent.properties.toString())
                        exception = ServerException(
                            code,
                            statusCode,
                            auth?.accountId,
                            auth?.userId,
                            properties,
                            response.call.request.url.toString(),
                            bodyData?.toString()
                        )
                    } else {
                        val errorResponse =
                            runCatching { json.decodeFromString<ErrorResponse>(error) }.getOrNull() ?: ErrorResponse(
                                "Unknown"
                            )
                        Logger.debug("${this@ApiClient}[${reqId}]", "Error = $errorResponse")
                        val errorCode = ServerErrorCode.findByMessage(errorResponse.error)
                        exception = ServerException(errorCode, statusCode)
                    }

                    when (statusCode) {
                        400 -> {
                            // Same NOT_FOUND rule as in handleException: an empty list or object
                            // in place of an error.
                            if (exception.code == ServerErrorCode.NOT_FOUND && T::class != FileResponseBase::class) {
                                val result = when (T::class.simpleName) {
                                    "List" -> "[]"
                                    else -> "{}"
                                }
                                Response.Success(result)
                            } else {
                                Response.ClientError(error, exception)
                            }
                        }

                        in 300..399 -> Response.Redirection(exception)
                        in 401..499 -> Response.ClientError(error, exception)
                        else -> throw ResponseException(response, error)
                    }
                }
            }
        }
    }
}

/**
 * What a request of [apiCaller] carries: its URL, method, the auth and config headers, the query
 * and the body, applied to the request being built.
 */
class ApiClientRequestData(
    val url: String,
    val requestConfig: RequestConfig,
    val apiCaller: ApiClient,
    val reqId: UInt,
    val bodyData: Any?,
    val auth: RequestOwner?
) : (HttpRequestBuilder) -> Unit {
    /**
     * Applies URL, method, headers, query and body to the builder in that order.
     */
    override fun invoke(builder: HttpRequestBuilder) = with(builder) {
        this.url(this@ApiClientRequestData.url)
        this.method = requestConfig.method.toKtorMethod()
        Logger.verbose("$apiCaller[${reqId}]", "${method.value} Request = ${this@ApiClientRequestData.url}")

        headers {
            if(auth != null){
                // The token is a key and value pair; set replaces any value already under that
                // key.
                auth.token?.let { (key, value) -> set(key, value) }
            }
            // The body's content type goes with the body itself.
            requestConfig.headers.forEach { (key, value) -> if (!key.equals(HttpHeaders.ContentType, true)) this.append(key, value) }
        }
        Logger.verbose("$apiCaller[${reqId}]", "Headers = ${this.headers.names()}")

        // On a key present in both maps, the value from params wins.
        val query = requestConfig.query + requestConfig.params
        if (query.isNotEmpty()) {
            query.forEach { (key, values) ->
                val value = when (values) {
                    null -> emptyList()
                    is Collection<*> -> values.filterNotNull().map { it.toString() }
                    else -> listOf(values.toString())
                }
                when(value.size) {
                    1 -> {
                        val param = value[0]
                        // A single value that is empty or "-1" is left out, so page=-1 sends no
                        // page parameter.
                        if(param.isNotEmpty() && param != "-1"){
                            parameter(key, param)
                        }
                    }
                     in 2..Int.MAX_VALUE -> {
                         // Several values repeat the key once per non-empty value; here "-1" is
                         // kept.
                         value.forEach { data ->
                             if(data.isNotEmpty()){
                                 parameter(key, data)
                             }
                         }
                    }
                }

            }
            Logger.verbose("$apiCaller[${reqId}]", "Params = ${this.url.parameters.entries()}")
        }
        // A null body leaves the request without a body or content type.
        if (bodyData != null) {
            // A form or other ready content goes as it is.
            setBody(if (bodyData is OutgoingContent) bodyData else TextContent(apiCaller.encodeBody(bodyData), ContentType.Application.Json))
            // Logs the body after setBody, so a JSON body appears as TextContent.
            Logger.verbose("$apiCaller[${reqId}]", "Body = ${this.body}")
        }
    }
}
