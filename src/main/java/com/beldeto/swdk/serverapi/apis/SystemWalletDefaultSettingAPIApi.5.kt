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
import com.beldeto.swdk.serverapi.models.DeviceManagementListResponseModel
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.serialization.decodeFromString

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    /**
     * Fetches the device management list. Non-success replies are mapped to a [ServerException];
     * a 400 reply with a not-found code is treated as an empty result.
     */
    @Throws(ServerException::class)
    suspend fun fetchUsingGET4(limit: kotlin.String?, start: kotlin.String?, displayName: kotlin.String?, name: kotlin.String?, order: kotlin.String?, orderBy: kotlin.String?, type: kotlin.String?, auth: RequestOwner?) : DeviceManagementListResponseModel {

        // listOfNotNull turns a null argument into an empty list, so every key is present even
        // when its value is absent.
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
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/device-management/fetch{?display_name,limit,name,order,orderBy,start,type}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The same tag marks this request's log lines and its Success response, so they can be
        // matched.
        val authTag = ApiClient.nextNumber

        // Join base path and request path with exactly one slash between them
        var localBase = basePath()
        // Drops the query template, e.g. "/v3/sys/device-management/fetch{?display_name,...}"
        // becomes "/v3/sys/device-management/fetch"; the values are sent through
        // localVariableQuery.
        val localPath = localVariableConfig.path.split("{?")[0]
        if (!localBase.endsWith("/")) {
            if (!localPath.startsWith("/")) {
                localBase = localBase + "/"
            }
        } else if (localPath.startsWith("/")) {
            localBase = localBase.substringBeforeLast("/")
        }
        val localVariableTarget = localBase + localPath


        val builder = buildRequestData(
            requestData(
                localVariableTarget,
                localVariableConfig,
                this,
                authTag,
                null,
                auth
            )
        )

        val localVariableResponse = HttpStatement(
            builder,
            httpClient
        ).execute()

        val swdkResponse: Response<Any> = if (localVariableResponse.status.isSuccess()) {
            Response.Success<Any>(localVariableResponse, id = authTag)
        } else {
            val statusCode = localVariableResponse.status.value
            val errorBody = localVariableResponse.bodyAsText()
            Logger.debug("${this}[${authTag}]", "Exception[${tag}] -> StatusCode = $statusCode, Error = $errorBody")
            if (statusCode in 500 until 600) {
                // Gateway timeouts get their own timeout code; every other 5xx is reported as
                // unhandled.
                if (statusCode == 504) {
                    Response.ServerError<Any>(null, "504 Gateway Time-out", ServerException(ServerErrorCode.ERROR_PROCESS_TIMEOUT, statusCode))
                } else {
                    Response.ServerError<Any>(null, "Server Error Code: $statusCode", ServerException(ServerErrorCode.ERROR_EXCEPTION_UNHANDLED, statusCode))
                }
            } else {
                // A body that is not an ErrorDetailsResponse falls through to the plain
                // ErrorResponse parse below.
                val appEvent: AppEventDto? = runCatching {
                    ApiClient.json.decodeFromString<ErrorDetailsResponse>(errorBody).appEvent
                }.getOrNull()
                val swdkError = if (appEvent != null) {
                    val code = ServerErrorCode.find(appEvent)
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
                    val errorResponse = runCatching {
                        ApiClient.json.decodeFromString<ErrorResponse>(errorBody)
                    }.getOrNull() ?: ErrorResponse("Unknown")
                    Logger.debug("${this}[${authTag}]", "Error = $errorResponse")
                    ServerException(ServerErrorCode.findByMessage(errorResponse.error), statusCode)
                }
                if (statusCode == 400) {
                    if (swdkError.code == ServerErrorCode.NOT_FOUND) {
                        // A 400 whose code maps to NOT_FOUND is turned into a success with an
                        // empty JSON object ("[]" only for a List model), so callers get an empty
                        // model instead of an exception.
                        Response.Success<Any>(if (DeviceManagementListResponseModel::class.simpleName == "List") "[]" else "{}")
                    } else {
                        Response.ClientError<Any>(errorBody, swdkError)
                    }
                } else if (statusCode in 300 until 400) {
                    Response.Redirection<Any>(swdkError)
                } else {
                    // Success statuses (200–299) never reach here, so this throws only for
                    // statuses below 200 or from 600 upward, as a raw ResponseException rather
                    // than a ServerException.
                    if (statusCode !in 401 until 500) {
                        throw ResponseException(localVariableResponse, errorBody)
                    }
                    Response.ClientError<Any>(errorBody, swdkError)
                }
            }
        }

        return when (swdkResponse) {
            is Response.Success -> {
                // This branch is taken only when the model type is FileResponseBase, where the raw
                // response is returned undecoded.
                if (DeviceManagementListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(swdkResponse.data as HttpResponse) as DeviceManagementListResponseModel
                }
                val localVariableBody = if (swdkResponse.data is HttpResponse) {
                    (swdkResponse.data as HttpResponse).bodyAsText()
                } else {
                    // The data is a String only for the synthesized not-found body; real replies
                    // carry the HttpResponse.
                    swdkResponse.data as String
                }
                Logger.verbose("${this}[${swdkResponse.id}]", "Response: $localVariableBody")
                ApiClient.saveResponseTime(localVariableBody)
                ApiClient.json.decodeFromString<DeviceManagementListResponseModel>(localVariableBody)
            }

            is Response.ClientError -> throw swdkResponse.swdkError
            is Response.ServerError -> throw swdkResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

    }

}
