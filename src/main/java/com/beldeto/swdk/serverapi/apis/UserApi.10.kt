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
import com.beldeto.swdk.serverapi.models.AppEventDto
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.UserResponseModel

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.serialization.decodeFromString

    /**
     * User API
     */
    @Suppress("unused")
    class UserApi(
        basePath: String = SWDKServerApiClient.baseUrl
    ) : ApiClient(basePath) {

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
        
            // This id tags the log lines and the success result of this one call, so request and
            // response logs can be matched.
            val localId = ApiClient.nextNumber
            var baseUrl = getBasePath()()
            // Strip a "{?...}" query template and join base URL and path with exactly one slash
            val path = localVariableConfig.path.split("{?")[0]
            if (!baseUrl.endsWith("/")) {
                if (!path.startsWith("/")) {
                    baseUrl += "/"
                }
            } else if (path.startsWith("/")) {
                // Drops one trailing slash so the path's own slash joins them, e.g. "a/" plus
                // "/v3" gives "a/v3".
                baseUrl = baseUrl.substringBeforeLast("/")
            }
            val localRequest = requestData(
                baseUrl + path,
                localVariableConfig,
                this,
                localId,
                auth
            )
        
            val localVariableRequest = buildRequestData(
                localRequest
            )
        
            val localVarResponse = getHttpClient().request(localVariableRequest)
            val info: Response<UserResponseModel> = if (localVarResponse.status.isSuccess()) {
                Response.Success(localVarResponse, id = localId)
            } else {
                val statusCode = localVarResponse.status.value
                // The body is read once here and reused for logging, parsing and the ClientError
                // result.
                val body = localVarResponse.bodyAsText()
                Logger.debug("$this[$localId]", "Exception[$tag] -> StatusCode = $statusCode, Error = $body")
                // Server errors skip body parsing: 504 maps to a timeout code, every other 5xx to
                // an unhandled-error code.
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
                    val json = ApiClient.json
                    // A body that is not ErrorDetailsResponse JSON, or lacks an app event, yields
                    // null and falls back to the plain ErrorResponse parse.
                    val appEvent: AppEventDto? = runCatching { json.decodeFromString<ErrorDetailsResponse>(body).appEvent }.getOrNull()
                    val swdkError: ServerException = if (appEvent != null) {
                        val sec = ServerErrorCode.find(appEvent)
                        val ep = ApiClient.json.decodeFromString<AppEventProperties?>(appEvent.properties.toString())
                        val email = auth?.accountId
                        val userId = auth?.userId
                        val endpoint = localVarResponse.call.request.url.toString()
                        ServerException(sec, statusCode, email, userId, ep, endpoint, null)
                    } else {
                        val errorJson = ApiClient.json
                        // An unparseable body becomes ErrorResponse("Unknown") before the message
                        // lookup, so this branch itself never throws on a bad body.
                        val errorReason = runCatching { errorJson.decodeFromString<ErrorResponse>(body) }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug("$this[$localId]", "Error = $errorReason")
                        val sec = ServerErrorCode.findByMessage(errorReason.error)
                        ServerException(sec, statusCode)
                    }

                    // A 400 whose code resolves to NOT_FOUND becomes a success carrying an empty
                    // JSON object, so the caller gets a model decoded from "{}" instead of an
                    // exception.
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
                        // Reached only for statuses outside 3xx, 4xx and 5xx that are still not
                        // successful, such as 1xx.
                        throw ResponseException(localVarResponse, body)
                    }
                }
            }

            // Client and server errors surface as their ServerException; only a success goes on to
            // decoding.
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

            val successData = success.data
            // Success data is either the live HttpResponse or, for the NOT_FOUND case above, a
            // literal JSON string.
            val body = if (successData is HttpResponse) {
                successData.bodyAsText()
            } else {
                successData as String
            }
            Logger.verbose("$this[${success.id}]", "Response: $body")
            ApiClient.saveResponseTime(body)
            return ApiClient.json.decodeFromString<UserResponseModel>(body)
        }

}
