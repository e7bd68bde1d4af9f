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
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingRequest
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingResponseModel

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

// API client for the system wallet default setting endpoints.
class SystemWalletDefaultSettingAPIApi : ApiClient() {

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

        val localVariableQuery: MutableMap<String, kotlin.String> = mutableMapOf<String, kotlin.String>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sys/wallet-setting/{walletDefaultSettingId}".replace("{" + "walletDefaultSettingId" + "}", "$walletDefaultSettingId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The id is taken before sending so that request and response log lines share it.
        val requestId = getNextNumber()

        // Join the base path and the request path with a single slash
        var requestBasePath = basePath()
        // Anything from "{?" onward is cut off, so a URI-template query suffix never reaches the
        // URL; this path has none, so it passes through whole.
        val requestPath = localVariableConfig.path.split("{?")[0]
        if (!requestBasePath.endsWith("/")) {
            if (!requestPath.startsWith("/")) {
                requestBasePath += "/"
            }
        } else if (requestPath.startsWith("/")) {
            requestBasePath = requestBasePath.substringBeforeLast("/")
        }
        val requestUrl = requestBasePath + requestPath
        val requestData = buildRequestData {
            url(requestUrl)
            method = HttpMethod.parse(localVariableConfig.method.name)
            localVariableConfig.headers.forEach { (key, value) -> header(key, value) }
            setBody(bodyRequest)
        }
        val localVariableResponse = HttpStatement(requestData, httpClient).execute()

        val response = when {
            localVariableResponse.status.isSuccess() -> Response.Success(localVariableResponse, id = requestId)
            else -> {
                val exceptionId = requestId.toUInt().toString()
                val responseCode: Int = localVariableResponse.status.value
                val responseError: String = localVariableResponse.bodyAsText()
                Logger.debug(tag = "$this[$exceptionId]", "Exception[$tag] -> StatusCode = $responseCode, Error = $responseError")

                // Any 5xx is thrown at once, before the body is parsed. Only 504 maps to the
                // timeout code; every other 5xx is reported as unhandled.
                if (responseCode in 500..599) {
                    val r = when (responseCode) {
                        504 -> Response.ServerError<String>(null, "504 Gateway Time-out", swdkError = ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, responseCode))
                        else -> Response.ServerError<String>(null, "Server Error Code: $responseCode", swdkError = ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, responseCode))
                    }
                    throw r.swdkError
                }
                // If the body does not parse as ErrorDetailsResponse or has no appEvent, this
                // yields null and the plainer ErrorResponse format is tried instead.
                val errorResponse = runCatching {
                    json.decodeFromString<ErrorDetailsResponse>(responseError).appEvent
                }.getOrNull()
                val serverException = when {
                    errorResponse != null -> {
                        // With a null auth, the owning account and wallet ids stay null. The event
                        // properties are re-read from their JSON text form.
                        ServerException(
                            code = ServerErrorCode.find(errorResponse),
                            httpStatusCode = responseCode,
                            ownedAccountId = auth?.accountId,
                            ownedWalletId = auth?.userId,
                            ownedAppEventProperties = json.decodeFromString<AppEventProperties?>(errorResponse.properties.toString()),
                            requestUrl =  localVariableResponse.call.request.url.toString(),
                            requestBody = bodyRequest
                        )
                    }
                    else -> {
                        // A body matching neither format still gives a ServerException, built from
                        // the placeholder message "Unknown".
                        val errorBody = runCatching {
                            json.decodeFromString<ErrorResponse>(responseError)
                        }.getOrNull() ?: ErrorResponse("Unknown")
                        Logger.debug(tag = "$this[$exceptionId]", "Error = $errorBody")
                        ServerException(
                            code = ServerErrorCode.findByMessage(errorBody.error),
                            httpStatusCode = responseCode
                        )
                    }
                }
                // Only a 400 carrying NOT_FOUND becomes a success. This model is not named "List",
                // so the body used is "{}", and it is decoded below like a normal response.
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
        
        // Data is a String when it came from the NOT_FOUND fallback, and otherwise the live
        // HttpResponse whose body is read now.
        val bodyResponse = (response as Response.Success<*>).data
        val responseText = (if (bodyResponse !is HttpResponse) {
            bodyResponse as String
        } else {
            bodyResponse.bodyAsText()
        }).also { res ->
            Logger.verbose(tag = "$this[${(response as Response.Success<*>).id}]", message = "Response: $res")
            saveResponseTime(res) // Save response time
        }

        return json.decodeFromString<SystemWalletDefaultSettingResponseModel>(responseText)
    }

}
