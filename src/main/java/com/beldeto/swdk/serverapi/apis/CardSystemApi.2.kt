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
import com.beldeto.swdk.serverapi.models.CDNCheckUpdatedRequest
import com.beldeto.swdk.serverapi.models.CDNCheckUpdatedResponse
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse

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

@Suppress(
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "UNUSED_PARAMETER",
    "EnumEntryName",
    "UNUSED_VARIABLE",
    "ClassName"
)
class CardSystemApi(private val module: String = "Apis") : ApiClient(){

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

        val localVariableBody: kotlin.String = json.encodeToString(CDNCheckUpdatedRequest.serializer(), cdnCheckUpdatedRequest)
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"]= "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/card-system/check-update-cdn",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val requestId = getNextNumber()

        // Join base path and request path with exactly one slash
        var localVariableBasePath = basePath()
        // Only the part before any "{?" query template is kept. This path has none, so the whole
        // path is used.
        val localVariablePath = localVariableConfig.path.split("{?")[0]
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
            method = HttpMethod.parse(localVariableConfig.method.name)
            localVariableConfig.headers.forEach { (key, value) -> header(key, value) }
            localVariableConfig.query.forEach { (key, values) -> values.forEach { parameter(key, it) } }
            setBody(localVariableBody)
        }

        val response = HttpStatement(localRequest, httpClient).execute()
        // On success the raw HttpResponse is kept and its body is read later. On failure the body
        // is read here for logging and error mapping.
        val result: Response<Any?> = when {
            response.status.isSuccess() ->
                Response.Success(
                    data = response,
                    id = requestId
                )
            else -> {
                val statusCode = response.status.value
                val errorContent = response.bodyAsText()
                Logger.debug("$this[$requestId]", "Exception[$tag] -> StatusCode = $statusCode, Error = $errorContent")

                // Any 5xx is mapped from the status alone, without parsing the body. A 504 becomes
                // a timeout code and every other 5xx becomes an unhandled exception code.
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
                        // A body that does not parse as ErrorDetailsResponse gives null instead of
                        // throwing, which selects the plain ErrorResponse path below.
                        val appEventDto = json.runCatching {
                            decodeFromString(ErrorDetailsResponse.serializer(), errorContent).appEvent
                        }.getOrNull()

                        // Only the app-event path records the caller's account and user ids (null
                        // when auth is null), the request URL and the sent body.
                        val ex = if(appEventDto != null){
                            ServerException(
                                code = ServerErrorCode.find(appEventDto),
                                httpResponseCode = statusCode,
                                osAccountId = auth?.accountId,
                                userId = auth?.userId,
                                appEvent = json.decodeFromString(
                                    AppEventProperties.serializer().nullable,
                                    appEventDto.properties.toString()
                                ),
                                url = response.call.request.url.toString(),
                                requestBody = localVariableBody.toString()
                            )
                        } else {
                            // If the body is not an ErrorResponse either, the code is looked up by
                            // the message "Unknown".
                            val error = json.runCatching { decodeFromString(ErrorResponse.serializer(), errorContent) }.getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(
                                code = ServerErrorCode.findByMessage(error.error),
                                httpResponseCode = statusCode
                            )
                        }

                        // Only non-5xx failures reach here. A 400 with NOT_FOUND turns into a
                        // success. Any other 400 or 401..499 becomes a ClientError, 3xx becomes a
                        // Redirection, and anything else (such as 1xx) throws a ResponseException.
                        when(statusCode){
                            400 -> {
                                when (ex.code) {
                                    // A missing resource is reported as an empty result
                                    ServerErrorCode.NOT_FOUND -> {
                                        // The simple name here is "CDNCheckUpdatedResponse", so
                                        // the empty body is always "{}".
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

        // Only Success returns a value. Client and server errors surface to the caller as the
        // ServerException built above.
        when(result){
            is Response.Informational -> {
                throw NotImplementedError()
            }
            is Response.Redirection -> {
                throw NotImplementedError()
            }
            is Response.Success -> {
                // The class compared here is CDNCheckUpdatedResponse, which is not
                // FileResponseBase, so the body is always decoded as JSON.
                if (CDNCheckUpdatedResponse::class == FileResponseBase::class) {
                    return FileResponseBase(result.data as HttpResponse) as CDNCheckUpdatedResponse
                }
                val data = result.data
                // Data is a String only in the NOT_FOUND case above. Otherwise it is the raw
                // HttpResponse.
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${result.id}]", "Response: $responseBody")
                saveResponseTime(responseBody)
                return json.decodeFromString(CDNCheckUpdatedResponse.serializer(), responseBody)
            }
            is Response.ClientError -> {
                throw result.swdkError
            }
            is Response.ServerError -> {
                throw result.swdkError
            }
        }
    }
}
