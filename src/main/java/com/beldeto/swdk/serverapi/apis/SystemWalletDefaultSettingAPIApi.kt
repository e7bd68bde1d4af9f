/*
 * Client for the system device-management and wallet-setting endpoints under /v3/sys, built on the
 * inherited ApiClient. Each method turns its arguments into a RequestConfig: the HTTP method, a
 * path with any id filled in, a JSON Content-Type header where one is set, and query maps. Most
 * methods send it through the inherited request call. fetchUsingGET4, updateSTWalletUsingPUT and
 * updateUsingPUT8 instead join basePath themselves, execute an HttpStatement on the shared
 * httpClient and map the status code to a Response on their own. A success either wraps the raw
 * HttpResponse in FileResponseBase, when the target type is that class, or is read as text,
 * logged, passed to saveResponseTime and decoded with the shared ApiClient.json. Client and server
 * errors end as the ServerException carried in swdkError, which the method throws.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClientRequestData
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceManagementRequest
import com.beldeto.swdk.serverapi.models.DeviceManagementResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingRequest
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingResponseModel
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.models.AppEventDto
import com.beldeto.swdk.serverapi.models.DeviceManagementListResponseModel
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpStatement
import io.ktor.http.isSuccess
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingListResponseModel
import kotlinx.serialization.builtins.nullable
import java.util.LinkedHashMap


/**
 * The base path is a suspend lambda handed to ApiClient; the three methods that build URLs
 * themselves call basePath() on every request, so a changed base takes effect on the next call.
 */
class SystemWalletDefaultSettingAPIApi(basePath: suspend () -> kotlin.String) : ApiClient(
    basePath
) {

    /**
         * Create device management
         * @param walletDefaultSettingRequest  
         * @param auth owner of the request, if any
         * @return DeviceManagementResponseModel
         * @throws ServerException If the API returns a client or server error response
         * @throws NotImplementedError If the API returns an informational or redirection response
         */
        
        @Suppress("UNCHECKED_CAST")
        @Throws(ServerException::class)
        suspend fun createUsingPOST5(walletDefaultSettingRequest: DeviceManagementRequest, auth: RequestOwner? = null
        ) : DeviceManagementResponseModel {
        
        // Serialized with the shared ApiClient.json instance, so encoding settings match those
        // used to decode the reply further down.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(walletDefaultSettingRequest)
        
        
        // No query parameters are sent for this POST, but request still takes a map, so an empty
        // one is passed.
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.collections.List<kotlin.String>> = emptyMap()
        
        
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The empty putAll leaves the map unchanged; Content-Type is the only header set here, and
        // it is added last, so it would win over any earlier entry with the same key.
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        
        // The path is used as given with no placeholders, because creation needs no id; body,
        // config and owner reach the server only through the request call below.
        val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/v3/sys/device-management",
        headers = localVariableHeaders,
        query = localVariableQuery,
        )

        
        // The type argument selects what request is asked to produce; the outcome comes back as
        // one of the Response subclasses handled in the when below.
        val localVarResponse = request<DeviceManagementResponseModel>(
        localVariableConfig,
        localVariableBody,
        auth
        )
        
        
        // The when covers each Response subclass, and the value of the Success branch is what the
        // method returns; both error branches throw the ServerException kept in swdkError.
        return when (localVarResponse) {
        is Response.Informational -> TODO()
        is Response.Redirection -> TODO()
        is Response.Success -> if(DeviceManagementResponseModel::class == FileResponseBase::class) {
            // In the file case the payload is expected to be the raw HttpResponse, so it is
            // wrapped whole rather than read as text.
            val res = localVarResponse.data as HttpResponse
            FileResponseBase(res) as DeviceManagementResponseModel
        } else {
            val data = localVarResponse.data
            // The body is either still unread or was substituted as text
            val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
            // The log tag is this object's string form followed by the response id in brackets,
            // e.g. "Api[7]", so one request's log lines can be matched up.
            Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
            ApiClient.saveResponseTime(body)
            // The text is first handed to saveResponseTime and only then decoded; a body that does
            // not fit DeviceManagementResponseModel makes the decode throw out of this method.
            ApiClient.json.decodeFromString<DeviceManagementResponseModel>(body)
        }
        is Response.ClientError -> throw localVarResponse.swdkError
        is Response.ServerError -> throw localVarResponse.swdkError
        }
        }


    // Sends the wallet default setting and decodes the reply; error replies are thrown.
    @Throws(ServerException::class)
    suspend fun createUsingPOST6(systemWalletDefaultSettingRequest: SystemWalletDefaultSettingRequest, auth: RequestOwner?): SystemWalletDefaultSettingResponseModel {
        // create output body
        val jsonBody = json.encodeToString(SystemWalletDefaultSettingRequest.serializer(), systemWalletDefaultSettingRequest)

        // Typed as a String-to-String map, unlike the list-valued query maps of the other methods;
        // it is still empty, so no query string is added.
        val queryParams = emptyMap<String, String>()

        val opHeaders = emptyMap<String, String>()
        val contentHeaders = mapOf("Content-Type" to "application/json")

        // Operation headers go in first and content headers second, so on a clash Content-Type
        // from contentHeaders is the one kept.
        val allHeaders = mutableMapOf<String, String>()
        allHeaders.putAll(opHeaders)
        allHeaders.putAll(contentHeaders)

        // Arguments are positional here, in the order method, path, headers, query, matching the
        // named arguments used elsewhere in this class.
        val requestConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sys/wallet-setting",
            allHeaders,
            queryParams
        )

        // The encoded JSON text is passed as the body, and auth may be null when no owner is
        // given.
        val call = request<SystemWalletDefaultSettingResponseModel>(requestConfig, jsonBody, auth)

        return when (call) {
            is Response.Success -> {
                // The inner when yields the decoded model, or the wrapped file response, as
                // result, which the Success branch then returns.
                val result: SystemWalletDefaultSettingResponseModel = when {
                    // file replies are handed over as the raw HTTP response
                    SystemWalletDefaultSettingResponseModel::class == FileResponseBase::class -> FileResponseBase(call.data as HttpResponse) as SystemWalletDefaultSettingResponseModel

                    else -> {
                        // The payload is either the unread HttpResponse, whose text is read here,
                        // or a String that was set in its place; any other type fails the cast.
                        val body: String = when (val data = call.data) {
                            is HttpResponse -> data.bodyAsText()
                            else -> data as String
                        }
                        Logger.verbose("$this[${call.id}]", "Response: $body")
                        saveResponseTime(body)

                        // The serializer is passed explicitly, so decoding does not depend on
                        // finding it by reified type.
                        val responseBody = json.decodeFromString<SystemWalletDefaultSettingResponseModel>(
                            SystemWalletDefaultSettingResponseModel.serializer(),
                            body
                        )

                        responseBody
                    }
                }
                result
            }

            is Response.ClientError -> {
                // Client errors are not retried or turned into a value; the caller gets the
                // ServerException built from the error reply.
                throw call.swdkError
            }

            is Response.ServerError -> throw call.swdkError

            is Response.Informational -> throw NotImplementedError()

            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     * Deletes a device.
     *
     * @param deviceId deviceId
     * @param auth owner of the request, or null
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE17(
        deviceId: Long,
        auth: RequestOwner?
    ): DeleteSuccessResponse {
        // The query map is empty and the headers start empty; only Content-Type is then added,
        // even though this DELETE sends no body.
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // The placeholder is replaced by the id's decimal text, so deviceId 42 gives
        // "/v3/sys/device-management/42".
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sys/device-management/{deviceId}".replace("{deviceId}", "$deviceId"),
            localVariableHeaders,
            localVariableQuery
        )

        // Sends the request without a body, maps error statuses to ServerException
        // and decodes the response body.
        return request<DeleteSuccessResponse>(
            localVariableConfig,
            null,
            auth
        ).handleResponse()
    }


    /**
     * 【For System】钱包默认设置-删除
     *
     * @param walletDefaultSettingId wallet default setting id
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE20(walletDefaultSettingId: kotlin.Long, auth: RequestOwner?): DeleteSuccessResponse {
        // The headers are built inline; string concatenation forms the placeholder
        // "{walletDefaultSettingId}", so id 5 gives "/v3/sys/wallet-setting/5".
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sys/wallet-setting/{walletDefaultSettingId}".replace(
                "{" + "walletDefaultSettingId" + "}",
                walletDefaultSettingId.toString()
            ),
            mutableMapOf(
                "Content-Type" to "application/json"
            ),
            emptyMap()
        )

        // Null is passed as the body, so no payload is attached to the DELETE.
        val localVariableResponse = request<DeleteSuccessResponse>(localVariableConfig, null, auth)

        return when (localVariableResponse) {
            is Response.Success -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (DeleteSuccessResponse::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as DeleteSuccessResponse
                } else {
                    // The data is cast again inside the branch because the is-check on a property
                    // does not smart-cast it; a payload that is neither type fails the cast.
                    val body = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                    saveResponseTime(body)
                    // The delete reply is decoded into DeleteSuccessResponse like any other JSON
                    // reply, after it is logged and passed to saveResponseTime.
                    json.decodeFromString<DeleteSuccessResponse>(body)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
     * Fetches the device management list. Non-success replies are mapped to a [ServerException];
     * a 400 reply with a not-found code is treated as an empty result.
     */
    @Throws(ServerException::class)
    suspend fun fetchUsingGET4(limit: kotlin.String?, start: kotlin.String?, displayName: kotlin.String?, name: kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, type: kotlin.String?, auth: RequestOwner?) : DeviceManagementListResponseModel {

        // Each filter becomes a one-element list when given and an empty list when null; for
        // example limit "20" with name null gives "limit" to ["20"] and "name" to [].
        val localVariableQuery : MutableMap<kotlin.String, List<String>> = mutableMapOf<kotlin.String, List<String>>(
            "display_name" to listOfNotNull(displayName),
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start),
            "type" to listOfNotNull(type)
        )

        val localVariableHeaders = mutableMapOf<String, String>()
        // The path ends in a URI-template suffix naming the query keys; that suffix is cut off
        // before the URL is built, and the values themselves travel in the query map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/device-management/fetch{?display_name,limit,name,order,orderBy,start,type}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The number taken from ApiClient.nextNumber serves as this call's request id: it is
        // passed into the request data, used in the log tags and stored as the Success id.
        val authTag = ApiClient.nextNumber

        // Join base path and request path with exactly one slash between them
        var localBase = basePath()
        // Splitting on "{?" drops the template suffix, leaving "/v3/sys/device-management/fetch";
        // a path without the marker comes back whole.
        val localPath = localVariableConfig.path.split("{?")[0]
        // With base "x/api" and path "/v3/a" neither slash is added nor removed, giving
        // "x/api/v3/a"; with path "v3/a" a slash is added first.
        if (!localBase.endsWith("/")) {
            if (!localPath.startsWith("/")) {
                localBase = localBase + "/"
            }
        } else if (localPath.startsWith("/")) {
            // With base "x/api/" and path "/v3/a" only the last slash of the base is removed,
            // giving "x/api/v3/a"; a base ending in "//" still keeps one of them.
            localBase = localBase.substringBeforeLast("/")
        }
        val localVariableTarget = localBase + localPath


        // The request data carries the full URL, the config, this client, the request id, a null
        // body for the GET, and the owner. The built result is then executed directly.
        val builder = buildRequestData(
            ApiClientRequestData(
                localVariableTarget,
                localVariableConfig,
                this,
                authTag,
                null,
                auth
            )
        )

        // The statement runs on the inherited httpClient, and the status of the returned response
        // is checked below instead of relying on request.
        val localVariableResponse = HttpStatement(
            builder,
            httpClient
        ).execute()

        // isSuccess covers 200 through 299; such a response is kept unread and wrapped with the
        // request id for the decode step.
        val swdkResponse: Response<Any> = if (localVariableResponse.status.isSuccess()) {
            Response.Success<Any>(localVariableResponse, id = authTag)
        } else {
            val statusCode = localVariableResponse.status.value
            // The error body is read once as text here and reused for the log line, for both parse
            // attempts and for the ClientError payload.
            val errorBody = localVariableResponse.bodyAsText()
            Logger.debug("${this}[${authTag}]", "Exception[${tag}] -> StatusCode = $statusCode, Error = $errorBody")
            // For 5xx no body parsing is tried: 504 maps to ERROR_PROCESS_TIMEOUT and any other
            // code, such as 502, to ERROR_EXCEPTION_UNHANDLED, each with the HTTP code kept.
            if (statusCode in 500 until 600) {
                if (statusCode == 504) {
                    Response.ServerError<Any>(null, "504 Gateway Time-out", ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, statusCode))
                } else {
                    Response.ServerError<Any>(null, "Server Error Code: $statusCode", ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, statusCode))
                }
            } else {
                // runCatching turns any parse failure, such as a non-JSON body or a reply without
                // the expected shape, into null, which selects the fallback branch.
                val appEvent: AppEventDto? = runCatching {
                    ApiClient.json.decodeFromString<ErrorDetailsResponse>(errorBody).appEvent
                }.getOrNull()
                val swdkError = if (appEvent != null) {
                    val code = ServerErrorCode.find(appEvent)
                    // The properties value is rendered with toString and decoded again as nullable
                    // AppEventProperties; this decode is outside runCatching, so a failure here
                    // propagates out of the method.
                    val properties = ApiClient.json.decodeFromString<AppEventProperties?>(appEvent.properties.toString())
                    ServerException(
                        code,
                        statusCode,
                        auth?.accountId,
                        auth?.userId,
                        properties,
                        localVariableResponse.call.request.url.toString(),
                        null
                    )
                } else {
                    // When neither shape parses, an ErrorResponse with error "Unknown" stands in,
                    // and its message text is looked up with findByMessage to get the code.
                    val errorResponse = runCatching {
                        ApiClient.json.decodeFromString<ErrorResponse>(errorBody)
                    }.getOrNull() ?: ErrorResponse("Unknown")
                    Logger.debug("${this}[${authTag}]", "Error = $errorResponse")
                    ServerException(ServerErrorCode.findByMessage(errorResponse.error), statusCode)
                }
                // A 400 whose code is NOT_FOUND becomes a success. The simple name is
                // "DeviceManagementListResponseModel", not "List", so the substituted body is "{}"
                // and it is decoded as an empty JSON object.
                if (statusCode == 400) {
                    if (swdkError.code == ServerErrorCode.NOT_FOUND) {
                        Response.Success<Any>(if (DeviceManagementListResponseModel::class.simpleName == "List") "[]" else "{}")
                    } else {
                        Response.ClientError<Any>(errorBody, swdkError)
                    }
                } else if (statusCode in 300 until 400) {
                    Response.Redirection<Any>(swdkError)
                } else {
                    // This branch gets every status that is not 2xx, 400, 3xx or 5xx. Statuses
                    // from 401 to 499, e.g. 404, become a ClientError; any other, such as a 1xx,
                    // throws Ktor's ResponseException with the cached text.
                    if (statusCode !in 401 until 500) {
                        throw ResponseException(localVariableResponse, errorBody)
                    }
                    Response.ClientError<Any>(errorBody, swdkError)
                }
            }
        }

        // The mapped response is unwrapped here, so a 3xx mapped to Redirection ends in
        // NotImplementedError rather than a ServerException.
        return when (swdkResponse) {
            is Response.Success -> {
                if (DeviceManagementListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(swdkResponse.data as HttpResponse) as DeviceManagementListResponseModel
                }
                // The data is an HttpResponse for a real success and a String for the substituted
                // not-found body, so both forms are read to text.
                val localVariableBody = if (swdkResponse.data is HttpResponse) {
                    (swdkResponse.data as HttpResponse).bodyAsText()
                } else {
                    swdkResponse.data as String
                }
                Logger.verbose("${this}[${swdkResponse.id}]", "Response: $localVariableBody")
                ApiClient.saveResponseTime(localVariableBody)
                // Decoding uses the shared json instance; for the not-found case it decodes "{}".
                ApiClient.json.decodeFromString<DeviceManagementListResponseModel>(localVariableBody)
            }

            is Response.ClientError -> throw swdkResponse.swdkError
            is Response.ServerError -> throw swdkResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

    }


    /**
     * System Wallet Setting 조회
     * 시스템 지갑 설정 정보를 조회한다.
     *
     * @param limit  (optional)
     * @param start  (optional)
     * @param name 사용자 지갑 이름 (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param auth 기기정보 (optional)
     * @return SystemWalletDefaultSettingListResponseModel
     * @throws ServerException if the server answers with a client or server error
     */
    @Throws(ServerException::class)
    suspend fun fetchUsingGET5(limit: String?, start: String?, name: String?, order: String?, orderBy: String?, auth: RequestOwner?): SystemWalletDefaultSettingListResponseModel {
        // Immutable map of the five filters; absent ones become empty lists, as in fetchUsingGET4.
        val localVariableQueries: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The query map is passed by a parameter named params rather than query, and the path
        // keeps its "{?...}" template suffix here.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/wallet-setting/fetch{?limit,name,order,orderBy,start}",
            headers = localVariableHeaders,
            params = localVariableQueries
        )


        // The body argument is left out, so request's default is used for this GET.
        val response = request<SystemWalletDefaultSettingListResponseModel>(
            localVariableConfig,
            auth = auth,
        )

        return when (response) {
            is Response.Success -> {
                if (SystemWalletDefaultSettingListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as SystemWalletDefaultSettingListResponseModel
                }

                // let keeps the type switch inline, producing the body text from either the
                // HttpResponse or an already-substituted String.
                val resp = response.data.let {
                    when (it) {
                        is HttpResponse -> it.bodyAsText()
                        else -> it as String
                    }
                }
                Logger.verbose("$this[${response.id}]", "Response: $resp")
                saveResponseTime(resp)
                // The list model is decoded from the same text that was logged and passed to
                // saveResponseTime.
                json.decodeFromString<SystemWalletDefaultSettingListResponseModel>(resp)
            }

            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    // Fetches one device-management record by its key and decodes the reply.
    suspend fun getUsingGET7(deviceKey: kotlin.Long, auth: RequestOwner?): DeviceManagementResponseModel {
        // The body value is null, and it is passed by name as bodyData below.
        val localVariableBody = null
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // Named arguments put query before headers; the key 3 gives "/v3/sys/device-management/3".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/device-management/{deviceKey}".replace("{" + "deviceKey" + "}", "$deviceKey"),
            query = emptyMap(),
            headers = localVariableHeaders
        )

        // Named arguments let the body come before the config here, whatever the parameter order
        // of request.
        val response = request<DeviceManagementResponseModel>(
            bodyData = localVariableBody,
            requestConfig = localVariableConfig,
            auth = auth
        )

        // The star-projected checks match each Response subclass regardless of its type argument,
        // with the same outcome as the other methods.
        return when (response) {
            is Response.Success<*> -> {
                if (DeviceManagementResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as DeviceManagementResponseModel
                } else {
                    // The data is either the raw HTTP response or its body text.
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // The serializer-based overload is used here, so the result type comes from
                    // the serializer rather than a type argument.
                    ApiClient.json.decodeFromString(DeviceManagementResponseModel.serializer(), body)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }


    /**
     * Get wallet default-setting by ID
     *
     * @param walletDefaultSettingId The ID of the SystemWalletDefaultSetting to obtain.
     * @param auth Holder authentication to fetching data from server
     * @return SystemWalletDefaultSettingResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getUsingGET9(walletDefaultSettingId: Long, auth: RequestOwner?): SystemWalletDefaultSettingResponseModel {

        // The query map allows null values but stays empty, so no query parameters are sent.
        val localVariableQuery = mutableMapOf<String, String?>()
        val localVariableHeaders = mutableMapOf<String, String>()

        localVariableHeaders["Content-Type"] = "application/json"

        // The id is inserted with toString, e.g. 12 gives "/v3/sys/wallet-setting/12".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", walletDefaultSettingId.toString()),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<SystemWalletDefaultSettingResponseModel>(
            localVariableConfig,
            auth = auth
        )

        // The when is used only as a guard: each non-success case throws, so code after it runs
        // only for Success.
        when (response) {
            is Response.Success -> {}
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }

        // The guard above does not smart-cast response, so the file branch and the decode path
        // below cast it to Response.Success explicitly.
        when (SystemWalletDefaultSettingResponseModel::class) {
            FileResponseBase::class -> return FileResponseBase((response as Response.Success<*>).data as HttpResponse) as SystemWalletDefaultSettingResponseModel
            else -> {}
        }

        val data = (response as Response.Success<*>).data
        // The check is inverted: true means the payload is already text, and false means it is an
        // HttpResponse that still has to be read.
        val body = when (data !is HttpResponse) {
            true -> data as String
            else -> (data as HttpResponse).bodyAsText()
        }
        val id = response.id
        val tag = this.toString()
        Logger.verbose("$tag[$id]", "Response: $body")
        saveResponseTime(body)
        // The reply is decoded last, after it has been logged under this object's string form and
        // the response id.
        return ApiClient.json.decodeFromString<SystemWalletDefaultSettingResponseModel>(body)
    }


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
        // The apply block fills the headers in place; the empty putAll has no effect, leaving
        // Content-Type as the only header.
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
        // The request id comes from the shared counter and tags both the log lines and the
        // Success.
        val requestId = nextNumber

        // Join base path and request path with exactly one "/" between them
        var baseUrl = basePath()
        // The path has no "{?" marker, so the split returns it unchanged; the joining rules below
        // match those in fetchUsingGET4.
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
            ApiClientRequestData(localVariableUrl, localVariableConfig, this, requestId, null, auth)
        )
        // No body is given; the PUT sends only the id in its path, and the null in the request
        // data marks the missing body.
        val response = HttpStatement(localVariableRequest, httpClient).execute()
        // The range 200..299 picks the same statuses as isSuccess; the success case is kept unread
        // and tagged with the request id.
        val responseInner: Response<*> = when (response.status.value) {
            in 200..299 -> Response.Success<Any>(response, id = requestId)
            else -> {
                val code: Int = response.status.value
                val errorContent = response.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[$tag] -> StatusCode = $code, Error = $errorContent"
                )
                // 5xx handling matches fetchUsingGET4: 504 is a timeout code and other 5xx values
                // are reported as unhandled, neither with the body parsed.
                when (code) {
                    in 500..599 -> {
                        if (code == 504) {
                            val ste = ServerException(
                                code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                httpCode = code
                            )
                            Response.ServerError<Any>(
                                swdkError = ste,
                                message = "504 Gateway Time-out",
                            )
                        } else {
                            val ste = ServerException(
                                code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                httpCode = code
                            )
                            Response.ServerError<Any>(
                                message = "Server Error Code: $code",
                                swdkError = ste,
                            )
                        }
                    }

                    else -> {
                        // A failed parse or a missing appEvent gives null here and moves on to the
                        // plain ErrorResponse form.
                        val clientError = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errorContent).appEvent
                        }.getOrNull()
                        val ste = if (clientError != null) {
                            ServerException(
                                code = ServerErrorCode.find(clientError),
                                httpCode = code,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = json.decodeFromString(
                                    AppEventProperties.serializer().nullable,
                                    clientError.properties.toString()
                                ),
                                url = response.call.request.url.toString(),
                            )
                        } else {
                            val error = runCatching {
                                json.decodeFromString(ErrorResponse.serializer(), errorContent)
                            }.getOrNull() ?: ErrorResponse(error = "Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(code = ServerErrorCode.findByMessage(error.error), httpCode = code)
                        }

                        // 400 with NOT_FOUND becomes Success("{}") with no check of the type's
                        // name; 3xx becomes Redirection and 401 to 499 a ClientError, while
                        // anything else throws ResponseException.
                        when (code) {
                            400 -> {
                                if (ste.code == ServerErrorCode.NOT_FOUND) Response.Success("{}")
                                else Response.ClientError<Any>(
                                    body = errorContent,
                                    swdkError = ste,
                                )
                            }
                            in 300..399 -> {
                                Response.Redirection<Any>(
                                    swdkError = ste
                                )
                            }
                            in 401..499 -> {
                                Response.ClientError<Any>(
                                    body = errorContent,
                                    swdkError = ste,
                                )
                            }

                            else -> throw ResponseException(response = response, cachedResponseText = errorContent)
                        }
                    }
                }
            }
        }
        // This final unwrap decodes a success, throws the ServerException for client and server
        // errors, and throws NotImplementedError for informational or redirection results.
        return when (responseInner) {
            is Response.Success -> {
                if (SystemWalletDefaultSettingResponseModel::class == FileResponseBase::class) {
                    val fileResponse = responseInner.data as HttpResponse
                    FileResponseBase(fileResponse) as SystemWalletDefaultSettingResponseModel
                } else {
                    val content = when (responseInner.data) {
                        is HttpResponse -> (responseInner.data as HttpResponse).bodyAsText()
                        else -> responseInner.data as String
                    }
                    Logger.verbose("$this[${responseInner.id}]", "Response: $content")

                    saveResponseTime(content)
                    val serializer = SystemWalletDefaultSettingResponseModel.serializer()
                    // Although the declared return type is nullable, this path returns a decoded
                    // model or throws, so null is not returned here.
                    json.decodeFromString(serializer, content)
                }
            }

            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw responseInner.swdkError as Throwable
            is Response.ServerError -> throw responseInner.swdkError as Throwable
        }
    }


    /**
    * Update the device management settings
    *
    * @param deviceId id of the device whose settings are updated
    * @param deviceManagementRequest the new device management settings
     * @return [DeviceManagementResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun updateUsingPUT7(deviceId: kotlin.Long, deviceManagementRequest: DeviceManagementRequest, auth: RequestOwner?
    ): DeviceManagementResponseModel {
        // The request is encoded with its explicit serializer before any header or URL work is
        // done.
        val body: String = ApiClient.json.encodeToString(DeviceManagementRequest.serializer(), deviceManagementRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaderParams: Map<String, String> = emptyMap()
        // LinkedHashMap keeps insertion order, so the headers come out with Content-Type after any
        // header params, of which there are none.
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        val localVariableConfig: RequestConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sys/device-management/{deviceId}".replace("{deviceId}", deviceId.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        // The encoded JSON is the body; the id goes only in the path.
        val response = request<DeviceManagementResponseModel>(localVariableConfig, body, auth)
        return when (response) {
            is Response.Success -> {
                if (DeviceManagementResponseModel::class == FileResponseBase::class) {
                    // File downloads hand back the raw HTTP response
                    FileResponseBase(response.data as HttpResponse) as DeviceManagementResponseModel
                } else {
                    // The payload is copied to a local value so that the is-check below
                    // smart-casts it.
                    val responseData = response.data
                    val data =
                        if (responseData is HttpResponse) responseData.bodyAsText() else responseData as String
                    Logger.verbose("$this[${response.id}]", "Response: $data")
                    ApiClient.saveResponseTime(data)
                    // Decoding uses the serializer overload with the shared json instance.
                    ApiClient.json.decodeFromString(DeviceManagementResponseModel.serializer(), data)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
    * Cập nhật cài đặt wallet SYS
    * 
    * @param systemWalletDefaultSettingRequest 
    * @param walletDefaultSettingId 
    * @return SystemWalletDefaultSettingResponseModel
    */
    @Throws(ServerException::class)
    suspend fun updateUsingPUT8(systemWalletDefaultSettingRequest: SystemWalletDefaultSettingRequest, walletDefaultSettingId: kotlin.Long, auth: RequestOwner?) : SystemWalletDefaultSettingResponseModel {
        // Serialize the request into a JSON body
        val bodyRequest = json.encodeToString(systemWalletDefaultSettingRequest)

        // The query map is mutable but stays empty, so only the path and body carry data.
        val localVariableQuery: MutableMap<String, kotlin.String> = mutableMapOf<String, kotlin.String>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sys/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", "$walletDefaultSettingId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The request id is taken before the URL is built and is used for the request data, the
        // log tags and the Success result.
        val requestId = nextNumber

        // Join the base path and the request path with a single slash
        var requestBasePath = basePath()
        // The path has no template suffix; the same slash-joining rules as in fetchUsingGET4
        // apply.
        val requestPath = localVariableConfig.path.split("{?")[0]
        if (!requestBasePath.endsWith("/")) {
            if (!requestPath.startsWith("/")) {
                requestBasePath += "/"
            }
        } else if (requestPath.startsWith("/")) {
            requestBasePath = requestBasePath.substringBeforeLast("/")
        }
        val requestUrl = requestBasePath + requestPath
        val requestData = buildRequestData(
            ApiClientRequestData(requestUrl, localVariableConfig, this, requestId, bodyRequest, auth)
        )
        // The encoded JSON body goes into the request data, and the statement is executed directly
        // on httpClient.
        val localVariableResponse = HttpStatement(requestData, httpClient).execute()

        val response = when {
            localVariableResponse.status.isSuccess() -> Response.Success(localVariableResponse, id = requestId)
            else -> {
                // For the error log the request id is written as an unsigned value, which has the
                // same digits as the success id only while that id is non-negative.
                val exceptionId = requestId.toUInt().toString()
                val responseCode: Int = localVariableResponse.status.value
                val responseError: String = localVariableResponse.bodyAsText()
                Logger.debug(tag = "$this[$exceptionId]", "Exception[$tag] -> StatusCode = $responseCode, Error = $responseError")

                // Here a 5xx is thrown at once as its ServerException instead of being carried on
                // as a ServerError; 504 again maps to the timeout code.
                if (responseCode in 500..599) {
                    val r = when (responseCode) {
                        504 -> Response.ServerError<String>(null, "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, responseCode))
                        else -> Response.ServerError<String>(null, "Server Error Code: $responseCode", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, responseCode))
                    }
                    throw r.swdkError
                }
                // As in the other methods, parse failures become null through runCatching, and
                // null selects the fallback branch.
                val errorResponse = runCatching {
                    json.decodeFromString<ErrorDetailsResponse>(responseError).appEvent
                }.getOrNull()
                val serverException = when {
                    errorResponse != null -> {
                        // The exception records the owner's account and user ids, the request URL
                        // and the JSON body that was sent, along with the decoded properties.
                        ServerException(
                            code = ServerErrorCode.find(errorResponse),
                            httpCode = responseCode,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties = json.decodeFromString<AppEventProperties?>(errorResponse.properties.toString()),
                            url =  localVariableResponse.call.request.url.toString(),
                            requestBody = bodyRequest
                        )
                    }
                    else -> {
                        // A body that fits neither shape is reported with error "Unknown", and
                        // findByMessage maps that text to a code.
                        val errorBody = runCatching {
                            json.decodeFromString<ErrorResponse>(responseError)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug(tag = "$this[$exceptionId]", "Error = $errorBody")
                        ServerException(
                            code = ServerErrorCode.findByMessage(errorBody.error),
                            httpCode = responseCode
                        )
                    }
                }
                // For 400 with NOT_FOUND the name check fails, since the simple name is
                // "SystemWalletDefaultSettingResponseModel", so "{}" is decoded. Other 4xx become
                // ClientError; 3xx becomes Redirection; a 1xx throws ResponseException.
                when (responseCode) {
                    400 ->  when (serverException.code) {
                            // A missing resource is answered with an empty list or object
                            ServerErrorCode.NOT_FOUND -> Response.Success<String>(if (SystemWalletDefaultSettingResponseModel::class.simpleName == "List") "[]" else "{}")
                            else -> Response.ClientError<String>(responseError, serverException)
                        }
                    in 300..399 -> Response.Redirection<String>(serverException)
                    in 400..499 -> Response.ClientError<String>(responseError, serverException)
                    else -> throw ResponseException(response = localVariableResponse, cachedResponseText = responseError)
                }
            }
        }

        // Used as a guard: each error case throws its ServerException, so only Success goes on to
        // the decode below.
        when (response) {
            is Response.Success -> Unit
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        // When the return type is a file, hand back the raw HTTP response
        if (SystemWalletDefaultSettingResponseModel::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase((response as Response.Success<*>).data as HttpResponse) as SystemWalletDefaultSettingResponseModel
        }
        
        // The cast is needed because the guard above does not narrow response.
        val bodyResponse = (response as Response.Success<*>).data
        val responseText = (if (bodyResponse !is HttpResponse) {
            bodyResponse as String
        } else {
            bodyResponse.bodyAsText()
        }).also { res ->
            Logger.verbose(tag = "$this[${(response as Response.Success<*>).id}]", message = "Response: $res")
            saveResponseTime(res) // Save response time
        }

        // The decoded model is returned after the text has been logged and passed to
        // saveResponseTime in the also block.
        return json.decodeFromString<SystemWalletDefaultSettingResponseModel>(responseText)
    }
}
