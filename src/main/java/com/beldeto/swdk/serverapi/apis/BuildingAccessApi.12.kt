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
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessUpdatePinRequest
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import kotlinx.serialization.builtins.nullable

class BuildingAccessApi(baseUrl: String? = null) : ApiClient(baseUrl) {

    /**
     * Updates the PIN of a user through the building access endpoint.
     */
    @Suppress("LocalVariableName", "unchecked_cast")
    suspend fun updateUserPinUsingPUT(updatePinRequest: BuildingAccessUpdatePinRequest, auth: RequestOwner?): BuildingAccessResponseModel {
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/access/user-pin",
            headers = mutableMapOf(
                "Content-Type" to "application/json"
            ),
            query = emptyMap(),
        )

        // Tags this call's log lines so the request and its response can be matched.
        val id = nextNumber
        // The encoded body is kept so it can be attached to a ServerException as request context.
        val localVariableBody = json.encodeToString(BuildingAccessUpdatePinRequest.serializer(), updatePinRequest)

        // Join base path and request path with exactly one slash between them
        val localVariableBasePath = basePath()
        // Drops any "{?…}" query-template suffix from the path; this path has none, so it passes
        // through unchanged.
        val localVariablePath = localVariableConfig.path.split("{?")[0]
        val localVariableUrl = when {
            !localVariableBasePath.endsWith("/") && !localVariablePath.startsWith("/") -> "$localVariableBasePath/"
            // For a base ending in "/api/" and the path "/v3/access/user-pin", only the final
            // slash of the base is removed, giving "/api/v3/access/user-pin".
            localVariableBasePath.endsWith("/") && localVariablePath.startsWith("/") -> localVariableBasePath.substringBeforeLast("/")
            else -> localVariableBasePath
        } + localVariablePath

        val localVariableRequest = buildRequestData {
            url(localVariableUrl)
            method = HttpMethod.parse(localVariableConfig.method.name)
            localVariableConfig.headers.forEach { (key, value) -> header(key, value) }
            setBody(localVariableBody)
        }

        val response = HttpStatement(localVariableRequest, httpClient).execute()

        val responseWrapper = if (response.status.isSuccess()) {
            Response.Success<Any?>(
                id = id,
                data = response
            )
        } else {
            val statusCode = response.status.value
            // The error body is read once and reused for logging, decoding and the ClientError
            // payload.
            val errorBody = response.bodyAsText()
            Logger.debug (
                tag = "$this[$id]",
                message = "Exception[$tag] -> StatusCode = $statusCode, Error = $errorBody"
            )

            when (statusCode) {
                in 500..599 -> {
                    // Only 504 is mapped to a timeout; every other 5xx becomes an
                    // unhandled-exception error.
                    if (statusCode == 504) {
                        val code = ServerErrorCode.ERROR_PROCESS_TIMEOUT
                        Response.ServerError(
                            swdkError = ServerException(
                                code = code,
                                statusCode = statusCode
                            ),
                            message = "504 Gateway Time-out"
                        )
                    } else {
                        val code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED
                        Response.ServerError(
                            swdkError = ServerException(
                                code = code,
                                statusCode = statusCode
                            ),
                            message = "Server Error Code: $statusCode"
                        )
                    }
                }
                else -> {
                    var appEventDto: AppEventDto? = null
                    try {
                        // Error bodies need not match ErrorDetailsResponse; a decode failure
                        // leaves appEventDto null and falls through to the plainer ErrorResponse
                        // mapping.
                        appEventDto = json.decodeFromString<ErrorDetailsResponse>(errorBody).appEvent
                    } catch (_: Throwable) {

                    }
                    val exception = if (appEventDto != null) {
                        ServerException(
                            ServerErrorCode.find(appEventDto),
                            statusCode,
                            auth?.accountId,
                            auth?.userId,
                            json.decodeFromString(AppEventProperties.serializer().nullable, appEventDto.properties.toString()),
                            response.call.request.url.toString(),
                            localVariableBody.toString()
                        )
                    } else {
                        val errorResponse = try {
                            json.decodeFromString<ErrorResponse>(errorBody)
                        } catch (_: Throwable) {
                            // A body that is not an ErrorResponse either still yields an
                            // exception, with the code looked up from "Unknown".
                            ErrorResponse("Unknown")
                        }
                        Logger.debug(
                            tag = "$this[$id]",
                            message = "Error = $errorResponse"
                        )
                        val code = ServerErrorCode.findByMessage(errorResponse.error)
                        ServerException(code = code, statusCode = statusCode)
                    }

                    // Statuses outside 300..499, such as 1xx, reach the final branch and throw
                    // ResponseException directly.
                    when (statusCode) {
                        400 -> {
                            // A 400 whose mapped code is NOT_FOUND is turned into a success
                            // carrying an empty JSON body, which is then decoded like a normal
                            // response below.
                            if (exception.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success<Any?>(
                                    data = when (BuildingAccessResponseModel::class.simpleName == "List") {
                                        true -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else Response.ClientError<Any?>(
                                body = errorBody,
                                swdkError = exception
                            )
                        }
                        in 300..399 -> Response.Redirection(
                            swdkError = exception
                        )
                        in 401..499 -> Response.ClientError(
                            body = errorBody,
                            swdkError = exception
                        )
                        else -> throw ResponseException(response, errorBody)
                    }
                }
            }
        }

        return when (responseWrapper) {
            is Response.Success -> {
                // These are distinct classes, so the body is always decoded from text.
                if (BuildingAccessResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(responseWrapper.data as HttpResponse) as BuildingAccessResponseModel
                } else {
                    // Real successes carry the HttpResponse; only the NOT_FOUND substitute carries
                    // a String.
                    val data = when (responseWrapper.data is HttpResponse) {
                        true -> (responseWrapper.data as HttpResponse).bodyAsText()
                        false -> responseWrapper.data as String
                    }
                    Logger.verbose(
                        tag = "$this[${responseWrapper.id}]",
                        message = "Response: $data"
                    )
                    // Runs before decoding, so it still sees the body if decoding later throws.
                    saveResponseTime(data)

                    json.decodeFromString(BuildingAccessResponseModel.serializer(), data)
                }
            }
            is Response.ClientError -> throw responseWrapper.swdkError
            is Response.ServerError -> throw responseWrapper.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
