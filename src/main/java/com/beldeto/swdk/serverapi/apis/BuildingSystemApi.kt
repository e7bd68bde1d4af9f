/*
 * Wraps the building-system endpoints of a REST server as suspend functions on top of the
 * inherited ApiClient. Each method builds a RequestConfig from an HTTP method, a path with its key
 * substituted (or with a "{?…}" list of query names), headers and a query map. Most methods pass
 * that config to the inherited request and unwrap the Response it returns: a success body is read
 * as text, logged with the request id, handed to saveResponseTime and decoded with the shared json
 * instance, while client and server errors are thrown as their ServerException. Two methods,
 * fetchSummaryUsingGET and getBleDataUsingGET, send the call themselves and map the status code to
 * a Response inline. In those two, a 400 whose error code is NOT_FOUND becomes an empty JSON body
 * instead of an exception. The shared json, tag, nextNumber and saveResponseTime all come from
 * ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemAddingRequest
import com.beldeto.swdk.serverapi.models.BuildingSystemResponseModel
import kotlinx.serialization.encodeToString
import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadHtmlResponseModel
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import kotlin.reflect.KClass
import kotlinx.serialization.decodeFromString
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadPdfResponseModel
import com.beldeto.swdk.serverapi.models.ListTrustedIssuerSystemResponseModel
import io.ktor.client.HttpClient
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.models.BuildingSystemSummaryResponseListModel
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClientRequestData
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponseModel
import io.ktor.client.statement.HttpStatement
import kotlinx.serialization.builtins.nullable
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponseModel
import com.beldeto.swdk.serverapi.models.BuildingSystemResponseListModel
import com.beldeto.swdk.serverapi.models.BuildingSystemOfCompanyResponseListModel
import com.beldeto.swdk.serverapi.models.BuildingSystemIBeaconResponseModel
import com.beldeto.swdk.serverapi.models.BuildingSystemSummaryResponseModel
import com.beldeto.swdk.serverapi.models.BuildingSystemUpdatingRequest
import io.ktor.http.HttpHeaders


/**
 * Client for the building-system endpoints; basePath is a suspend supplier of the server base URL
 * handed to ApiClient, and getBleDataUsingGET calls it again on each request.
 */
class BuildingSystemApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Creates a building system.
     *
     * The request is sent as JSON to `/v3/system`; the reply is decoded into a
     * [BuildingSystemResponseModel], and error replies are thrown as [ServerException].
     *
     * @param request1 the building system to create
     * @param auth the owner the request is made for
     */
    @Throws(ServerException::class)
    suspend fun createBuildingSystemUsingPOST(request1: BuildingSystemAddingRequest, auth: RequestOwner? = null): BuildingSystemResponseModel {
        // The body is encoded with the shared json before anything is sent, so a serialization
        // failure throws without any network call.
        val localVariableBody: kotlin.String = json.encodeToString(request1)
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.String> = mapOf()
        // Only Content-Type is set here; any other headers are left to the inherited request
        // building.
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf("Content-Type" to "application/json")

        // The Response is unwrapped with the inherited body() extension instead of the inline when
        // used by most other methods in this class.
        return request<BuildingSystemResponseModel>(
            RequestConfig(RequestMethod.POST, "/v3/system", localVariableHeaders, localVariableQuery),
            localVariableBody,
            auth
        ).body()
    }

    /**
     * Downloads the license agreement as HTML.
     *
     * @param licenseAgreementDownloadRequest the download request
     * @param auth owner of the request, or null
     * @return LicenseAgreementDownloadHtmlResponseModel
     */
    suspend fun downloadLicenseHtmlUsingPOST(licenseAgreementDownloadRequest: LicenseAgreementDownloadRequest, auth: RequestOwner?): LicenseAgreementDownloadHtmlResponseModel {
        // POST with the request already encoded to a JSON string; the result is a Response whose
        // subtype is matched below.
        val response = request<LicenseAgreementDownloadHtmlResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/system/download-license/html",
                headers = mutableMapOf("Content-Type" to "application/json"),
                query = emptyMap()
            ),
            bodyData = json.encodeToString(licenseAgreementDownloadRequest),
            auth = auth
        )

        // Error responses are rethrown as their SWDK exception
        val success = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        val responseType: KClass<*> = LicenseAgreementDownloadHtmlResponseModel::class
        if (responseType == FileResponseBase::class) {
            @Suppress("CAST_NEVER_SUCCEEDS")
            return FileResponseBase(success.data as HttpResponse) as LicenseAgreementDownloadHtmlResponseModel
        } else {
            // On success the data is either a still-unread HttpResponse or a String that was
            // prepared without reading a response.
            val data = success.data
            // bodyAsText consumes the HTTP body, so the text is read once and reused for logging,
            // saveResponseTime and decoding.
            val responseText = if (data is HttpResponse) data.bodyAsText() else data as String
            // The tag combines this client's toString with the request id, so log lines from the
            // same call can be matched up.
            Logger.verbose("$this[${success.id}]", "Response: $responseText")
            // saveResponseTime gets the raw text before decoding, so it runs even if the decode
            // below then throws.
            saveResponseTime(responseText)
            // The target type comes from the return type; text that does not match the model makes
            // decodeFromString throw a serialization exception.
            return json.decodeFromString(responseText)
        }
    }


    /**
    * Download license agreement pdf content
    * @param request the download request
    * @param auth owner of the request, or null
    * @return LicenseAgreementDownloadPdfResponseModel
    */
    @Throws(ServerException::class)
    suspend fun downloadLicensePdfUsingPOST(request: LicenseAgreementDownloadRequest, auth: RequestOwner?): LicenseAgreementDownloadPdfResponseModel {
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()

        // The plus operator builds a new map in which the right-hand Content-Type entry wins over
        // any same key on the left.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/system/download-license/pdf",
            query = localVariableQuery,
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json")
        )

        // Unlike the HTML download, the request object is passed as is, not as a pre-encoded
        // string, so its serialization is left to request.
        val localVarResponse = request<LicenseAgreementDownloadPdfResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = request,
            auth = auth
        )
        // Client and server errors are thrown as the ServerException carried by the Response; only
        // a Success falls through to decoding.
        val localVarSuccess = when (localVarResponse) {
            is Response.Success -> localVarResponse
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
        val localVarData: Any? = localVarSuccess.data

        // File downloads hand back the raw HTTP response instead of decoded JSON
        val localVarType: KClass<*> = LicenseAgreementDownloadPdfResponseModel::class
        if (localVarType == FileResponseBase::class) {
            return FileResponseBase(localVarData as HttpResponse) as LicenseAgreementDownloadPdfResponseModel
        }

        // A plain String here is used as JSON text directly; anything other than HttpResponse or
        // String makes this cast throw ClassCastException.
        val localVarBody = if (localVarData is HttpResponse) localVarData.bodyAsText() else localVarData as String
        Logger.verbose("$this[${localVarSuccess.id}]", "Response: $localVarBody")
        ApiClient.saveResponseTime(localVarBody)
        // Decoding uses the explicit serializer of the model instead of the reified type
        // parameter, with the same outcome.
        return ApiClient.json.decodeFromString(LicenseAgreementDownloadPdfResponseModel.serializer(), localVarBody)
    }


    /**
     * Fetches the DESFire summary of the system.
     *
     * @param credentialDataModels  (optional)
     * @param limit  (optional, default to 25)
     * @param name  (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param start  (optional, default to 1)
     * @return ListTrustedIssuerSystemResponseModel
     */
    suspend fun fetchAllDesfireSummaryUsingGET(credentialDataModels: kotlin.collections.List<kotlin.String>? = null, limit: kotlin.Int? = 25, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = 1, auth: RequestOwner? = null) : ListTrustedIssuerSystemResponseModel {
        // listOfNotNull turns a null argument into an empty list, so the key maps to no values;
        // with the defaults, limit maps to ["25"], start to ["1"] and name to [].
        // credentialDataModels goes through the inherited toMultiValue with the "multi" format.
        val localVariableQuery = mapOf("credentialDataModels" to toMultiValue(credentialDataModels, "multi"), "limit" to listOfNotNull(limit?.toString()), "name" to listOfNotNull(name?.toString()), "order" to listOfNotNull(order?.toString()), "orderBy" to listOfNotNull(orderBy?.toString()), "start" to listOfNotNull(start?.toString()))
        val localVariableHeaders: Map<String, String> = emptyMap()
        val localVariableAddHeaders: Map<String, String> = emptyMap()
        val localVariableAllHeaders = mutableMapOf<String, String>()
        localVariableAllHeaders.putAll(localVariableHeaders)
        localVariableAllHeaders.putAll(localVariableAddHeaders)

        // The "{?…}" suffix names the query parameters; getBleDataUsingGET shows the path cut at
        // "{?" before it is joined to the base URL.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/desfire-summary{?credentialDataModels,limit,name,order,orderBy,start}",
            localVariableAllHeaders,
            localVariableQuery
        )

        // GET requests pass null as body data.
        val localVariableResponse = request<ListTrustedIssuerSystemResponseModel>(
            localVariableConfig,
            null,
            auth
        )

        // The when is an expression, so the decoded model of the success branch is the method
        // result, and each error branch throws.
        return when (localVariableResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a parsed body
                if (ListTrustedIssuerSystemResponseModel::class == FileResponseBase::class) {
                    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as ListTrustedIssuerSystemResponseModel
                }
                val localVariableData = localVariableResponse.data
                // A String here is JSON text handed back without a live response, and it is
                // decoded like a real body.
                val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
                ApiClient.saveResponseTime(localVariableBody)
                ApiClient.json.decodeFromString<ListTrustedIssuerSystemResponseModel>(localVariableBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    init {
        // The tag appears in the "Exception[$tag]" debug lines written by the two methods that map
        // status codes themselves.
        tag = "Building Rest API"
    }

    /**
     * This returns a paginated list of system summaries associated with the specified account.
     *
     * @param limit The numbers of items to return. (optional)
     * @param start The position in the resource collection to start copying from. (optional)
     * @param order Queries ascending or descending by using desc or asc. (optional)
     * @param orderBy Orders items based on value to sort by. (optional)
     * @return BuildingSystemSummaryResponseListModel
     */
    public suspend fun fetchSummaryUsingGET(
        limit: kotlin.String?,
        start: kotlin.String?,
        order: kotlin.String?,
        orderBy: kotlin.String?,
        auth: RequestOwner?,
    ): BuildingSystemSummaryResponseListModel? {
        // Each value is a String already, so toString only passes it through; a null value yields
        // an empty list for that key.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString()),
        )
        val emptyHeaders: Map<String, String> = emptyMap()
        val emptyCookies: Map<String, String> = emptyMap()
        // Both source maps are empty, so this header map ends up empty and no Content-Type is set
        // for this GET.
        val localVariableHeader = mutableMapOf<String, String>()
        localVariableHeader.putAll(emptyHeaders)
        localVariableHeader.putAll(emptyCookies)
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/system/summary{?limit,order,orderBy,start}", headers = localVariableHeader,
            query = localVariableQuery
        )
        // The id is read once and reused for the built request, the Success wrapper and every log
        // line of this call.
        val requestId = nextNumber
        // The call goes straight to httpClient with a request built by buildRequest, bypassing
        // request, so the status handling below decides the result.
        val plainResponse = httpClient.request(buildRequest(localVariableConfig, null, auth, requestId))

        // isSuccess covers 2xx; the unread HttpResponse is kept so its body is read later in the
        // success branch.
        val response = if (plainResponse.status.isSuccess()) {
            Response.Success<BuildingSystemSummaryResponseListModel>(plainResponse, id = requestId)
        } else {
            // The error body is read once as text and reused for the debug log, the two decode
            // attempts and the ClientError.
            val errorBody = plainResponse.bodyAsText()
            Logger.debug(
                "$this[$requestId]",
                "Exception[$tag] -> StatusCode = ${plainResponse.status.value}, Error = $errorBody"
            )
            // 5xx statuses are handled from the status alone; the body is not parsed for them.
            when (plainResponse.status.value) {
                in 500..599 -> {
                    when (plainResponse.status.value) {
                        // 504 maps to ERROR_PROCESS_TIMEOUT; any other 5xx, for example 503, maps
                        // to ERROR_EXCEPTION_UNHANDLED with httpCode 503.
                        HttpStatusCode.GatewayTimeout.value -> {
                            Response.ServerError<BuildingSystemSummaryResponseListModel>(message = "504 Gateway Time-out",
                                swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, plainResponse.status.value))
                        }
                        else -> {
                            Response.ServerError<BuildingSystemSummaryResponseListModel>(message = "Server Error Code: ${plainResponse.status.value}",
                                swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, plainResponse.status.value))
                        }
                    }
                }

                else -> {
                    // runCatching turns a body that is not an ErrorDetailsResponse into null,
                    // which selects the fallback parse below.
                    val appEventDto = json.runCatching {
                        decodeFromString<ErrorDetailsResponse>(errorBody).appEvent
                    }.getOrNull()
                    // With an app event the exception takes its code from ServerErrorCode.find,
                    // the owner's account and user ids, the event properties re-decoded from their
                    // JSON text, and the request URL.
                    val serverException = if (appEventDto != null) {
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            httpCode = plainResponse.status.value,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties =
                                json.decodeFromString<AppEventProperties?>(
                                    appEventDto.properties.toString()
                                ),
                            url = plainResponse.call.request.url.toString()
                        )
                    } else {
                        // Without an app event the body is parsed as ErrorResponse; if that also
                        // fails, the message "Unknown" is looked up through findByMessage.
                        json.runCatching { decodeFromString<ErrorResponse>(errorBody) }.getOrElse {
                            ErrorResponse("Unknown")
                        }.let {
                            Logger.debug("$this[$requestId]", "Error = $it")
                            ServerException(
                                code = ServerErrorCode.findByMessage(it.error),
                                httpCode = plainResponse.status.value
                            )
                        }
                    }

                    // The status chooses the wrapper; the exception built above is attached to
                    // each non-success case.
                    when (plainResponse.status.value) {
                        400 -> {
                            // A 400 whose code resolves to NOT_FOUND becomes a success with empty
                            // JSON; the simple name here is not "List", so the text is "{}" and it
                            // is decoded as an object below.
                            if (serverException.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success<BuildingSystemSummaryResponseListModel>(
                                    when (BuildingSystemSummaryResponseListModel::class.simpleName) {
                                        "List" -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else {
                                // Other 400 codes keep the raw error body alongside the exception.
                                Response.ClientError<BuildingSystemSummaryResponseListModel>(errorBody, serverException)
                            }
                        }

                        in 300..399 -> {
                            // 3xx statuses are wrapped as Redirection with the built exception.
                            Response.Redirection<BuildingSystemSummaryResponseListModel>(serverException)
                        }

                        in 401..499 -> {
                            // 401 to 499 become ClientError, thrown as the ServerException in the
                            // final when.
                            Response.ClientError<BuildingSystemSummaryResponseListModel>(errorBody, serverException)
                        }

                        else -> {
                            // Statuses outside the ranges above, such as 1xx, are raised as Ktor's
                            // ResponseException carrying the response and body text.
                            throw ResponseException(plainResponse, errorBody)
                        }
                    }
                }
            }
        }

        // Second stage: turn the Response built above into the model or an exception.
        return when (response) {

            is Response.Success -> {
                when {
                    (BuildingSystemSummaryResponseListModel::class == FileResponseBase::class) -> {
                        @Suppress("UNCHECKED_CAST")
                        val fileResponseBase: FileResponseBase = FileResponseBase(response.data as HttpResponse)
                        @Suppress("UNCHECKED_CAST")
                        fileResponseBase as BuildingSystemSummaryResponseListModel
                    }
                    else -> {
                        // data is the HttpResponse for a real 2xx and the "{}" string for the
                        // NOT_FOUND case, so both pass through one decode path.
                        val body = when (response.data) {
                            is HttpResponse -> response.data.bodyAsText()
                            else -> response.data as String
                        }
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        saveResponseTime(body)
                        // The decode target comes from the explicit type argument.
                        json.decodeFromString<BuildingSystemSummaryResponseListModel>(body)
                    }
                }
            }

            is Response.ClientError -> {
                // Client errors, including 400s other than NOT_FOUND, reach the caller as their
                // ServerException.
                throw response.swdkError
            }
            is Response.ServerError -> {
                // 5xx errors surface as ServerException with the timeout or unhandled code picked
                // above.
                throw response.swdkError
            }
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    // Fetches the BLE data of a building system and turns the response into the model
    // or throws the matching ServerException.
    suspend fun getBleDataUsingGET(
        systemKey: Long,
        auth: RequestOwner?
    ): BuildingSystemDesfireDataResponseModel {
        // The first putAll adds nothing; the header map ends up holding only Content-Type.
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        headers.putAll(mapOf("Content-Type" to "application/json"))
        // The key is written in decimal, so systemKey 42 gives "/v3/system/42/ble-data".
        val requestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/system/{systemKey}/ble-data".replace("{systemKey}", "$systemKey"),
            headers = headers,
            query = emptyMap()
        )

        // Taken from the ApiClient companion and reused for the request data, the Success wrapper
        // and the logs.
        val requestId = ApiClient.nextNumber
        // basePath is a suspend supplier and is called on every request, so a changed base URL
        // takes effect on the next call.
        val baseUrl = basePath()
        // Cuts off any "{?…}" query template; this path has none, so it stays whole.
        val path = requestConfig.path.split("{?")[0]
        // Inside run below, this means the path string, so the client instance is held in a local
        // for the nested lambdas.
        val client = this
        val data = requestConfig.path
            .run {
                // Join base URL and path with exactly one slash between them
                if (!baseUrl.endsWith("/")) {
                    // Base "x/api" with path "/v3/…" gives "x/api/v3/…"; base "x/api/" drops its
                    // last slash first, so the result again has one slash.
                    if (path.startsWith("/")) "$baseUrl$path" else "$baseUrl/$path"
                } else if (path.startsWith("/")) "${baseUrl.substringBeforeLast("/")}$path" else "$baseUrl$path"
            }
            .let { path ->
                ApiClientRequestData(
                    url = path,
                    requestConfig = requestConfig,
                    apiCaller = client,
                    reqId = requestId,
                    bodyData = null,
                    auth = auth
                ).let { client.buildRequestData(it) }
            }

        // The statement is executed on this client's httpClient, and the resulting HttpResponse is
        // kept unread on success.
        val statement = HttpStatement(data, client.httpClient)
        val httpRes = statement.execute()

        val response = when (httpRes.status.isSuccess()) {
            true -> Response.Success(httpRes, id = requestId)
            else -> {

                // The status value and body text are taken once and reused in every branch below.
                val statusCode = httpRes.status.value
                val error = httpRes.bodyAsText()
                Logger.debug("$client[$requestId]", "Exception[$tag] -> StatusCode = $statusCode, Error = $error")

                when(statusCode) {
                    in 500..599 -> {
                        when(statusCode) {
                            // 504 maps to ERROR_PROCESS_TIMEOUT and every other 5xx to
                            // ERROR_EXCEPTION_UNHANDLED, as in fetchSummaryUsingGET.
                            HttpStatusCode.GatewayTimeout.value -> Response.ServerError<Nothing>(
                                message = "504 Gateway Time-out",
                                swdkError = ServerException(code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode)
                            )
                            else -> Response.ServerError<Nothing>(
                                message = "Server Error Code: ${statusCode}",
                                swdkError = ServerException(code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode)
                            )
                        }
                    }
                    else -> {
                        // Any failure while parsing the error details yields null instead of
                        // propagating, which selects the message-based lookup.
                        val appEvent = try {
                            ApiClient.json.decodeFromString(ErrorDetailsResponse.serializer(), error).appEvent
                        } catch (e: Throwable) {
                            null
                        }
                        // With an app event, the exception carries the owner ids, the properties
                        // decoded as nullable from their JSON text, and the request URL.
                        val swdkError = when (appEvent != null) {
                            true -> ServerException(
                                code = ServerErrorCode.find(appEvent),
                                httpCode = statusCode,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = ApiClient.json.decodeFromString(AppEventProperties.serializer().nullable, appEvent.properties.toString()),
                                url = httpRes.call.request.url.toString(),
                                null
                            )
                            else -> {
                                // A body that is not an ErrorResponse falls back to the message
                                // "Unknown".
                                val errorResponse = try {
                                    ApiClient.json.decodeFromString(ErrorResponse.serializer(), error)
                                } catch (e: Throwable) {
                                    null
                                } ?: ErrorResponse(error = "Unknown")

                                Logger.debug("$client[$requestId]", "Error = $errorResponse")
                                ServerException(
                                    code = ServerErrorCode.findByMessage(errorResponse.error),
                                    httpCode = statusCode
                                )
                            }
                        }
                        // Same status mapping as fetchSummaryUsingGET: 400 checked for NOT_FOUND,
                        // 3xx Redirection, 401 to 499 ClientError, others ResponseException.
                        when (statusCode) {
                            HttpStatusCode.BadRequest.value -> {
                                when(swdkError.code){
                                    ServerErrorCode.NOT_FOUND -> {
                                        // The model's simple name differs from "List", so the
                                        // fallback body is "{}".
                                        val dataString = when (BuildingSystemDesfireDataResponseModel::class.simpleName == List::class.simpleName){
                                            true -> "[]"
                                            false -> "{}"
                                        }
                                        // The fallback string becomes the Success data and is
                                        // decoded like a real body below.
                                        Response.Success<BuildingSystemDesfireDataResponseModel>(dataString)
                                    }
                                    else -> {
                                        Response.ClientError<Nothing>(body = error, swdkError = swdkError)
                                    }
                                }
                            }
                            in 300 .. 399 -> Response.Redirection<Nothing>(swdkError = swdkError)
                            in 401 .. 499 -> Response.ClientError<Nothing>(body = error, swdkError = swdkError)
                            else -> throw ResponseException(httpRes, error)
                        }
                    }
                }
            }
        }
        
        // The model is decoded from the response text, or the attached ServerException is thrown.
        return when (response) {
            is Response.Success -> {
                when (BuildingSystemDesfireDataResponseModel::class) {
                    FileResponseBase::class ->  FileResponseBase (response.data as HttpResponse) as BuildingSystemDesfireDataResponseModel
                    else -> when (val responseData = response.data) {
                        is HttpResponse -> responseData.bodyAsText()
                        else -> responseData as String
                    }.let {
                        // The tag uses the captured client because this method builds its own
                        // request and reuses the id from above.
                        Logger.verbose("$client[${response.id}]", "Response: $it")
                        ApiClient.saveResponseTime(it)
                        ApiClient.json.decodeFromString(BuildingSystemDesfireDataResponseModel.serializer(), it)
                    }
                }
            }
            is Response.ClientError ->  throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * Get building system by key
     * 
     * @param buildingSystemKey  (required)
     * @return [BuildingSystemRetrievingResponseModel]
     */
    @Throws(ServerException::class)
    suspend fun getBuildingSystemByKeyUsingGET(buildingSystemKey: Long, auth: RequestOwner?): com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf(
            "Content-Type" to "application/json"
        )
        // The concatenated placeholder is "{buildingSystemKey}", so key 7 gives "/v3/system/7".
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/system/{buildingSystemKey}".replace("{"+"buildingSystemKey"+"}", "$buildingSystemKey"), localVariableHeaders, localVariableQuery)

        // GET without body; the Response subtype decides between decoding and throwing.
        val response = request<BuildingSystemRetrievingResponseModel>(localVariableConfig, null, auth)

        return when (response) {
            is Response.Success -> run {
                if (BuildingSystemRetrievingResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as BuildingSystemRetrievingResponseModel
                } else {
                    // A live response is read as text; a String is treated as JSON text already.
                    val jsonData = when (val data = response.data) {
                        is HttpResponse -> data.bodyAsText()
                        else -> data as String
                    }

                    val responseId = response.id.toString()
                    Logger.verbose("$this[$responseId]", "Response: $jsonData")

                    // Saved before decoding, so the raw text is recorded even when decoding fails.
                    ApiClient.saveResponseTime(jsonData)

                    ApiClient.json.decodeFromString(BuildingSystemRetrievingResponseModel.serializer(), jsonData)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> throw NotImplementedError()

            is Response.Redirection -> throw NotImplementedError()
        }
    }




    /**
    * Read Building System by Company
    * Retrieve the information of the building systems that belong to an organization.
    * @param limit  (optional)
    * @param order  (optional)
    * @param orderBy  (optional)
    * @param start  (optional)
    * @param auth owner of the request (account id, user id)
     * @throws ServerException — client or server error returned by the API
    * @return BuildingSystemResponseListModel
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getBuildingSystemsByCompanyAccessUsingGET(limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : BuildingSystemResponseListModel {
        // Absent parameters are left out of the query instead of being sent as "null"
        val localVariableQuery = mapOf<kotlin.String, List<kotlin.String>>(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableContentTypeHeaders = emptyMap<kotlin.String, kotlin.String>()
        val localVariableAcceptHeaders = emptyMap<kotlin.String, kotlin.String>()
        // A LinkedHashMap keeps insertion order; both merged maps are empty, so no headers are
        // added here.
        val localVariableHeaders = LinkedHashMap<kotlin.String, kotlin.String>()
        localVariableHeaders.putAll(localVariableContentTypeHeaders)
        localVariableHeaders.putAll(localVariableAcceptHeaders)

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/organization-access{?limit,order,orderBy,start}",
            localVariableHeaders,
            localVariableQuery
        )

        val localVariableResponse = request<BuildingSystemResponseListModel>(
            localVariableConfig,
            null,
            auth
        )

        // Success decodes the list model; client and server errors are thrown as their
        // ServerException.
        return when (localVariableResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response
                if (BuildingSystemResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingSystemResponseListModel
                }
                val data: Any? = localVariableResponse.data
                // A String here is JSON text handed back without a live response.
                val localVariableBody = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableBody")
                ApiClient.saveResponseTime(localVariableBody)
                ApiClient.json.decodeFromString(BuildingSystemResponseListModel.serializer(), localVariableBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
     * Get the building systems if the user can handle locks or endpoints.
     * Return list of BuildingSystemOfCompanyModel.
     *
     * @param accessesCount Only return the number of accesses of the system if available.
     * @param limit Limitation of returned results.
     * @param order List of orders to search with the result. All information must be separated with comma. Example 'order=AsdFxC,DqRtFk' is the user want to sort 2 properties 'AsdFxC' and 'DqRtFk'.
     * @param orderBy List of properties to sort. All information must be separated with comma. Example 'orderBy=PaSxV,AsdFx' is the user want to sort 2 properties 'PaSxV' and 'AsdFx'.
     * @param start First result to return.
     * @param auth provide the auth of owner.
     * @return BuildingSystemOfCompanyResponseListModel
     */
    public suspend fun getBuildingSystemsOfCompanyUsingGET(
         accessesCount: kotlin.Boolean? = null,
         limit: kotlin.Int? = null,
         order: kotlin.String? = null,
         orderBy: kotlin.String? = null,
         start: kotlin.Int? = null,
         auth: RequestOwner? = null,
    ): BuildingSystemOfCompanyResponseListModel {
        // GET carries no body, so null is passed as body data.
        val localVariableBody = null

        // create a map of query parameters
        val localVariableQuery = mapOf(
            "accesses_count" to listOfNotNull(accessesCount?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/organization{?accesses_count,limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The explicit type argument fixes the Response type that the star-projected patterns
        // below match.
        val response = request<BuildingSystemOfCompanyResponseListModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        return when (response) {
            is Response.Success<*> -> {
                if (BuildingSystemOfCompanyResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as BuildingSystemOfCompanyResponseListModel
                }
                val data = response.data
                // the body is either still an unread HTTP response or already text
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString(BuildingSystemOfCompanyResponseListModel.serializer(), body)
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }


    /**
     * Fetches the DESFire data of one building system by key and decodes it, or throws the error's
     * ServerException.
     */
    suspend fun getDesfireDataUsingGET(systemKey: kotlin.Long, auth: RequestOwner?): BuildingSystemDesfireDataResponseModel {

        val puttVarHeaderParams = mapOf(
            "Content-Type" to "application/json"
        )

        val localVarHeaders = mutableMapOf<String, String>()
        localVarHeaders.putAll(puttVarHeaderParams)

        // The key is substituted into the path, for example 9 gives "/v3/system/9/desfire-data".
        val localVarRequestConfig =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/system/{systemKey}/desfire-data".replace(
                    "{systemKey}",
                    systemKey.toString()
                ),
                headers = localVarHeaders,
                params = emptyMap()
            )

        val localVarResponse =
            request<BuildingSystemDesfireDataResponseModel>(
                localVarRequestConfig,
                null,
                auth
            )

        // Unlike most methods here, the success branch decodes the body directly.
        return when (localVarResponse) {
            is Response.Success -> {
                // The payload is either the raw HTTP response or an already prepared JSON string
                val data = localVarResponse.data
                // Anything other than HttpResponse or String makes this cast throw
                // ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // Text that does not match the model makes decoding throw before a result is
                // returned.
                ApiClient.json.decodeFromString(BuildingSystemDesfireDataResponseModel.serializer(), body)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
     * Get iBeacon linked with building system
     * Get iBeacon linked with a building system using the building system key.
     * @param buildingSystemKey The key of the building system. (required)
     * @param auth RequestOwner of the request
     * @throws ServerException
     * @return BuildingSystemIBeaconResponseModel
     */
    @Throws(
        ServerException::class
    )
    /**
     * Reads the iBeacon linked to a building system, selected by its key in the path.
     */
    suspend fun getIBeaconIdUsingGET(buildingSystemKey: kotlin.Long, auth: RequestOwner?): BuildingSystemIBeaconResponseModel  {

        val localVariableAuth: RequestOwner? = auth
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")
        localVariableHeaders.putAll(emptyMap())
        // The key placeholder is replaced by its decimal text, for example 12 gives
        // "/v3/system/12/iBeacon".
        val localVariableConfig =
            RequestConfig(
                RequestMethod.GET,
                "/v3/system/{buildingSystemKey}/iBeacon".replace("{" + "buildingSystemKey" + "}", "$buildingSystemKey"),
                query = localVariableQuery,
                headers = localVariableHeaders
            )
        // Unwrapping the Response is left to the inherited handleResponse instead of the inline
        // when used elsewhere in this class.
        return request<BuildingSystemIBeaconResponseModel>(
            localVariableConfig,
            null,
            localVariableAuth
        ).handleResponse()
    }

    /**
     * @param systemKey
     * @return [BuildingSystemSummaryResponseModel]
     */
    suspend fun getSummaryInfoByKeyUsingGET(
        systemKey: Long,
        auth: RequestOwner?
    ): BuildingSystemSummaryResponseModel {
        // The key goes into the path after "desfire-summary/", so 5 gives
        // "/v3/system/desfire-summary/5".
        val requestConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/desfire-summary/{systemKey}".replace("{systemKey}", systemKey.toString()),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )
        // GET without body; the returned Response is matched below.
        val response = request<BuildingSystemSummaryResponseModel>(requestConfig, null, auth)
        return when (response) {
            is Response.Success -> {
                // The body is either still unread or was replaced by a fallback JSON string
                val data = response.data
                // The text is read once and reused for logging, saving and decoding.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString(BuildingSystemSummaryResponseModel.serializer(), body)
            }
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }


    /**
     * Update Building System
     * This API can be used to update a Building System in an Account, given the Building System key.
     *
     * @param buildingSystemKey The buildingSystemKey in path parameter
     * @param buildingSystemUpdatingRequest The information of the Building System that you want to update in body parameter
     * @return [BuildingSystemResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateBuildingSystemUsingPUT(
        buildingSystemKey: Long,
        buildingSystemUpdatingRequest: BuildingSystemUpdatingRequest,
        auth: RequestOwner?
    ): BuildingSystemResponseModel {

        // The update body is encoded with the explicit serializer before sending; a failure here
        // throws before any request.
        val localVariableRequestBody = json.encodeToString(BuildingSystemUpdatingRequest.serializer(), buildingSystemUpdatingRequest)
        val localVariableQueryParams = emptyMap<String, List<String>>()
        val localVariableBaseHeaders = emptyMap<String, String>()
        // HttpHeaders.ContentType is the standard "Content-Type" header name.
        val localVariableHeaders = mapOf(
            HttpHeaders.ContentType to "application/json"
        )
        // Merged in order, so an entry from the second map replaces the same key from the first.
        val localVariableHeaders2: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders2.putAll(localVariableBaseHeaders)
        localVariableHeaders2.putAll(localVariableHeaders)
        // PUT to the system's own path, for example key 3 gives "/v3/system/3".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/system/{buildingSystemKey}".replace("{buildingSystemKey}", buildingSystemKey.toString()),
            headers = localVariableHeaders2,
            query = localVariableQueryParams,
        )

        // The encoded JSON string is passed as body data together with the owner.
        val localVariableResponse = request<BuildingSystemResponseModel>(
            localVariableConfig,
            localVariableRequestBody,
            auth = auth,
        )

        // Success decodes the updated model; client and server errors are thrown as their
        // ServerException.
        return when (localVariableResponse) {
            is Response.Success -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (BuildingSystemResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingSystemResponseModel
                }
                val data = localVariableResponse.data
                // The body text is taken either from a live response or from a prepared JSON
                // string.
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                // The unqualified saveResponseTime and json resolve to the same inherited members
                // used through ApiClient elsewhere.
                saveResponseTime(responseBody)
                json.decodeFromString(BuildingSystemResponseModel.serializer(), responseBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
