/*
 * Wraps the server's /v3/user endpoints as suspend calls on top of ApiClient, one method per
 * operation. Each method fills a RequestConfig with the verb, the path with its id substituted,
 * headers and query lists, and encodes any body with the shared ApiClient.json. It then sends the
 * request and turns the resulting Response into a decoded model or a thrown ServerException. Most
 * methods send through the inherited request or handleResponse helpers, while addUsingPOST1 and
 * selfGetByKeyUsingGET build the URL, execute the call and classify the HTTP status inline.
 * Successful bodies are logged with the request id and passed to saveResponseTime before decoding.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import com.beldeto.swdk.serverapi.models.UserAcceptanceRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClientRequestData
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.UserAddingRequestDto
import com.beldeto.swdk.serverapi.models.UserResponseModel
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpStatement
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.nullable
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.UserResponseListModel
import com.beldeto.swdk.serverapi.models.UserResetPasswordDto
import com.beldeto.swdk.serverapi.models.AppEventDto
import io.ktor.client.request.request
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import java.util.LinkedHashMap
import com.beldeto.swdk.serverapi.models.UserUpdateStateRequest
import com.beldeto.swdk.serverapi.models.UserUpdatingRequestDto


/**
 * basePath is a suspend function, not a string, so the inline URL builders below call it again on
 * every request and pick up a base that changes between calls.
 */
class UserApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Accept or reject invitation based on user action
     * @param auth Contains the accountId and userId of the current actor
     * @return [SuccessMessageResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun acceptOrRejectInvitationUsingPOST(
        userAcceptanceRequest: UserAcceptanceRequest,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        // The body is serialized once, up front, with the shared json instance; the resulting
        // string, not the model, is what request receives.
        val localVariableBody = ApiClient.json.encodeToString(userAcceptanceRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        // Both the query map and the base headers are empty, so after the two putAll calls the
        // header map holds Content-Type and nothing else.
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/user/acceptance",
            localVariableHeaders,
            localVariableQuery
        )

        // The type argument names the expected model, but decoding still happens below in the
        // Success branch; auth may be null.
        val localVarResponse = request<SuccessMessageResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Only Success yields a value. ClientError and ServerError rethrow the ServerException
        // carried in swdkError, and 1xx or 3xx outcomes end in NotImplementedError; the other
        // methods follow this same split.
        return when (localVarResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as SuccessMessageResponseModel
                } else {
                    // Success data is either the raw HttpResponse, read here with bodyAsText, or a
                    // String prepared earlier, such as the "{}" placeholder that a 400 NOT_FOUND
                    // answer turns into in addUsingPOST1.
                    val responseBody = if (localVarResponse.data is HttpResponse) {
                        (localVarResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVarResponse.data as String
                    }
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $responseBody")
                    // saveResponseTime gets the raw body text before decoding, so it still runs
                    // when the decode on the next line fails.
                    ApiClient.saveResponseTime(responseBody)
                    // A kotlinx.serialization decode error propagates to the caller as is; it is
                    // not wrapped in a ServerException.
                    ApiClient.json.decodeFromString<SuccessMessageResponseModel>(responseBody)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     * Add a user
     *
     * @param addingUserRequest the user to add
     * @param auth owner of the request, or null
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun addUsingPOST1(addingUserRequest: UserAddingRequestDto, auth: RequestOwner?) : UserResponseModel {

        // builtinsConstant is the shared json instance under a local name. Every encode and decode
        // in this method goes through it with explicit serializers.
        val builtinsConstant = json
        builtinsConstant.serializersModule
        val localVariableBody = builtinsConstant.encodeToString(UserAddingRequestDto.serializer(), addingUserRequest)
        val headerParameters = emptyMap<String, String>()
        val queryParameters = emptyMap<String, String>()
        val contentType = "application/json"

        val builtinsLocalVariableHeaders = mapOf("Content-Type" to contentType)
        // Map plus keeps the right-hand entry on a key clash, so Content-Type from
        // builtinsLocalVariableHeaders wins over any same key in headerParameters; here the result
        // is just that one header.
        val localVariableHeaders = headerParameters + builtinsLocalVariableHeaders

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/user",
            headers = localVariableHeaders,
            params = queryParameters
        )

        // nextNumber supplies the id that tags this call's debug and verbose log lines and the
        // Success response, so all output for one request shares the same [id].
        val requestId: UInt = nextNumber
        // Join base path and request path with exactly one slash between them
        var baseUrl = basePath()
        // Everything from "{?" onward, a template of query names such as "{?limit,order}", is cut
        // off. "/v3/user" has no such template and passes through unchanged.
        val path = localVariableConfig.path.split("{?")[0]
        // Worked cases: base "root" with path "v3" gains a slash and becomes "root/v3". Base
        // "root" with "/v3/user" is left alone. Base "root/" with "/v3/user" drops its last slash,
        // giving "root/v3/user". Base "root/" with "v3" is already joined.
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        // The final URL is bundled with the config, caller, id, encoded body and auth.
        // buildRequestData turns that bundle into the request that the HttpStatement runs on the
        // inherited httpClient.
        val requestData = ApiClientRequestData(
            url = baseUrl + path,
            requestConfig = localVariableConfig,
            apiCaller = this,
            reqId = requestId,
            bodyData = localVariableBody,
            auth = auth
        )
        val localVarRequest = buildRequestData(requestData)

        val localVarResponse = HttpStatement(localVarRequest, httpClient)

        val localVarResult: Response<UserResponseModel>
        val localVarReturnData: UserResponseModel

            // The statement executes exactly once; every later read of the status, body and
            // request URL uses this one response.
            val localVarResponse1 = localVarResponse.execute()
            // isSuccess covers the 2xx range. The raw response is stored as Success data and its
            // body is read only after the status checks.
            if (localVarResponse1.status.isSuccess()) {
                localVarResult = Response.Success(
                    data = localVarResponse1,
                    id = requestId
                )
            } else {
                val localVarResponseStatusCode = localVarResponse1.status.value
                // The error body is read as text once and reused for the debug log, both decode
                // attempts and the ClientError body.
                val localVarServerExceptionContent = localVarResponse1.bodyAsText()

                Logger.debug("$this[$requestId]", "Exception[$tag] -> StatusCode = $localVarResponseStatusCode, Error = $localVarServerExceptionContent")

                // A 5xx answer never looks at the body. A 504 maps to ERROR_PROCESS_TIMEOUT and
                // any other 5xx, such as 503, maps to ERROR_EXCEPTION_UNHANDLED; both keep the
                // status in httpCode.
                localVarResult = if (localVarResponseStatusCode in 500..599) {
                    when (localVarResponseStatusCode) {
                        504 -> Response.ServerError(
                            message = "504 Gateway Time-out",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                httpCode = localVarResponseStatusCode
                            )
                        )
                        else -> Response.ServerError(
                            message = "Server Error Code: $localVarResponseStatusCode",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                httpCode = localVarResponseStatusCode
                            )
                        )
                    }
                } else {
                    // First attempt: read the body as ErrorDetailsResponse and take its appEvent.
                    // A parse error or a null appEvent falls through to the ErrorResponse path.
                    // When it succeeds, the exception carries the code from ServerErrorCode.find,
                    // auth's account and user ids, the request URL and the sent body. The decode
                    // of appEvent.properties sits outside runCatching, so malformed properties
                    // throw straight out of this method.
                    val serverException = runCatching { builtinsConstant.decodeFromString(ErrorDetailsResponse.serializer(), localVarServerExceptionContent).appEvent }
                        .getOrNull()
                        ?.let { appEvent ->
                            ServerException(
                                code = ServerErrorCode.find(appEvent),
                                httpCode = localVarResponseStatusCode,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = builtinsConstant.decodeFromString(AppEventProperties.serializer().nullable, appEvent.properties.toString()),
                                url = localVarResponse1.call.request.url.toString(),
                                requestBody = localVariableBody.toString(),
                            )
                        }
                        ?: run {
                            // Fallback path: a body that is not an ErrorResponse either is
                            // replaced by ErrorResponse("Unknown"), and the code is looked up by
                            // that error message. This exception carries only the code and
                            // httpCode.
                            val errorResponse = runCatching { builtinsConstant.decodeFromString(ErrorResponse.serializer(), localVarServerExceptionContent) }
                                .getOrNull()
                                ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $errorResponse")
                            ServerException(
                                code = ServerErrorCode.findByMessage(errorResponse.error),
                                httpCode = localVarResponseStatusCode
                            )
                        }

                    // The order of the checks matters, because 400 is tested before the 401..499
                    // range. A 404 becomes ClientError and a 302 becomes Redirection. Any status
                    // outside these ranges throws ResponseException with the cached body text.
                    when (localVarResponseStatusCode) {
                        400 -> {
                            // A 400 whose code resolves to NOT_FOUND is treated as a success with
                            // an empty JSON placeholder. The decode step below then parses that
                            // placeholder in place of the error.
                            if (serverException.code == ServerErrorCode.NOT_FOUND) {
                                // Return empty list or empty object
                                val col = UserResponseModel::class.simpleName
                                // simpleName here is "UserResponseModel", not "List", so the
                                // placeholder is always "{}".
                                val emptyContent = if (col == "List") "[]" else "{}"

                                Response.Success(
                                    data = emptyContent,
                                )

                            } else {
                                Response.ClientError(
                                    body = localVarServerExceptionContent,
                                    swdkError = serverException
                                )
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkError = serverException)
                        in 401..499 -> Response.ClientError(
                            body = localVarServerExceptionContent,
                            swdkError = serverException
                        )
                        else -> throw ResponseException(
                            response = localVarResponse1,
                            cachedResponseText = localVarServerExceptionContent
                        )
                    }
                }
            }

            // Errors are thrown here, after the status mapping, so the caller catches the
            // ServerException built above. A Redirection result ends in NotImplementedError.
            when (localVarResult) {
                is Response.Success -> {
                    // do nothing, verification follows after
                }
                is Response.ClientError -> {
                    throw localVarResult.swdkError
                }
                is Response.ServerError -> {
                    throw localVarResult.swdkError
                }
                is Response.Informational -> throw NotImplementedError()
                is Response.Redirection -> throw NotImplementedError()
            }

            localVarReturnData = if (UserResponseModel::class == FileResponseBase::class) {
                FileResponseBase(localVarResult.data as HttpResponse) as UserResponseModel
            } else {
                // Success data is the HttpResponse for a real 2xx answer and the placeholder
                // String in the NOT_FOUND case; the safe cast selects the matching way to read it.
                val str = (localVarResult.data as? HttpResponse)?.bodyAsText() ?: localVarResult.data as String
                Logger.verbose("$this[${localVarResult.id}]", "Response: $str")
                saveResponseTime(str)
                // The decode uses the explicit UserResponseModel serializer, so "{}" succeeds only
                // if the model can be built from an empty object.
                builtinsConstant.decodeFromString(UserResponseModel.serializer(), str)
            }

        return localVarReturnData
    }


    @Suppress("LongMethod")
    @Throws(ServerException::class)
    
    suspend fun deleteUsingDELETE23(
        userId: Long,
        auth: RequestOwner?
    ): APIResponsestring {
        // Only the {userId} segment is substituted, so userId 42 gives "/v3/user/42". The body is
        // null, while the Content-Type header is still set.
        val requestConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/user/{userId}".replace("{userId}", userId.toString()),
            headers = mapOf("Content-Type" to "application/json"),
        )

        // Builds the URL, sends the call, maps error statuses to ServerException and decodes the body.
        return request<APIResponsestring>(requestConfig, null, auth).handleResponse()
    }


    /**
     * Fetch Users by building system key
     * @path buildingSystemKey Building system key
     * @query limit Items count returned in response
     * @query start Starting offset
     * @query orderBy Sorting field name
     * @query order Sorting order
     * @return UserResponseListModel
     */
    @kotlin.jvm.Throws(ServerException::class)
    public suspend fun fetchByBuildingSystemUsingGET(buildingSystemKey: kotlin.Long, limit: kotlin.Int?, order: kotlin.String?, orderBy: kotlin.String?, start: kotlin.Int?, auth: RequestOwner?): UserResponseListModel {
        // Every query key is present even when its argument is null, because listOfNotNull then
        // yields an empty list. For example, limit 20 with start null gives "limit" to ["20"] and
        // "start" to [].
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        // Both putAll calls add nothing, so the header map stays empty and this GET sends no
        // Content-Type.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            putAll(emptyMap())
            putAll(emptyMap())
        }
        // Only the key placeholder is replaced. The trailing {?limit,order,orderBy,start} template
        // stays in the path string, the same form that the inline URL builders in this class cut
        // off at "{?".
        val localVariableUrl = "/v3/user/building-system/{buildingSystemKey}{?limit,order,orderBy,start}"
            .replace("{buildingSystemKey}", buildingSystemKey.toString())

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = localVariableUrl,
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The body position is skipped, so auth has to be passed by name.
        val localVarResponse = request<UserResponseListModel>(
            localVariableConfig,
            auth = auth
        )

        return when (localVarResponse) {
            is Response.Success -> if (UserResponseListModel::class == FileResponseBase::class) {
                FileResponseBase(localVarResponse.data as HttpResponse) as UserResponseListModel
            } else {
                // The data is either the raw HTTP response or an already read body string
                val localVarData = localVarResponse.data
                // Any data that is not an HttpResponse is cast to String, and a value of another
                // type would fail here with ClassCastException.
                val localVarBody = if (localVarData is HttpResponse) localVarData.bodyAsText() else localVarData as String
                Logger.verbose(this.toString() + "[${localVarResponse.id}]", "Response: $localVarBody")
                ApiClient.saveResponseTime(localVarBody)
                // The reified decodeFromString picks the UserResponseListModel serializer from the
                // type argument.
                json.decodeFromString<UserResponseListModel>(localVarBody)
            }

            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     *
     * Fetch users by query criteria.
     * @param limit Maximum count of collection items included in a page list. (optional)
     * @param order Sort order by `orderBy`. (optional)
     * @param orderBy Field of users to which the sort of users is applied. (optional)
     * @param roles List of user roles used as users filter. (optional)
     * @param start The page number to start. (optional)
     * @param statuses List of user status field used as users filter. (optional)
     * @param username User name used as a search criterion. (optional)
     * @param userStatuses List of user status field used as users filter. (optional)
     * @param auth Account and user the request is made for. (optional)
     * @throws ServerException when the server answers with an error status

     * @return UserResponseListModel
     */
    suspend fun fetchByUserInfosUsingGET(
        limit: kotlin.Int?,
        order: kotlin.String?,
        orderBy: kotlin.String?,
        roles: kotlin.Array<String>?,
        start: kotlin.Int?,
        statuses: kotlin.Array<String>?,
        username: kotlin.String?,
        userStatuses: kotlin.Array<String>?,
        auth: RequestOwner?,
    ): UserResponseListModel {
        // Scalar filters become one- or zero-element lists, as in the other fetch methods. roles,
        // statuses and userStatuses go through toMultiValue with the "multi" format instead.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "roles" to toMultiValue(roles, "multi"),
            "start" to listOfNotNull(start?.toString()),
            "statuses" to toMultiValue(statuses, "multi"),
            "username" to listOfNotNull(username),
            "userStatuses" to toMultiValue(userStatuses, "multi"),
        )
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())

        // The query template in the path lists the same eight names as the query map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/user/fetch{?limit,order,orderBy,roles,start,statuses,userStatuses,username}",
            localVariableHeaders,
            localVariableQuery,
        )

        // handleResponse, the same helper used by deleteUsingDELETE23, yields the decoded list or
        // throws; no body is sent.
        return request<UserResponseListModel>(localVariableConfig, null, auth).handleResponse()
    }

    /**
     * GET /v3/user/virtual-credential
     *
     * @param auth Information about the user making the request; its account and user ids are attached to server errors.
     * @return [UserResponseListModel]
     */
    public suspend fun fetchByVirtualCredentialUsingGET(
        limit: Int?,
        order: String?,
        orderBy: String?,
        start: Int?,
        auth: RequestOwner?,
    ): UserResponseListModel {
        // Every query key is always present; absent values give an empty list
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString()),
        )
        // The headers are an empty mutable map, so nothing, not even Content-Type, is set for this
        // GET, and the path keeps its {?...} template.
        val localVariableResponse: Response<UserResponseListModel> = request<UserResponseListModel>(
            RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/user/virtual-credential{?limit,order,orderBy,start}",
                query = localVariableQuery,
                headers = mutableMapOf(),
            ),
            auth = auth,
        )
        return when (localVariableResponse) {
            /* HTTP RESPONSE 2xx - Success */
            is Response.Success -> {
                // The when compares class objects, so the FileResponseBase branch applies only
                // when the expected model class is that class itself.
                when (UserResponseListModel::class) {
                    /* Can return a file that contains response's Headers and Bytes */
                    FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as UserResponseListModel
                    /* Default behavior */
                    else -> {
                        val localVariableResponseBody: String = when (localVariableResponse.data) {
                            /* If statement's data is HttpResponse, we return the Body as String  */
                            is HttpResponse -> localVariableResponse.data.bodyAsText()
                            /* Otherwise, we take the data as String */
                            else -> localVariableResponse.data as String
                        }
                        // The request id is turned into a string once and used as the log tag
                        // suffix, in the same [id] format as the other methods.
                        val localVariableEpoch: String = localVariableResponse.id.toString()
                        Logger.verbose(tag = "$this[$localVariableEpoch]", message = "Response: $localVariableResponseBody")
                        saveResponseTime(localVariableResponseBody)
                        // Named arguments pick the explicit UserResponseListModel serializer; a
                        // decode error propagates to the caller.
                        json.decodeFromString(deserializer = UserResponseListModel.serializer(), string = localVariableResponseBody)
                    }
                }
            }
            /* HTTP RESPONSE 1xx - Informational */
            is Response.Informational -> throw NotImplementedError()
            /* HTTP RESPONSE 3xx - Redirection */
            is Response.Redirection -> throw NotImplementedError()
            /* HTTP RESPONSE 4xx - Client Error */
            is Response.ClientError -> throw localVariableResponse.swdkError
            /* HTTP RESPONSE 5xx - Server Error */
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Loads a user by key with a GET request and decodes the body into a [UserResponseModel].
     * Client and server errors are thrown as their SWDK error.
     */
    suspend fun getByKeyUsingGET10(userId: kotlin.Long, auth: RequestOwner?): UserResponseModel {
        val localVariableHeaders = mapOf<String, String>()
        val localVariableQuery = mapOf<String, String>()
        val localVariableBody = null
        // The headers are an empty base map plus Content-Type. The body is the literal null, so
        // request receives no payload.
        val localVariableHeaders1 =
            mutableMapOf<String, String>().apply {
                putAll(localVariableHeaders)
                putAll(
                    mapOf(
                        "Content-Type" to "application/json"
                    )
                )
            }

        // "{" + "userId" + "}" is simply "{userId}", so userId 7 gives the path "/v3/user/7".
        val localVariableConfig =
            RequestConfig(
                RequestMethod.GET,
                "/v3/user/{userId}".replace(
                    "{" + "userId" + "}",
                    userId.toString()
                ),
                localVariableHeaders1,
                localVariableQuery,
            )


        val response =
            request<UserResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth = auth
            )
        return when (response) {
            is Response.Success -> {
                // A file result wraps the raw HTTP response instead of decoding its body
                if (UserResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as UserResponseModel
                } else {
                    val data = response.data
                    // The body is read either from the raw HttpResponse or from an already
                    // prepared String, before it is logged and decoded.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(UserResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Sends a bodiless PUT to /v3/user/{userId}/re-invite and returns the decoded user. The
     * response is first narrowed to Success, and the decoding happens outside the when.
     */
    suspend fun reInviteUsingPUT(userId: Long, auth: RequestOwner?): UserResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/user/{userId}/re-invite".replace("{userId}", userId.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        val response = request<UserResponseModel>(localVariableConfig, null, auth)

        // This when only narrows the result to Response.Success or throws, so the code below can
        // read data and id with no further checks.
        val success = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

        val data: Any? = success.data
        // File downloads hand back the raw HTTP response instead of a decoded body.
        if (UserResponseModel::class == FileResponseBase::class) {
            return FileResponseBase(data as HttpResponse) as UserResponseModel
        }
        // A String value here comes from the request helper rather than from HTTP, and is decoded
        // the same way as a read body.
        val stringResponse = if (data is HttpResponse) data.bodyAsText() else data as String
        Logger.verbose("$this[${success.id}]", "Response: $stringResponse")
        ApiClient.saveResponseTime(stringResponse)
        return ApiClient.json.decodeFromString(UserResponseModel.serializer(), stringResponse)
    }


    /**
     * Change the password
     * Changes the password of a user.
     * @param userId User ID.
     * @param userResetPasswordDto
     * @return SuccessMessageResponseModel
     */
    @Throws(ServerException::class)
    suspend fun resetPasswordUsingPUT(userId: kotlin.Long, userResetPasswordDto: UserResetPasswordDto, auth: RequestOwner?): SuccessMessageResponseModel {
        // The reified encodeToString selects the UserResetPasswordDto serializer from the
        // argument's static type.
        val localVariableBody: kotlin.String = json.encodeToString(userResetPasswordDto)
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/user/{userId}/reset-password".replace("{" + "userId" + "}", "$userId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // Named arguments mark the JSON string as bodyData, so it travels with the PUT.
        val response = request<SuccessMessageResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth,
        )

        return when (response) {
            is Response.Success<*> -> if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                val bodyResult = (response.data as HttpResponse).let { httpResponse ->
                    FileResponseBase(httpResponse)
                } as SuccessMessageResponseModel
                bodyResult
            } else {
                // Unlike the neighbouring methods, this branch calls body() on the Success
                // response to produce the returned model; no Logger or saveResponseTime call
                // appears in this method.
                response.body()
            }

            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


        /**
         * Reads the user's own record from /v3/user/{userId}/self. It builds and sends the request
         * inline rather than through request, using the same status classification as
         * addUsingPOST1.
         */
        @Suppress("UNCHECKED_CAST")
            suspend fun selfGetByKeyUsingGET(userId: Long, auth: RequestOwner?): UserResponseModel {
            val urlQueryParams = mapOf<String, List<String>>()
            val localVariableHeaders = mapOf<String, String>()
        
            val localVariableHeaderParams = mutableMapOf<String, String>()
            localVariableHeaderParams.putAll(localVariableHeaders)
            localVariableHeaderParams.putAll(mapOf("Content-Type" to "application/json"))
        
            val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/user/{userId}/self".replace("{" + "userId" + "}", userId.toString()),
                headers = localVariableHeaderParams,
                query = urlQueryParams
            )
        
            // ApiClient.nextNumber supplies the id used in every log line of this call and in the
            // Success response.
            val localId = ApiClient.nextNumber
            var baseUrl = basePath()
            // Strip a "{?...}" query template and join base URL and path with exactly one slash
            val path = localVariableConfig.path.split("{?")[0]
            if (!baseUrl.endsWith("/")) {
                if (!path.startsWith("/")) {
                    baseUrl += "/"
                }
            } else if (path.startsWith("/")) {
                baseUrl = baseUrl.substringBeforeLast("/")
            }
            // The positional arguments follow the order that addUsingPOST1 names: URL, config,
            // caller, id, body (null for this GET) and auth.
            val localRequest = ApiClientRequestData(
                baseUrl + path,
                localVariableConfig,
                this,
                localId,
                null,
                auth
            )
        
            val localVariableRequest = buildRequestData(
                localRequest
            )
        
            // httpClient.request sends the built request directly; no HttpStatement object is
            // created, unlike in addUsingPOST1.
            val localVarResponse = httpClient.request(localVariableRequest)
            val info: Response<UserResponseModel> = if (localVarResponse.status.isSuccess()) {
                Response.Success(localVarResponse, id = localId)
            } else {
                val statusCode = localVarResponse.status.value
                val body = localVarResponse.bodyAsText()
                Logger.debug("$this[$localId]", "Exception[$tag] -> StatusCode = $statusCode, Error = $body")
                // The 5xx handling matches addUsingPOST1: 504 maps to ERROR_PROCESS_TIMEOUT, every
                // other 5xx to ERROR_EXCEPTION_UNHANDLED, and the body is not consulted.
                if (statusCode in 500..599) {
                    if (statusCode == 504) {
                        val swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, statusCode)
                        Response.ServerError(
                            message = "504 Gateway Time-out",
                            swdkError = swdkError
                        )
                    } else {
                        val swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, statusCode)
                        Response.ServerError(
                            message = "Server Error Code: $statusCode",
                            swdkError = swdkError
                        )
                    }
                } else {
                    // json here is ApiClient.json under a local name, used for the first decode
                    // attempt.
                    val json = ApiClient.json
                    // A parse failure or a missing appEvent yields null, which selects the
                    // ErrorResponse fallback below.
                    val appEvent: AppEventDto? = runCatching { json.decodeFromString<ErrorDetailsResponse>(body).appEvent }.getOrNull()
                    val swdkError: ServerException = if (appEvent != null) {
                        val sec = ServerErrorCode.find(appEvent)
                        // The properties are decoded outside runCatching, so invalid JSON in them
                        // throws out of the method instead of reaching the fallback.
                        val ep = ApiClient.json.decodeFromString<AppEventProperties?>(appEvent.properties.toString())
                        // Inside this block userId is auth's user id and shadows the path
                        // parameter, while email holds auth?.accountId.
                        val email = auth?.accountId
                        val userId = auth?.userId
                        val endpoint = localVarResponse.call.request.url.toString()
                        // The last argument is null here, in the place where addUsingPOST1 passes
                        // the encoded body; this GET has none.
                        ServerException(sec, statusCode, email, userId, ep, endpoint, null)
                    } else {
                        val errorJson = ApiClient.json
                        val errorReason = runCatching { errorJson.decodeFromString<ErrorResponse>(body) }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("$this[$localId]", "Error = $errorReason")
                        val sec = ServerErrorCode.findByMessage(errorReason.error)
                        ServerException(sec, statusCode)
                    }

                    // The status order is the same as in addUsingPOST1. A 400 with NOT_FOUND
                    // becomes a Success carrying "{}", since the simpleName is never "List". Other
                    // 400s and 401..499 become ClientError, 3xx becomes Redirection, and any other
                    // code throws ResponseException.
                    if (statusCode == 400) {
                        if (swdkError.code == ServerErrorCode.NOT_FOUND) {
                            Response.Success(when (UserResponseModel::class.simpleName) {
                                    "List" -> "[]"
                                    else -> "{}"
                                }
                                )
                        } else {
                            Response.ClientError(body, swdkError)
                        }
                    } else if (statusCode in 300..399) {
                        Response.Redirection(swdkError)
                    } else if (statusCode in 401..499) {
                        Response.ClientError(body, swdkError)
                    } else {
                        throw ResponseException(localVarResponse, body)
                    }
                }
            }

            // Thrown errors leave the method here, so only a Success value reaches the decode
            // steps below.
            val success = when (info) {
                is Response.Success -> info
                is Response.ClientError -> throw info.swdkError
                is Response.ServerError -> throw info.swdkError
                is Response.Informational -> TODO()
                is Response.Redirection -> TODO()
            }

            // File downloads hand back the raw HTTP response instead of a decoded model
            if (UserResponseModel::class == FileResponseBase::class) {
                return FileResponseBase(success.data as HttpResponse) as UserResponseModel
            }

            // Success data is the HttpResponse for a 2xx answer and the placeholder String after a
            // NOT_FOUND 400.
            val successData = success.data
            val body = if (successData is HttpResponse) {
                successData.bodyAsText()
            } else {
                successData as String
            }
            Logger.verbose("$this[${success.id}]", "Response: $body")
            ApiClient.saveResponseTime(body)
            // The reified decode fails on a body that does not match UserResponseModel, and that
            // error reaches the caller unchanged.
            return ApiClient.json.decodeFromString<UserResponseModel>(body)
        }


    /**
     * Updates the account of the user identified by [userId] on its own behalf.
     * @param selfUpdatingRequestDto the attributes to update
     * @param userId the id of the user
     * @param auth the owner of the request, if any
     * @return [UserResponseModel]
     */
    @Suppress("UNUSED_DESTRUCTURED_PARAMETER_ENTRY", "UNUSED_CHANGED_VALUE")
    suspend fun selfUpdateUsingPUT(selfUpdatingRequestDto: UserSelfUpdatingRequestDto, userId: Long, auth: RequestOwner?): UserResponseModel {

        // The request body is serialized with the explicit UserSelfUpdatingRequestDto serializer
        // before the headers are built.
        val localVariableBody = ApiClient.json.encodeToString(UserSelfUpdatingRequestDto.serializer(), selfUpdatingRequestDto)

        val localVariableHeaders: kotlin.collections.Map<kotlin.String, kotlin.String> = emptyMap()

        // The request body is always sent as JSON
        val localVariableContentType = mapOf("Content-Type" to "application/json")
        // A LinkedHashMap keeps insertion order. The empty base headers go in first, so
        // Content-Type ends up as the only entry.
        val localVariableRequestHeaders = LinkedHashMap<String, String>()
        localVariableRequestHeaders.putAll(localVariableHeaders)
        localVariableRequestHeaders.putAll(localVariableContentType)

        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/user/{userId}/self".replace("{"+"userId"+"}", "${userId}"),
            localVariableRequestHeaders,
            emptyMap()
        )

        // Config, body and auth are passed to request positionally; the query map is empty.
        val localVariableResponse = request<UserResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Response.Success -> {
                if (UserResponseModel::class == FileResponseBase::class) {
                    // This return exits the whole method with the file wrapper, rather than
                    // yielding a value from the when.
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as UserResponseModel
                }
                val localVariableText = if (localVariableResponse.data is HttpResponse) {
                    (localVariableResponse.data as HttpResponse).bodyAsText()
                } else {
                    localVariableResponse.data as String
                }
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                ApiClient.json.decodeFromString(UserResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Update user state by key
     * @param stateRequest
     * @param userKey
     * @param auth
     * @return UserResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateStateUsingPUT1(stateRequest: UserUpdateStateRequest, userKey: Long, auth: RequestOwner? = null): UserResponseModel {
        val localVariableBody = json.encodeToString(UserUpdateStateRequest.serializer(), stateRequest)
        // The query map here holds single strings rather than lists as in the fetch methods, and
        // it stays empty.
        val localVariableQuery = mutableMapOf<String, String>()
        val localVariableHeaders = mutableMapOf<String, String>()
        val localVariableContentType = "application/json"
        localVariableHeaders["Content-Type"] = localVariableContentType
        // replace with ignoreCase false matches "{userKey}" exactly, so userKey 3 gives
        // "/v3/user/3/state".
        val localVariableRequestConfig = RequestConfig(method = RequestMethod.PUT, path = "/v3/user/{userKey}/state".replace("{userKey}", userKey.toString(), false), query = localVariableQuery, headers = localVariableHeaders)
        // The id is drawn from nextNumber before the call and handed to request, so this method
        // holds it from the start of the call.
        val executingId = nextNumber

        return when(val response = request<UserResponseModel>(localVariableRequestConfig, localVariableBody, executingId, auth)) {

            is Response.Success -> {
                // This when compares class objects; the FileResponseBase branch matches only if
                // UserResponseModel::class is that class.
                when(UserResponseModel::class) {
                    FileResponseBase::class -> {
                        val item = response.data as HttpResponse
                        val data: FileResponseBase = FileResponseBase(item)
                        data as UserResponseModel
                    }
                    else -> {
                        // The data is either read from the raw HttpResponse or cast to String,
                        // then logged with the response id and fed to saveResponseTime.
                        val result = when (response.data) {
                            is HttpResponse -> (response.data as HttpResponse).bodyAsText()
                            else -> (response.data as String)
                        }
                        Logger.verbose("$this[${response.id}]", "Response: $result")
                        saveResponseTime(result)

                        // The explicit UserResponseModel serializer decodes the text, and a decode
                        // error reaches the caller unchanged.
                        json.decodeFromString(UserResponseModel.serializer(), result)
                    }
                }
            }

            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     * PUT /v3/user/{userId} : Update user
     * Update user
     * @param userId user id
     * @param userUpdatingRequestDto  properties to be updated
     * @return successful operation
     * @throws ServerException if the server answers with an error
     */

    @Suppress("UNCHECKED_CAST")
    suspend fun updateUsingPUT10(
        userId: kotlin.Long,
        userUpdatingRequestDto: UserUpdatingRequestDto,
        auth: RequestOwner?,
    ): UserResponseModel {
        // The body is serialized with the explicit UserUpdatingRequestDto serializer before the
        // config is built.
        val localVariableBody = json.encodeToString(UserUpdatingRequestDto.serializer() , userUpdatingRequestDto)
        // The query values are nullable strings, and the map is empty.
        val localVariableQuery = mapOf<String, String?>()
        val localVariableHeaders = mapOf<String, String>()

        // The headers are the empty map plus Content-Type, so the PUT carries its JSON body with
        // that single header.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/user/{userId}".replace("{"+"userId"+"}", "$userId"),
            query = localVariableQuery,
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json"),
        )

        val response = request<String>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        // The error branches throw the carried ServerException, and the 1xx and 3xx outcomes end
        // in NotImplementedError.
        return when (response) {
            is Response.Success -> when (UserResponseModel::class) {
                FileResponseBase::class -> (response.data as HttpResponse).let { FileResponseBase(it) } as UserResponseModel
                else -> {
                    // Whichever form the data takes, it becomes text that is logged, passed to
                    // saveResponseTime and then decoded as UserResponseModel.
                    val str = when (response.data) {
                        is HttpResponse -> (response.data as HttpResponse).bodyAsText()
                        else -> response.data as String
                    }
                    Logger.verbose("$this[${response.id}]", "Response: $str")
                    saveResponseTime(str)
                    json.decodeFromString(UserResponseModel.serializer(), str)
                }
            }
            is Response.ServerError -> throw response.swdkError
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
