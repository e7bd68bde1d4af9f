package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClientRequestData
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.UserAddingRequestDto
import com.beldeto.swdk.serverapi.models.UserResponseModel

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.serialization.builtins.nullable

class UserApi : ApiClient() {

    /**
     * Add a user
     *
     * @param addingUserRequest the user to add
     * @param auth owner of the request, or null
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun addUsingPOST1(addingUserRequest: UserAddingRequestDto, auth: RequestOwner?) : UserResponseModel {

        val builtinsConstant = json
        builtinsConstant.serializersModule
        val localVariableBody = builtinsConstant.encodeToString(UserAddingRequestDto.serializer(), addingUserRequest)
        val headerParameters = emptyMap<String, String>()
        val queryParameters = emptyMap<String, String>()
        val contentType = "application/json"

        val builtinsLocalVariableHeaders = mapOf("Content-Type" to contentType)
        // In a Kotlin map sum, the right-hand entries win, so Content-Type always ends up as JSON
        // even if the header map held one.
        val localVariableHeaders = headerParameters + builtinsLocalVariableHeaders

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/user",
            headers = localVariableHeaders,
            params = queryParameters
        )

        // This id tags every log line for this call and is carried on a successful Response, so
        // the logs of one request can be matched.
        val requestId: UInt = getNextNumber()
        // Join base path and request path with exactly one slash between them
        var baseUrl = basePath()
        // Keeps only the text before any "{?" query template; "/v3/user" has none, so it passes
        // through unchanged.
        val path = localVariableConfig.path.split("{?")[0]
        // With base "api/" and path "/v3/user", the base loses its trailing slash, giving
        // "api/v3/user" rather than "api//v3/user".
        if (!baseUrl.endsWith("/")) {
            if (!path.startsWith("/")) {
                baseUrl += "/"
            }
        } else if (path.startsWith("/")) {
            baseUrl = baseUrl.substringBeforeLast("/")
        }
        val requestData = ApiClientRequestData(
            url = baseUrl + path,
            requestConfig = localVariableConfig,
            apiCaller = this,
            requestId = requestId,
            body = localVariableBody,
            requestOwner = auth
        )
        val localVarRequest = buildRequestData(requestData)

        val localVarResponse = HttpStatement(localVarRequest, httpClient)

        val localVarResult: Response<UserResponseModel>
        val localVarReturnData: UserResponseModel

            val localVarResponse1 = localVarResponse.execute()
            if (localVarResponse1.status.isSuccess()) {
                localVarResult = Response.Success(
                    data = localVarResponse1,
                    id = requestId
                )
            } else {
                val localVarResponseStatusCode = localVarResponse1.status.value
                val localVarServerExceptionContent = localVarResponse1.bodyAsText()

                Logger.debug("$this[$requestId]", "Exception[$tag] -> StatusCode = $localVarResponseStatusCode, Error = $localVarServerExceptionContent")

                // Any 5xx fails without reading the body as JSON; only a 504 maps to the timeout
                // code.
                localVarResult = if (localVarResponseStatusCode in 500..599) {
                    when (localVarResponseStatusCode) {
                        504 -> Response.ServerError(
                            message = "504 Gateway Time-out",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                httpResponseCode = localVarResponseStatusCode
                            )
                        )
                        else -> Response.ServerError(
                            message = "Server Error Code: $localVarResponseStatusCode",
                            swdkError = ServerException(
                                code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                httpResponseCode = localVarResponseStatusCode
                            )
                        )
                    }
                } else {
                    // The first attempt reads the body as ErrorDetailsResponse and uses its
                    // appEvent. Only that decode is guarded, so a failing properties decode
                    // propagates out of this call.
                    val serverException = runCatching { builtinsConstant.decodeFromString(ErrorDetailsResponse.serializer(), localVarServerExceptionContent).appEvent }
                        .getOrNull()
                        ?.let { appEvent ->
                            ServerException(
                                code = ServerErrorCode.find(appEvent),
                                httpResponseCode = localVarResponseStatusCode,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = builtinsConstant.decodeFromString(AppEventProperties.serializer().nullable, appEvent.properties.toString()),
                                requestUrl = localVarResponse1.call.request.url.toString(),
                                requestBody = localVariableBody.toString(),
                            )
                        }
                        ?: run {
                            // The fallback reads a plain ErrorResponse; if that also fails, the
                            // message "Unknown" is what gets matched to an error code.
                            val errorResponse = runCatching { builtinsConstant.decodeFromString(ErrorResponse.serializer(), localVarServerExceptionContent) }
                                .getOrNull()
                                ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $errorResponse")
                            ServerException(
                                code = ServerErrorCode.findByMessage(errorResponse.error),
                                httpResponseCode = localVarResponseStatusCode
                            )
                        }

                    // Non-success codes below 500 end up here. A status of 400 with NOT_FOUND is
                    // turned into a success, while any code outside 300..599 throws a
                    // ResponseException.
                    when (localVarResponseStatusCode) {
                        400 -> {
                            if (serverException.code == ServerErrorCode.NOT_FOUND) {
                                // Return empty list or empty object
                                val col = UserResponseModel::class.simpleName
                                // The simpleName here is "UserResponseModel", so the empty content
                                // is "{}", and that string is decoded as the result further down.
                                val emptyContent = if (col == "List") "[]" else "{}"

                                Response.Success(
                                    data = emptyContent,
                                )

                            } else {
                                Response.ClientError(
                                    data = localVarServerExceptionContent,
                                    swdkError = serverException
                                )
                            }
                        }
                        in 300..399 -> Response.Redirection(swdkError = serverException)
                        in 401..499 -> Response.ClientError(
                            data = localVarServerExceptionContent,
                            swdkError = serverException
                        )
                        else -> throw ResponseException(
                            response = localVarResponse1,
                            cachedResponseText = localVarServerExceptionContent
                        )
                    }
                }
            }

            // Redirection and Informational throw NotImplementedError. Client and server errors
            // are rethrown as their ServerException, so only Success reaches the decode.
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

            // UserResponseModel is never FileResponseBase, so the text branch always runs.
            localVarReturnData = if (UserResponseModel::class == FileResponseBase::class) {
                FileResponseBase(localVarResult.data as HttpResponse) as UserResponseModel
            } else {
                // The data is an HttpResponse for a real 2xx, or the "{}" string from the 400
                // NOT_FOUND path.
                val str = (localVarResult.data as? HttpResponse)?.bodyAsText() ?: localVarResult.data as String
                Logger.verbose("$this[${localVarResult.id}]", "Response: $str")
                // The response time is recorded before decoding, so it is saved even if the decode
                // then throws.
                saveResponseTime(str)
                builtinsConstant.decodeFromString(UserResponseModel.serializer(), str)
            }

        return localVarReturnData
    }

}
