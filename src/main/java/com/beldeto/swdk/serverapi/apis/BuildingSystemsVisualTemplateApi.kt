/*
 * Client for the system visual template endpoints under /v3/system-visual-template: it creates one
 * template or a list, updates, deletes, fetches by key, filters, and fetches or sets a building
 * system's default. Every method runs the same pipeline. It builds the body, path and query into a
 * RequestConfig and sends it through request. It then sorts the returned HttpResponse by status
 * into a Response variant, and finally decodes the body text into the method's model or throws.
 * Non-2xx bodies become a ServerException, read first from an ErrorDetailsResponse app event and
 * otherwise from a plain ErrorResponse message. The class holds no state of its own and relies on
 * json, tag, request and saveResponseTime, which are not declared here.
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
import com.beldeto.swdk.serverapi.models.APIResponseBsVisualTemplateResponse
import com.beldeto.swdk.serverapi.models.APIResponseListBsVisualTemplateResponse
import com.beldeto.swdk.serverapi.models.AppEventDto
import com.beldeto.swdk.serverapi.models.BsVisualTemplateDefaultRequest
import com.beldeto.swdk.serverapi.models.BsVisualTemplateRequest
import com.beldeto.swdk.serverapi.models.BsVisualTemplateUpdateRequest
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.ListIdentitySystemVisualTemplateResponse

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encodeToString

/**
* @param basePath provides the base path of the service
*/
class BuildingSystemsVisualTemplateApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * Create list
    *
    * @return APIResponseListBsVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun createListUsingPOST(bsTemplateRequestList: kotlin.Array<BsVisualTemplateRequest>, auth: RequestOwner? = null) : APIResponseListBsVisualTemplateResponse {
        // The whole array is encoded as one JSON array and kept as text. That same string is sent,
        // and it is also stored as requestBody when an error carries an app event.
        val localVariableBody = json.encodeToString(bsTemplateRequestList)
        // This endpoint takes no query parameters, so an empty map is passed to RequestConfig.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // The path is fixed. This call differs from createUsingPOST only by the /list suffix and
        // the array body.
        val localVariableConfig = RequestConfig(RequestMethod.POST, "/v3/system-visual-template/list", headers = localVariableHeaders, query = localVariableQuery)

        // The result of request is cast straight to a Success wrapping the raw HttpResponse, and
        // the status is judged here on that response. The run block's value is the Response that
        // the return step below branches on.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            // isSuccess covers 200 to 299. A 201, for example, is passed on untouched with its
            // call id, and that id is used later in the verbose log line.
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                // The error body is read once as text. The same string feeds both decode attempts
                // and the ClientError, so nothing reads the response a second time.
                val body: String = data.bodyAsText()
                val status = data.status.value
                // Every failed status is logged at debug level with this client's tag and the raw
                // body before it is classified.
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                // Any 5xx discards the server's body text. The ServerError carries a fixed message
                // and a ServerException holding only a code and the status.
                if (status in 500..599) {
                    // Only 504 is treated as a timeout (ERROR_PROCESS_TIMEOUT). Codes such as 500,
                    // 502 or 503 all become ERROR_EXCEPTION_UNHANDLED with their own number kept
                    // as httpCode.
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    // First attempt: read the body as an ErrorDetailsResponse and take its app
                    // event. A failed decode yields null through getOrNull, the let below then
                    // builds nothing, and the fallback runs.
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        // From the app event, the let builds the exception: the code is looked up
                        // from the event, along with the status, the caller's account and user ids
                        // (null when auth is null), the request URL and the sent body. A null
                        // properties value turns into the text null, which the nullable serializer
                        // reads back as null. That properties decode sits outside runCatching, so
                        // if it throws, the exception leaves this method.
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    // Fallback when no app event was obtained. A body that is not ErrorResponse
                    // JSON, such as an HTML error page, is replaced by ErrorResponse("Unknown")
                    // before the code lookup.
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        // The parsed or substituted error is logged so the chosen code can be
                        // traced back to its message.
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // Only a code and the status are kept here. Unlike the app-event path, no
                        // ids, URL or request body are attached.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    // Routing of the non-5xx failures. statusCodeResponse is always set by this
                    // point, so the !! below cannot throw. The 3xx codes become Redirection, which
                    // the return step turns into NotImplementedError. Codes 401 to 499 become
                    // ClientError. What is left, 1xx or 600 and above, is thrown as Ktor's
                    // ResponseException with the response and body.
                    when (status) {
                        // Exactly 400 has its own branch because it alone is checked for
                        // NOT_FOUND. Any other code found for a 400 becomes a ClientError carrying
                        // the raw body.
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // The placeholder is chosen by comparing the model's simple class
                                // name with List. Here the simple name is
                                // APIResponseListBsVisualTemplateResponse, so the text {} is what
                                // the decoder below receives.
                                val empty = (if (APIResponseListBsVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                // This Success carries a String rather than an HttpResponse, and
                                // no id is given. The return step accepts either kind of data.
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // Success is decoded into the model. ClientError and ServerError are thrown as their
        // ServerException, so callers get one exception type for mapped HTTP failures.
        // Informational and Redirection end in NotImplementedError.
        return when (localVarResponse) {
            is Response.Success ->  when (APIResponseListBsVisualTemplateResponse::class) {
                // The model class is compared exactly with FileResponseBase. Only on that match is
                // the raw HttpResponse wrapped without being read; otherwise the body is read as
                // text and decoded.
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseListBsVisualTemplateResponse
                else -> {
                    // The data is an HttpResponse for a real 2xx and a String for the 400
                    // NOT_FOUND placeholder. Both end up as plain text here.
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    // The success text is logged at verbose level with the call id before
                    // decoding.
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    // saveResponseTime receives the raw text before decoding, so it also sees a
                    // body that later fails to decode.
                    saveResponseTime(data)
                    json.serializersModule
                    // Decoding errors are not caught here and go to the caller. That includes the
                    // {} placeholder if the model cannot be built from an empty object.
                    json.decodeFromString(APIResponseListBsVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Create system visual template
    *
    * @return APIResponseBsVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun createUsingPOST(bsTemplateRequest: BsVisualTemplateRequest, auth: RequestOwner? = null) : APIResponseBsVisualTemplateResponse {
        // A single template request is encoded to JSON. The text is both sent and kept as
        // requestBody for app-event errors.
        val localVariableBody = json.encodeToString(bsTemplateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // POST to the collection path with no key. updateUsingPUT uses the same path with PUT.
        val localVariableConfig = RequestConfig(RequestMethod.POST, "/v3/system-visual-template", headers = localVariableHeaders, query = localVariableQuery)

        // The status pipeline is the same as in createListUsingPOST. Only the model type used for
        // the placeholder and the final decode differ.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    if (status == 504) {
                        // A gateway timeout maps to ERROR_PROCESS_TIMEOUT with httpCode 504, and
                        // the body text is replaced by a fixed message.
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        // Because ErrorDetailsResponse is tried first, a body with an app event
                        // takes precedence over the plain message lookup.
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // findByMessage maps the error text to a code. An unparseable body still
                        // reaches this lookup through the Unknown substitute.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // APIResponseBsVisualTemplateResponse is not named List, so a
                                // NOT_FOUND 400 yields the placeholder {}.
                                val empty = (if (APIResponseBsVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // Returns the decoded template response for a 2xx or the placeholder path, and otherwise
        // throws the ServerException built above.
        return when (localVarResponse) {
            is Response.Success ->  when (APIResponseBsVisualTemplateResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseBsVisualTemplateResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    // saveResponseTime runs for both a real body and the {} placeholder.
                    saveResponseTime(data)
                    json.serializersModule
                    json.decodeFromString(APIResponseBsVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Delete system template by key
    *
    * @return DeleteSuccessResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteUsingDELETE(bsVisualTemplateKey: kotlin.Long, auth: RequestOwner? = null) : DeleteSuccessResponse {
        // DELETE sends no body, so requestBody in any app-event ServerException is null.
        val localVariableBody: String? = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        // The JSON Content-Type header is set here even though no body is sent.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // The key is put into the path by replacing the {bsVisualTemplateKey} text. A Long prints
        // as plain digits, so key 42 gives /v3/system-visual-template/42, and a negative key keeps
        // its minus sign.
        val localVariableConfig = RequestConfig(RequestMethod.DELETE, "/v3/system-visual-template/{bsVisualTemplateKey}".replace("{" + "bsVisualTemplateKey" + "}", "$bsVisualTemplateKey"), headers = localVariableHeaders, query = localVariableQuery)

        // Status handling matches the other methods. The only difference is that a null body
        // travels with the request.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    // For a delete, the URL recorded in an app-event exception contains the key
                    // that was sent.
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // The fallback exception for a delete carries the mapped code and the
                        // status only.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // DeleteSuccessResponse is not named List, so a NOT_FOUND 400
                                // yields {}. Deleting a template reported as not found then
                                // returns a decoded response instead of throwing, provided {}
                                // decodes.
                                val empty = (if (DeleteSuccessResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // A 2xx delete is decoded like the other methods. A client error or server error is thrown
        // as its ServerException.
        return when (localVarResponse) {
            is Response.Success ->  when (DeleteSuccessResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as DeleteSuccessResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    saveResponseTime(data)
                    json.serializersModule
                    // No content check is made first. An empty success body reaches the decoder as
                    // empty text.
                    json.decodeFromString(DeleteSuccessResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Filter system visual templates
    *
    * @return ListIdentitySystemVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun filterUsingGET(buildingSystemKey: kotlin.Long, limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, orderBy: kotlin.String? = null, auth: RequestOwner? = null) : ListIdentitySystemVisualTemplateResponse {
        // A GET with no body; the filter values are passed only as query parameters.
        val localVariableBody: String? = null
        // listOfNotNull turns each null argument into an empty list. For example, limit = null
        // gives limit mapped to an empty list, while buildingSystemKey, a non-null Long, always
        // has exactly one value. How empty lists are sent is left to request.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "buildingSystemKey" to listOfNotNull(buildingSystemKey.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        // Unlike the other methods, no headers at all are set here, not even Content-Type.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The {?buildingSystemKey,limit,order,orderBy,start} template stays in the path text as
        // written. This method does not expand it and passes the values separately in the query
        // map.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/system-visual-template/search{?buildingSystemKey,limit,order,orderBy,start}", headers = localVariableHeaders, query = localVariableQuery)

        // The same status pipeline applies. A failed filter is reported with a null requestBody
        // and the request URL as sent.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // Without an app event, the filter error keeps only the code found by
                        // message and the status.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // ListIdentitySystemVisualTemplateResponse is also not named List,
                                // so a NOT_FOUND filter returns {} rather than [] to the decoder.
                                val empty = (if (ListIdentitySystemVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // For a 2xx the filter result is decoded from the body text. Error variants are thrown.
        return when (localVarResponse) {
            is Response.Success ->  when (ListIdentitySystemVisualTemplateResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as ListIdentitySystemVisualTemplateResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    saveResponseTime(data)
                    json.serializersModule
                    // The search result is decoded as ListIdentitySystemVisualTemplateResponse;
                    // any decoding failure propagates.
                    json.decodeFromString(ListIdentitySystemVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Get default system template by building system key
    *
    * @return APIResponseBsVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun getDefaultByBuildingSystemKeyUsingGET(buildingSystemKeyKey: kotlin.Long, auth: RequestOwner? = null) : APIResponseBsVisualTemplateResponse {
        // No body for this GET, so an app-event error records a null requestBody.
        val localVariableBody: String? = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // The building system key replaces {buildingSystemKeyKey} under /default/. For example,
        // key 7 gives /v3/system-visual-template/default/7.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/system-visual-template/default/{buildingSystemKeyKey}".replace("{" + "buildingSystemKeyKey" + "}", "$buildingSystemKeyKey"), headers = localVariableHeaders, query = localVariableQuery)

        // Same classification as the other methods. A 504 here is thrown as ERROR_PROCESS_TIMEOUT.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    // The app event, if present, gives the detailed code for a failed default
                    // lookup.
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // Without an app event, the code comes from the error message, or from the
                        // Unknown substitute when the body cannot be read as ErrorResponse.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // A NOT_FOUND 400 for a missing default yields {} as the model
                                // text instead of an exception.
                                val empty = (if (APIResponseBsVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // Success becomes an APIResponseBsVisualTemplateResponse, and mapped failures are thrown.
        return when (localVarResponse) {
            is Response.Success ->  when (APIResponseBsVisualTemplateResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseBsVisualTemplateResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    // The placeholder and real bodies both pass through saveResponseTime before
                    // decoding.
                    saveResponseTime(data)
                    json.serializersModule
                    json.decodeFromString(APIResponseBsVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Get system visual template by key
    *
    * @return APIResponseBsVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun getUsingGET(bsVisualTemplateKey: kotlin.Long, auth: RequestOwner? = null) : APIResponseBsVisualTemplateResponse {
        // No body is sent when fetching one template by key.
        val localVariableBody: String? = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // This uses the same path as deleteUsingDELETE; only the GET method distinguishes the two.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/system-visual-template/{bsVisualTemplateKey}".replace("{" + "bsVisualTemplateKey" + "}", "$bsVisualTemplateKey"), headers = localVariableHeaders, query = localVariableQuery)

        // Status classification is the same as in the other methods.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    // Of the 5xx codes, only 504 gets the timeout code.
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    // The decode is wrapped in runCatching, so a malformed error body here never
                    // throws; it only moves control to the ErrorResponse fallback.
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // The fallback exception keeps the HTTP status as its second argument.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // A NOT_FOUND 400 for an unknown key yields {} here.
                                val empty = (if (APIResponseBsVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // Branches on the Response built above, either returning the model or throwing.
        return when (localVarResponse) {
            is Response.Success ->  when (APIResponseBsVisualTemplateResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseBsVisualTemplateResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    saveResponseTime(data)
                    json.serializersModule
                    // The fetched template is decoded as APIResponseBsVisualTemplateResponse.
                    json.decodeFromString(APIResponseBsVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Set default system visual template
    *
    * @return APIResponseBsVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun setDefaultUsingPUT(request: BsVisualTemplateDefaultRequest, auth: RequestOwner? = null) : APIResponseBsVisualTemplateResponse {
        // The parameter named request is encoded as the JSON body. It is unrelated to the client's
        // request function called below.
        val localVariableBody = json.encodeToString(request)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // PUT to /default with the body. getDefaultByBuildingSystemKeyUsingGET reads from
        // /default/{key}.
        val localVariableConfig = RequestConfig(RequestMethod.PUT, "/v3/system-visual-template/default", headers = localVariableHeaders, query = localVariableQuery)

        // The this. qualifier makes the call resolve to the client's request function, since this
        // method's parameter is also named request.
        val localVarResponse: Response<Any?> = (this.request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // The fallback exception for setting a default carries no request body,
                        // even though one was sent.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // A NOT_FOUND 400 when setting a default yields {}.
                                val empty = (if (APIResponseBsVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // Success is decoded into the updated template response, and error variants are thrown.
        return when (localVarResponse) {
            is Response.Success ->  when (APIResponseBsVisualTemplateResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseBsVisualTemplateResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    saveResponseTime(data)
                    json.serializersModule
                    // The response to setting a default is decoded as
                    // APIResponseBsVisualTemplateResponse.
                    json.decodeFromString(APIResponseBsVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
    * Update system visual template
    *
    * @return APIResponseBsVisualTemplateResponse
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateUsingPUT(templateRequest: BsVisualTemplateUpdateRequest, auth: RequestOwner? = null) : APIResponseBsVisualTemplateResponse {
        // The update request is encoded to JSON and kept for app-event errors.
        val localVariableBody = json.encodeToString(templateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // This uses the same path as createUsingPOST; the PUT method and the
        // BsVisualTemplateUpdateRequest body select the update.
        val localVariableConfig = RequestConfig(RequestMethod.PUT, "/v3/system-visual-template", headers = localVariableHeaders, query = localVariableQuery)

        // The status pipeline is the same; non-5xx errors first try the app event, then the error
        // message.
        val localVarResponse: Response<Any?> = (request<Any>(requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth) as Response.Success<HttpResponse>).run {
            val data = this.data as HttpResponse
            if (data.status.isSuccess()) {
                Response.Success(data, id = id)
            } else {
                val body: String = data.bodyAsText()
                val status = data.status.value
                Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Exception[${this@BuildingSystemsVisualTemplateApi.tag}] -> StatusCode = $status, Error = $body")
                if (status in 500..599) {
                    if (status == 504) {
                        Response.ServerError(body = "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, status))
                    }
                    else Response.ServerError(body = "Server Error Code: $status", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, status))
                } else {
                    // For an update, an app-event exception records the encoded update body as
                    // requestBody.
                    var statusCodeResponse: ServerException? = runCatching {
                        json.serializersModule
                        val errorResponse: ErrorDetailsResponse = json.decodeFromString(ErrorDetailsResponse.serializer(), body)
                        errorResponse.appEvent
                    }.getOrNull()?.let { appEventDto: AppEventDto ->
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = status,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString(AppEventProperties.serializer().nullable, "${appEventDto.properties}"),
                            url = data.call.request.url.toString(),
                            requestBody = localVariableBody
                        )
                    }
                    if (statusCodeResponse == null) {
                        val errorResponse = runCatching {
                            json.serializersModule
                            json.decodeFromString(ErrorResponse.serializer(), body)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("${this@BuildingSystemsVisualTemplateApi}[$id]", "Error = $errorResponse")
                        // Without an app event, the update error carries only the mapped code and
                        // status.
                        statusCodeResponse = ServerException(ServerErrorCode.findByMessage(errorResponse.error), status)
                    }
                    when (status) {
                        400 -> {
                            // a 400 reporting NOT_FOUND is answered with an empty result
                            if (statusCodeResponse!!.code == ServerErrorCode.NOT_FOUND) {
                                // A NOT_FOUND 400 for an update yields {}, which is decoded as the
                                // model rather than thrown.
                                val empty = (if (APIResponseBsVisualTemplateResponse::class.simpleName == "List") "[]" else "{}")
                                Response.Success(empty)
                            } else Response.ClientError(body, statusCodeResponse)
                        }
                        in 300..399 -> Response.Redirection(statusCodeResponse)
                        in 401..499 -> Response.ClientError(body, statusCodeResponse)
                        else -> throw ResponseException(data, body)
                    }
                }
            }
        }

        // Returns the decoded update result, or throws the mapped ServerException or
        // NotImplementedError.
        return when (localVarResponse) {
            is Response.Success ->  when (APIResponseBsVisualTemplateResponse::class) {
                FileResponseBase::class -> FileResponseBase(localVarResponse.data as HttpResponse) as APIResponseBsVisualTemplateResponse
                else -> {
                    val data: String = if (localVarResponse.data is HttpResponse) (localVarResponse.data as HttpResponse).bodyAsText() else localVarResponse.data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $data")
                    saveResponseTime(data)
                    json.serializersModule
                    // Decoding failures of the update response propagate to the caller.
                    json.decodeFromString(APIResponseBsVisualTemplateResponse.serializer(), data)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
