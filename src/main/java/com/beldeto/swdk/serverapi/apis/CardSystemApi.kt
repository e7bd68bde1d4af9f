/*
 * Calls the card-system endpoints of a REST server over Ktor and turns each answer into a
 * serializable model or a thrown ServerException. Most methods fill a RequestConfig with a path,
 * headers and a query map, hand it to the inherited request call, and then branch on the Response
 * subtype it returns. The CDN-check and DESFire-summary methods instead build the URL, send the
 * HTTP request and map error statuses to Response values themselves before the same decoding step.
 * On success the body text is logged, passed to saveResponseTime and decoded with the shared json
 * instance. ClientError and ServerError results are rethrown as the swdkError they carry.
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
import com.beldeto.swdk.serverapi.models.CardSystemResponseDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.models.CDNCheckUpdatedRequest
import com.beldeto.swdk.serverapi.models.CDNCheckUpdatedResponse
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.nullable
import com.beldeto.swdk.serverapi.models.CardSystemAddingRequest
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponseModel
import com.beldeto.swdk.serverapi.models.DecryptResponseModel
import com.beldeto.swdk.serverapi.models.EncryptResponseModel
import com.beldeto.swdk.serverapi.models.ListTrustedIssuerCardSystemResponseModel
import io.ktor.http.HttpStatusCode
import com.beldeto.swdk.serverapi.models.CardSystemSummaryResponseListModel
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import kotlinx.serialization.decodeFromString
import com.beldeto.swdk.serverapi.models.ManufactureDataV1ResponseModel
import com.beldeto.swdk.serverapi.models.ManufactureDataV2ResponseModel
import com.beldeto.swdk.serverapi.models.CardSystemResponseListModel
import com.beldeto.swdk.serverapi.models.CardSystemOfCompanyResponseListModel
import com.beldeto.swdk.serverapi.models.CardSystemUpdatingRequest
import io.ktor.client.HttpClient
import kotlinx.serialization.ExperimentalSerializationApi


/**
 * Groups the card-system calls on top of ApiClient. basePath is a suspend provider, so the methods
 * that build their own URL ask it for the base address on every call instead of keeping one fixed
 * value.
 */
class CardSystemApi(
    basePath: (suspend () -> String)
) : ApiClient(basePath) {
  /** Allow a particular card system to allow customer-device number allocation . */
  @Suppress("UNCHECKED_CAST")
  @Throws(ServerException::class)
  suspend fun allowCustomerDeviceNumberAllocationUsingPUT(cardSystemId: kotlin.Long, auth: RequestOwner? = null): CardSystemResponseDto {

        // The PUT carries a null body; the card system is named only by the id placed in the path.
        val localVariableBody = null
        val localVariableQuery = emptyMap<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        // Worked example: cardSystemId 7 turns the path into
        // /v3/card-system/allow-customer-device-number-allocation/7. The id goes in as its decimal
        // text.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/card-system/allow-customer-device-number-allocation/{cardSystemId}".replace("{"+"cardSystemId"+"}", "$cardSystemId"),
            localVariableHeaders,
            localVariableQuery,
        )

        val response = request<CardSystemResponseDto>(
            localVariableConfig,
            localVariableBody, auth
        )

        // Only ClientError and ServerError carry a swdkError to throw; a Success is decoded into
        // CardSystemResponseDto.
        return when (response) {
            is Response.Success<*> -> {
                // Wraps the raw HttpResponse only when the result type is FileResponseBase itself;
                // otherwise the body is decoded as JSON below.
                if (CardSystemResponseDto::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as CardSystemResponseDto
                }
                // The body is either still unread on the HTTP response or already a plain string
                val data = response.data
                // Success data is either an HttpResponse for a 2xx answer or a String, such as the
                // placeholder built for a NOT_FOUND 400 elsewhere in this class. The text is read
                // once and reused for logging, saveResponseTime and decoding.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // decodeFromString throws a kotlinx.serialization exception if the text does not
                // fit the model, and nothing here catches it.
                ApiClient.json.decodeFromString(CardSystemResponseDto.serializer(), body)
            }
            is Response.ClientError<*> ->
                throw response.swdkError
            is Response.ServerError<*> ->
                throw response.swdkError
            is Response.Informational<*> ->
                TODO()
            is Response.Redirection<*> ->
                TODO()
        }
    }


    /**
     * Check whether the customer device number allocation was updated
     * 
     * POST v3/card-system/check-update-cdn
     * @param cdnCheckUpdatedRequest  
     * @param auth owner of the request, or null
     * @return [CDNCheckUpdatedResponse]
     */
    @Suppress("NAME_SHADOWING")
    suspend fun checkUpdatedCustomerDeviceNumberAllocationUsingPOST(
        cdnCheckUpdatedRequest: CDNCheckUpdatedRequest,
        auth: RequestOwner?
    ): CDNCheckUpdatedResponse {

        // The request model is encoded to a JSON string up front. The same string is sent as the
        // body and, on a structured error, copied into the ServerException as requestBody.
        val localVariableBody: kotlin.String = json.encodeToString(CDNCheckUpdatedRequest.serializer(), cdnCheckUpdatedRequest)
        // The query stays empty, so the parameter loop below adds nothing to the URL.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"]= "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/card-system/check-update-cdn",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // This id tags the debug and verbose log lines of this call and is stored on the Success
        // result.
        val requestId = nextNumber

        // Join base path and request path with exactly one slash
        var localVariableBasePath = basePath()
        // Everything from "{?" on is a URI-template query marker and is cut off, because query
        // values are added as parameters instead. This path has no marker, so it is kept whole.
        val localVariablePath = localVariableConfig.path.split("{?")[0]
        // Four cases: a base ending "/api" with path "v3/x" gains a slash; a base ending "/api/"
        // with path "/v3/x" drops its own trailing slash through substringBeforeLast; the two
        // mixed cases are joined as they are. Each case ends in "/api/v3/x".
        if (!localVariableBasePath.endsWith("/")) {
            if (!localVariablePath.startsWith("/")) {
                localVariableBasePath = localVariableBasePath + "/"
            }
        } else if (localVariablePath.startsWith("/")) {
            localVariableBasePath = localVariableBasePath.substringBeforeLast("/")
        }
        val localVariableUrl = localVariableBasePath + localVariablePath

        val localRequest = buildRequestData {
            url(localVariableUrl)
            // HttpMethod.parse turns the enum name, here "POST", into Ktor's method value.
            method = HttpMethod.parse(localVariableConfig.method.name)
            localVariableConfig.headers.forEach { (key, value) -> header(key, value) }
            // Each value in a key's list becomes its own query parameter, and a key with an empty
            // list adds nothing.
            localVariableConfig.query.forEach { (key, values) -> (values as? Collection<*>)?.forEach { parameter(key, it) } }
            setBody(localVariableBody)
        }

        val response = HttpStatement(localRequest, httpClient).execute()
        // isSuccess covers statuses 200 to 299. Anything else, including 1xx and 3xx, goes through
        // the error mapping below.
        val result: Response<Any?> = when {
            response.status.isSuccess() ->
                Response.Success(
                    data = response,
                    id = requestId
                )
            else -> {
                val statusCode = response.status.value
                // The error body is read as text once; it is logged, parsed for error details and
                // kept as the ClientError body.
                val errorContent = response.bodyAsText()
                Logger.debug("$this[$requestId]", "Exception[$tag] -> StatusCode = $statusCode, Error = $errorContent")

                // 5xx statuses skip body parsing. 504 maps to ERROR_PROCESS_TIMEOUT and every
                // other 5xx, such as 500 or 503, to ERROR_EXCEPTION_UNHANDLED, and both keep the
                // HTTP code.
                when(statusCode){
                    in 500..599 -> {
                        when(statusCode){
                            504 -> Response.ServerError(
                                message = "504 Gateway Time-out",
                                swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, statusCode)
                            )
                            else -> Response.ServerError(
                                message = "Server Error Code: $statusCode",
                                swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, statusCode)
                            )
                        }
                    }
                    else -> {
                        // runCatching turns a body that is not an ErrorDetailsResponse, or that
                        // yields no appEvent, into null, so the plainer ErrorResponse format is
                        // tried next.
                        val appEventDto = json.runCatching {
                            decodeFromString(ErrorDetailsResponse.serializer(), errorContent).appEvent
                        }.getOrNull()

                        val ex = if(appEventDto != null){
                            // The structured error carries the caller's account and user ids, the
                            // final request URL and the sent JSON body. The properties decode sits
                            // outside runCatching, so properties text that cannot be parsed leaves
                            // this method as a serialization exception.
                            ServerException(
                                code = ServerErrorCode.find(appEventDto),
                                httpCode = statusCode,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = json.decodeFromString(
                                    AppEventProperties.serializer().nullable,
                                    appEventDto.properties.toString()
                                ),
                                url = response.call.request.url.toString(),
                                requestBody = localVariableBody.toString()
                            )
                        } else {
                            // A body that is not even an ErrorResponse becomes
                            // ErrorResponse("Unknown"), and findByMessage then looks the code up
                            // from that text.
                            val error = json.runCatching { decodeFromString(ErrorResponse.serializer(), errorContent) }.getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(
                                code = ServerErrorCode.findByMessage(error.error),
                                httpCode = statusCode
                            )
                        }

                        // The status picks the result. 400 is checked first, so a NOT_FOUND code
                        // there becomes an empty success. 300–399 become Redirection and 401–499
                        // ClientError. Any other code, such as a 1xx, is thrown directly as Ktor's
                        // ResponseException.
                        when(statusCode){
                            400 -> {
                                when (ex.code) {
                                    // A missing resource is reported as an empty result
                                    ServerErrorCode.NOT_FOUND -> {
                                        // The simpleName of this model is
                                        // "CDNCheckUpdatedResponse", not "List", so the
                                        // placeholder is "{}". The success branch then decodes it
                                        // like a real body.
                                        val emptyData = if (CDNCheckUpdatedResponse::class.simpleName == "List"){ "[]" } else { "{}" }
                                        Response.Success(data = emptyData)
                                    }
                                    else -> Response.ClientError(errorContent, ex)
                                }
                            }
                            in 300..399 -> Response.Redirection(ex)
                            in 401..499 -> Response.ClientError(errorContent, ex)
                            else -> throw ResponseException(response, errorContent)
                        }
                    }
                }
            }
        }

        when(result){
            is Response.Informational -> {
                throw NotImplementedError()
            }
            is Response.Redirection -> {
                throw NotImplementedError()
            }
            is Response.Success -> {
                if (CDNCheckUpdatedResponse::class == FileResponseBase::class) {
                    return FileResponseBase(result.data as HttpResponse) as CDNCheckUpdatedResponse
                }
                val data = result.data
                // data is a String only for the "{}" NOT_FOUND placeholder built above. A 2xx
                // answer still holds the HttpResponse, and its body is read here.
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${result.id}]", "Response: $responseBody")
                saveResponseTime(responseBody)
                return json.decodeFromString(CDNCheckUpdatedResponse.serializer(), responseBody)
            }
            is Response.ClientError -> {
                // The ServerException built during status mapping is thrown as it is, with the
                // HTTP code and, when the server sent one, its app event details.
                throw result.swdkError
            }
            is Response.ServerError -> {
                throw result.swdkError
            }
        }
    }


    /**
     * Post card system
     * 
     * Post card system
     * @param cardSystemAddingRequest 
     * @return CardSystemBaseResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun createUsingPOST1(cardSystemAddingRequest: CardSystemAddingRequest, auth: RequestOwner?): CardSystemBaseResponseModel {

        // The JSON body string is the first type argument of request, and
        // CardSystemBaseResponseModel is what that overload returns directly. This method has no
        // Response branching of its own, and whatever that call throws propagates unchanged.
        val localVariableBody = json.encodeToString(CardSystemAddingRequest.serializer(), cardSystemAddingRequest)
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mapOf("Content-Type" to "application/json")

        return request<String, CardSystemBaseResponseModel>(
                requestConfig = RequestConfig(
                        method = RequestMethod.POST,
                        path = "/v3/card-system",
                        query = localVariableQuery,
                        headers = localVariableHeaders
                ),
                bodyData = localVariableBody,
                auth = auth
        )
    }


    /**
     * Decrypts card data with a GET request.
     *
     * @param command  (optional)
     * @param data  (optional)
     * @return [DecryptResponseModel]
     */
    @kotlin.Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun decryptDataUsingGET(command: kotlin.String?, data: kotlin.String?, auth: RequestOwner?): DecryptResponseModel {
        // listOfNotNull maps null to an empty list, so both keys are always present. Example:
        // command "ab" with data null gives {command=[ab], data=[]}.
        val localVariableQuery = mapOf(
            "command" to listOfNotNull(command),
            "data" to listOfNotNull(data)
        )
        val localVariableHeaders = mutableMapOf<String, String>()

        // The "{?command,data}" suffix only names the template's query keys. The methods in this
        // class that build URLs themselves cut it off at "{?".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/decrypt{?command,data}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // The body is null and the header map is empty, so this GET sends its inputs only as query
        // values.
        val localVariableResponse = request<DecryptResponseModel>(localVariableConfig, null, auth)
        return when (localVariableResponse) {
            is Response.Success -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (DecryptResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as DecryptResponseModel
                } else {
                    // This is the same single read of the body text as in the other decoding
                    // branches.
                    val body = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(DecryptResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
    * Encrypt data
    * Sends the values as query parameters; absent values are left out of the query.
    * @param command Card command
    * @param data Data to be encrypted
    * @param established Is Secure Session established
    * @return [EncryptResponseModel]
    */
    @Throws(ServerException::class)
    public suspend fun encryptDataUsingGET(command: kotlin.String?, `data`: kotlin.String?, established: kotlin.Boolean?, auth: RequestOwner?) : EncryptResponseModel {
        val localVariableAuthNames = listOf<String>()
        val localVariableBody = null
        // Each value is turned into text, or into an empty list when null. For example,
        // established true becomes ["true"] and a null established becomes [].
        val localVariableQuery = mapOf<kotlin.String, List<String>>("command" to listOfNotNull(command?.let { it.toString() }),"data" to listOfNotNull(data?.let { it.toString() }),"established" to listOfNotNull(established?.let { it.toString() }))
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/card-system/encrypt{?command,data,established}",
            localVariableHeaders,
            localVariableQuery
        )
        // Like createUsingPOST1, this uses the two-type request overload, which returns
        // EncryptResponseModel directly; the null body is typed as Any.
        return request<Any, EncryptResponseModel>(localVariableConfig, localVariableBody, auth)
    }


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
        // Only the JSON content type is sent, although this GET has no body.
        _headers.putAll(mapOf("Content-Type" to "application/json"))

        // Example: systemKey 15 gives /v3/card-system/desfire-summary/15.
        val config = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/desfire-summary/{systemKey}".replace(
                "{" + "systemKey" + "}",
                "$systemKey"
            ),
            query = emptyMap(),
            headers = _headers
        )
        // Read once and used in both debug log calls and on the Success result.
        val _reqUid = ApiClient.nextNumber

        // Join base path and request path with exactly one slash between them
        var baseUrl = basePath()
        // This path has no "{?" part, so the split leaves it unchanged. The slash joining follows
        // the same four cases as in the CDN check.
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
            // The HttpMethod constructor builds the method from the enum name, here "GET".
            method = HttpMethod(config.method.name)
            config.headers.forEach { (key, value) -> header(key, value) }
            // The query map is empty, so this loop adds no parameters.
            config.query.forEach { (key, value) -> parameter(key, value) }
        }

        val httpResponse = HttpStatement(httpRequestBuilder, httpClient).execute()
        // Only 2xx counts as success. The HttpResponse itself is stored, and its body is read
        // later in the decoding branch.
        val response: Response<Any> = if (httpResponse.status.isSuccess()) {
            Response.Success(data = httpResponse, id = _reqUid)
        } else {
            val statusCode = httpResponse.status.value
            val errorText = httpResponse.bodyAsText()
            Logger.debug("${toString()}[$_reqUid]", "Exception[$tag] -> StatusCode = $statusCode, Error = $errorText")
            // This is the same mapping as the CDN check: 5xx is judged by code alone, and other
            // statuses go through the error-body parsing below.
            when(statusCode) {
                in 500..599 -> {
                    when(statusCode) {
                        // HttpStatusCode.GatewayTimeout.value is 504.
                        HttpStatusCode.GatewayTimeout.value -> Response.ServerError(
                            message = "504 Gateway Time-out",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                httpCode = statusCode
                            )
                        )
                        else -> Response.ServerError(
                            message = "Server Error Code: $statusCode",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                httpCode = statusCode
                            )
                        )
                    }
                }
                else -> {
                    // If the body parses and has an appEvent, a detailed ServerException is built
                    // with the caller's ids and the request URL. requestBody is null because this
                    // GET sends none. Otherwise the run block falls back to the plain
                    // ErrorResponse.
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
                                httpCode = statusCode
                            )
                        }

                    // A 400 with NOT_FOUND becomes an empty success, and other 400s and 401–499
                    // become a ClientError. 3xx becomes a Redirection, and remaining codes such as
                    // 1xx are thrown as ResponseException.
                    when(statusCode) {
                        HttpStatusCode.BadRequest.value -> {
                            when(serverException.code) {
                                // The simpleName here is
                                // "ListTrustedIssuerCardSystemResponseModel", so the placeholder
                                // is "{}" despite the List in the name. The check compares the
                                // whole simple name with "List".
                                ServerErrorCode.NOT_FOUND -> Response.Success(data = if (ListTrustedIssuerCardSystemResponseModel::class.simpleName == "List") "[]" else "{}")

                                else -> Response.ClientError(
                                    body = errorText,
                                    swdkError = serverException
                                )
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkError = serverException)
                        in 400..499 -> Response.ClientError(
                            body = errorText,
                            swdkError = serverException
                        )
                        else -> throw ResponseException(response = httpResponse, cachedResponseText = errorText)
                    }
                }
            }
        }
        return when (response) {
            is Response.Success -> {
                if (ListTrustedIssuerCardSystemResponseModel::class == FileResponseBase::class) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    return FileResponseBase(response.data as HttpResponse) as ListTrustedIssuerCardSystemResponseModel
                } else {
                    // A NOT_FOUND placeholder arrives as a String, and a real answer as the stored
                    // HttpResponse.
                    val responseText = if (response.data is HttpResponse) { (response.data as HttpResponse).bodyAsText() } else { (response.data as String) }
                    Logger.verbose("${toString()}[${response.id}]", "Response: $responseText")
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


    /**
     * Retrieve summary of all card system
     * This endpoint retrieves all the Card System Summary.
     *
     * @param limit
     * @param start
     * @param filterDesfire
     * @param order
     * @param orderBy
     * @param auth
     * @return CardSystemSummaryResponseListModel
     */
    @Throws(ServerException::class)
    suspend fun fetchSummaryUsingGET1(
        limit: String?,
        start: String?,
        filterDesfire: Boolean?,
        order: String?,
        orderBy: String?,
        auth: RequestOwner?,
    ): CardSystemSummaryResponseListModel {

        // A null argument leaves an empty list. Example: limit "20" and filterDesfire true, with
        // the rest null, give filter_desfire=[true], limit=[20] and [] for order, orderBy and
        // start.
        @Suppress("UNCHECKED_CAST") val params = mapOf(
            "filter_desfire" to listOfNotNull(filterDesfire?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString()),
        )
        // No headers at all are sent, not even a content type.
        val localVariableHeaders: Map<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/summary{?filter_desfire,limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = params
        )

        // The body argument is left out, so the overload's default value for it is used.
        request<CardSystemSummaryResponseListModel>(
            localVariableConfig,
            auth = auth,
        ).run {
            return when (this) {
                is Response.Success -> {
                    if (CardSystemSummaryResponseListModel::class == FileResponseBase::class) {
                        return FileResponseBase(this.data as HttpResponse) as CardSystemSummaryResponseListModel
                    }
                    val str: String = if (this.data is HttpResponse) {
                        // The is-check smart-casts data, so bodyAsText is called without an
                        // explicit cast.
                        this.data.bodyAsText()
                    } else {
                        this.data as String
                    }
                    // Inside run, this is the Response, so the log tag needs this@CardSystemApi to
                    // name the API object.
                    Logger.verbose("${this@CardSystemApi}[$id]", "Response: $str")
                    saveResponseTime(str)
                    // The reified decodeFromString finds the serializer from the type argument
                    // instead of an explicit serializer() call.
                    json.decodeFromString<CardSystemSummaryResponseListModel>(str)
                }
                is Response.ClientError -> {
                    throw swdkError
                }
                is Response.ServerError -> {
                    throw swdkError
                }
                is Response.Informational -> TODO()
                is Response.Redirection -> TODO()
            }
        }
    }


    /**
     * Fetches the card system with the given key.
     *
     * @param cardSystemKey key of the card system
     * @param auth owner of the request; its account and user ids are attached to server errors
     * @return CardSystemBaseResponseModel
     * @throws ServerException if the server answers with an error status
     */
    @Throws(ServerException::class)
    suspend fun getCardSystemByKeyUsingGET(cardSystemKey: Long, auth: RequestOwner?) : CardSystemBaseResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        // Only the JSON content type ends up in the headers.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // Example: cardSystemKey 3 gives /v3/card-system/3.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/card-system/{cardSystemKey}".replace("{"+"cardSystemKey"+"}", "$cardSystemKey"),
            localVariableHeaders,
            localVariableQuery,
        )

        // Unlike the other GETs, this method does not branch on the Response; the model comes from
        // its body() call.
        return request<CardSystemBaseResponseModel>(localVariableConfig, null, auth).body()
    }


    /**
     * Get manufacturing data
     * 
     * @param cardSystemKey Card system key
     * @param command Value of the `command` query parameter.
     * @param doorName Value of the `door_name` query parameter.
     * @param manufactureDataId Value of the `manufacture_data_id` query parameter.
     * @param rssi RSSI
     * @param sabrKey SABR Key
     * @param encData Value of the `enc_data` query parameter.
     * @param readCommand Value of the `read_command` query parameter.
     * @param auth owner of the request, may be null.
     * @return ManufactureDataV1ResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getManufactureDataV1UsingGET(cardSystemKey: Long, command: kotlin.String?, doorName: kotlin.String?, manufactureDataId: kotlin.String?, rssi: kotlin.String?, sabrKey: kotlin.String?, encData: kotlin.String?, readCommand: kotlin.String?, auth: RequestOwner?): ManufactureDataV1ResponseModel {

        // The key is put into the path first. The query keys go to params, and each null argument
        // becomes an empty list.
        val config = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/{cardSystemKey}/manufacture-data{?command,door_name,enc_data,manufacture_data_id,read_command,rssi,sabr_key}".replace("{"+"cardSystemKey"+"}", "$cardSystemKey"),
            headers = mutableMapOf(),
            params = mapOf(
                    "command" to listOfNotNull(command),
                    "door_name" to listOfNotNull(doorName),
                    "enc_data" to listOfNotNull(encData),
                    "manufacture_data_id" to listOfNotNull(manufactureDataId),
                    "read_command" to listOfNotNull(readCommand),
                    "rssi" to listOfNotNull(rssi),
                    "sabr_key" to listOfNotNull(sabrKey)
            )
        )

        // let names the Response it, so the branches smart-cast it.data directly.
        return request<ManufactureDataV1ResponseModel>(config, null, auth).let {
            when(it) {
                is Response.Success -> when {
                    // In a when without a subject the first true condition wins, so the
                    // FileResponseBase check is made before decoding.
                    ManufactureDataV1ResponseModel::class == FileResponseBase::class -> {
                        FileResponseBase(it.data as HttpResponse) as ManufactureDataV1ResponseModel
                    }
                    else -> {
                        val response = if (it.data is HttpResponse) {
                            it.data.bodyAsText()
                        } else {
                            it.data as kotlin.String
                        }
                        Logger.verbose("${this}[${it.id}]", "Response: $response")
                        saveResponseTime(response)
                        json.decodeFromString(
                            deserializer = ManufactureDataV1ResponseModel.serializer(),
                            string = response
                        )
                    }
                }
                is Response.ClientError -> throw it.swdkError
                is Response.ServerError -> throw it.swdkError
                is Response.Informational -> throw NotImplementedError()
                is Response.Redirection -> throw NotImplementedError()
            }
        }
    }


    // Fetches the manufacture data v2 of a card system and decodes it into its model.
    suspend fun getManufactureDataV2UsingGET(
        cardSystemKey: Long,
        auth: RequestOwner? = null
    ): ManufactureDataV2ResponseModel {
        // The query is empty, the content type is JSON and there is no body. Example: key 9 gives
        // /v3/card-system/9/manufacture-data-v2.
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        val localVariableConfig =
            RequestConfig(
                RequestMethod.GET,
                "/v3/card-system/{cardSystemKey}/manufacture-data-v2".replace(
                    "{cardSystemKey}",
                    cardSystemKey.toString()
                ),
                localVariableHeaders,
                localVariableQuery
            )
        val localVariableResponse = request<ManufactureDataV2ResponseModel>(localVariableConfig, null, auth)
        // A Success is turned into the model by body(), and error results throw their
        // ServerException.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     * Gets the card systems of a building system.
     * @param `buildingSystemKey` Building System Key
     * @param `limit` (optional)
     * @param `start` (optional)
     * @param `order` (optional)
     * @param `orderBy` (optional)
     * @param `auth` owner of the request (optional)
     * @return [CardSystemResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    public suspend fun getOfBuildingSystemUsingGET(buildingSystemKey: kotlin.Long, limit: kotlin.String?, start:
            kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, auth: RequestOwner?):
            CardSystemResponseListModel {
        val localVariableBody: kotlin.Any? = null
        // The required key is sent as a query value, not in the path. Key 42 gives
        // building_system_key=[42], while null optional values give empty lists.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "building_system_key" to listOfNotNull(buildingSystemKey.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/building-system{?building_system_key,limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // Created here and handed to the request overload that takes an explicit id.
        val localVariableRequestId = nextNumber

        val localVariableResponse =
            request<CardSystemResponseListModel>(localVariableConfig, localVariableBody, localVariableRequestId, auth)
        return when (localVariableResponse) {
            is Response.Success -> {
                if (CardSystemResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as CardSystemResponseListModel
                } else {
                    val data = localVariableResponse.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $body")
                    saveResponseTime(body)
                    json.decodeFromString(CardSystemResponseListModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    
    /**
     * Get an organization list of the company
     * 
     * @param limit How many entries will be retrieved from the total available entries.
     * 
     * @param start Index offset of the first entry to retrieve.
     * 
     * @param order Sorting order, ascending or descending
     * 
     * @param orderBy Order by parameter
     *
     * @param auth Owner of the request
     * @return [CardSystemOfCompanyResponseListModel]
     */
    public suspend fun getOfCompanyUsingGET(limit: kotlin.String?, start: kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, auth: RequestOwner?) : CardSystemOfCompanyResponseListModel {

        // No company key is passed; the request carries only the four optional paging and sorting
        // values.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/organization{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<CardSystemOfCompanyResponseListModel>(
            requestConfig = localVariableConfig,
            auth = auth
        )
        // The when is used as a statement, and each branch either returns or throws.
        when (localVariableResponse) {
            is Response.Success -> {
                if (CardSystemOfCompanyResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as CardSystemOfCompanyResponseListModel
                }
                // The body is either still in the raw HTTP response or already read as text
                val data = localVariableResponse.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(CardSystemOfCompanyResponseListModel.serializer(), body)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
     * Lists card systems from the self endpoint with optional paging and sorting. auth defaults to
     * null here, as it does in only a few methods of this class.
     */
    suspend fun selfGetUsingGET(limit: kotlin.String?, start: kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, auth: RequestOwner? = null): CardSystemResponseListModel {
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        // Both header maps are empty, so the request goes out with no headers.
        val contentHeaders = emptyMap<String, String>()
        val acceptsHeaders = emptyMap<String, String>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(contentHeaders)
        localVariableHeaders.putAll(acceptsHeaders)

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/card-system/self{?limit,order,orderBy,start}",
            localVariableHeaders,
            localVariableQuery
        )

        val response = request<CardSystemResponseListModel>(
            localVariableConfig, null, auth
        )

        // Non-success results throw first, so the code below works only with a Success.
        val success = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        // File results wrap the raw HTTP response instead of decoding a JSON body
        if (CardSystemResponseListModel::class == FileResponseBase::class) {
            return FileResponseBase(success.data as HttpResponse) as CardSystemResponseListModel
        }

        // Typed as Any? so the is-check below can tell an HttpResponse from a String.
        val data: Any? = success.data
        val body = if (data is HttpResponse) {
            data.bodyAsText()
        } else {
            data as String
        }
        Logger.verbose("$this[${success.id}]", "Response: $body")
        ApiClient.saveResponseTime(body)
        return ApiClient.json.decodeFromString<CardSystemResponseListModel>(body)
    }

  /**
   * Sends the update request as JSON to the card system's path with PUT and decodes the returned
   * model.
   */
  @OptIn(ExperimentalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  suspend fun updateUsingPUT2(
    cardSystemKey: Long,
    cardSystemUpdatingRequest: CardSystemUpdatingRequest,
    auth: RequestOwner?
  ): CardSystemBaseResponseModel {
    val localVariableQuery: Map<String, List<String>> = emptyMap()
    val localVariableHeaders: Map<String, String> = emptyMap()

    // The header map starts from the empty localVariableHeaders and then gains the JSON content
    // type. Example: key 5 gives /v3/card-system/5.
    val localVariableConfig = RequestConfig(
      method = RequestMethod.PUT,
      path =
          """/v3/card-system/{cardSystemKey}""".replace("{cardSystemKey}", "$cardSystemKey"),
      headers = mutableMapOf<String, String>().apply { putAll(localVariableHeaders) }
          .apply { putAll(mapOf("Content-Type" to "application/json")) },
      query = localVariableQuery
    )
    // Named arguments let the body come last; it is the update request encoded to a JSON string.
    val localVariableResponse = request<CardSystemBaseResponseModel>(
      requestConfig = localVariableConfig,
      auth = auth,
      bodyData =
          json.encodeToString(CardSystemUpdatingRequest.serializer(), cardSystemUpdatingRequest)
    )

    // Every non-success Response throws, so below this point the result is smart-cast to Success.
    if (localVariableResponse !is Response.Success) {
      return when (localVariableResponse) {
        is Response.ClientError -> throw localVariableResponse.swdkError
        is Response.ServerError -> throw localVariableResponse.swdkError
        is Response.Informational -> TODO()
        is Response.Redirection -> TODO()
        else -> TODO()
      }
    }

    val responseData = localVariableResponse.data

    // The when on the result class wraps the raw response for FileResponseBase and decodes JSON
    // for any other class.
    return when (CardSystemBaseResponseModel::class) {
      FileResponseBase::class -> {
        FileResponseBase(responseData as HttpResponse) as CardSystemBaseResponseModel
      }

      else -> {

        val string = when (responseData) {
          is HttpResponse -> responseData.bodyAsText()
          else -> responseData as String
        }

        Logger.verbose("$this[${localVariableResponse.id}]", "Response: $string")

        saveResponseTime(string)

        json.decodeFromString(CardSystemBaseResponseModel.serializer(), string)
      }

    }
  }
}
