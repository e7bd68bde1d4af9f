package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestDataBlock
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponseModel
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import kotlinx.serialization.builtins.nullable

class BuildingSystemApi : ApiClient() {

    // Fetches the BLE data of a building system and turns the response into the model
    // or throws the matching ServerException.
    suspend fun getBleDataUsingGET(
        systemKey: Long,
        auth: RequestOwner?
    ): BuildingSystemDesfireDataResponseModel {
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        headers.putAll(mapOf("Content-Type" to "application/json"))
        val requestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/system/{systemKey}/ble-data".replace("{systemKey}", "$systemKey"),
            headers = headers,
            query = emptyMap()
        )

        // Taken before sending so every log line of this call carries the same id.
        val requestId = ApiClient.nextNumber
        val baseUrl = basePath()
        // Drops a "{?...}" query template suffix. This path has none, so it stays unchanged.
        val path = requestConfig.path.split("{?")[0]
        val client = this
        val data = requestConfig.path
            .run {
                // Join base URL and path with exactly one slash between them
                if (!baseUrl.endsWith("/")) {
                    // With base "a/b" and path "/v3/x" this gives "a/b/v3/x". With base "a/b/" the
                    // text after the last slash is dropped first, giving the same result.
                    if (path.startsWith("/")) "$baseUrl$path" else "$baseUrl/$path"
                } else if (path.startsWith("/")) "${baseUrl.substringBeforeLast("/")}$path" else "$baseUrl$path"
            }
            .let { path ->
                RequestDataBlock(
                    url = path,
                    requestConfig = requestConfig,
                    client = client,
                    requestId = requestId,
                    customBody = null,
                    auth = auth
                ).let { client.buildRequestData(it) }
            }

        val statement = HttpStatement(data, client.httpClient)
        val httpRes = statement.execute()

        val response = when (httpRes.status.isSuccess()) {
            true -> Response.Success(httpRes, id = requestId)
            else -> {

                val statusCode = httpRes.status.value
                // The body is read once as text and reused for logging and for both parse
                // attempts.
                val error = httpRes.bodyAsText()
                Logger.debug("$client[$requestId]", "Exception[$tag] -> StatusCode = $statusCode, Error = $error")

                when(statusCode) {
                    in 500..599 -> {
                        when(statusCode) {
                            // Only 504 maps to a timeout code; every other 5xx is reported as
                            // unhandled. Neither reads the error body for an app event.
                            HttpStatusCode.GatewayTimeout.value -> Response.ServerError<Nothing>(
                                message = "504 Gateway Time-out",
                                swdkError = ServerException(code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    statusCode = statusCode)
                            )
                            else -> Response.ServerError<Nothing>(
                                message = "Server Error Code: ${statusCode}",
                                swdkError = ServerException(code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    statusCode = statusCode)
                            )
                        }
                    }
                    else -> {
                        // Any body that does not parse as ErrorDetailsResponse gives null here
                        // instead of throwing, which selects the ErrorResponse fallback below.
                        val appEvent = try {
                            ApiClient.json.decodeFromString(ErrorDetailsResponse.serializer(), error).appEvent
                        } catch (e: Throwable) {
                            null
                        }
                        val swdkError = when (appEvent != null) {
                            true -> ServerException(
                                code = ServerErrorCode.find(appEvent),
                                statusCode = statusCode,
                                accountId = auth?.accountId,
                                userId = auth?.userId,
                                properties = ApiClient.json.decodeFromString(AppEventProperties.serializer().nullable, appEvent.properties.toString()),
                                url = httpRes.call.request.url.toString(),
                                null
                            )
                            else -> {
                                // An unparseable body is reported as error "Unknown", so
                                // findByMessage still receives a non-null message.
                                val errorResponse = try {
                                    ApiClient.json.decodeFromString(ErrorResponse.serializer(), error)
                                } catch (e: Throwable) {
                                    null
                                } ?: ErrorResponse(error = "Unknown")

                                Logger.debug("$client[$requestId]", "Error = $errorResponse")
                                ServerException(
                                    code = ServerErrorCode.findByMessage(errorResponse.error),
                                    statusCode = statusCode
                                )
                            }
                        }
                        // 400 is matched before the ranges. Other 3xx become Redirection, 401–499
                        // become ClientError, and any remaining status (1xx, or above 599) throws
                        // ResponseException.
                        when (statusCode) {
                            HttpStatusCode.BadRequest.value -> {
                                when(swdkError.code){
                                    ServerErrorCode.NOT_FOUND -> {
                                        // The model's simple name never equals "List", so this
                                        // always yields "{}" and the empty result is decoded as an
                                        // empty object.
                                        val dataString = when (BuildingSystemDesfireDataResponseModel::class.simpleName == List::class.simpleName){
                                            true -> "[]"
                                            false -> "{}"
                                        }
                                        // A 400 whose error code maps to NOT_FOUND becomes a
                                        // success with an empty body, so the caller gets a model
                                        // instead of an exception.
                                        Response.Success<BuildingSystemDesfireDataResponseModel>(dataString)
                                    }
                                    else -> {
                                        Response.ClientError<Nothing>(message = error, swdkError = swdkError)
                                    }
                                }
                            }
                            in 300 .. 399 -> Response.Redirection<Nothing>(swdkError = swdkError)
                            in 401 .. 499 -> Response.ClientError<Nothing>(message = error, swdkError = swdkError)
                            else -> throw ResponseException(httpRes, error)
                        }
                    }
                }
            }
        }
        
        // Client and server errors surface as the ServerException built above.
        return when (response) {
            is Response.Success -> {
                // The model class is never FileResponseBase, so the body is always read as text
                // and decoded.
                when (BuildingSystemDesfireDataResponseModel::class) {
                    FileResponseBase::class ->  FileResponseBase (response.data as HttpResponse) as BuildingSystemDesfireDataResponseModel
                    else -> when (val responseData = response.data) {
                        is HttpResponse -> responseData.bodyAsText()
                        else -> responseData as String
                    }.let {
                        Logger.verbose("$client[${response.id}]", "Response: $it")
                        // The response time is recorded before decoding, so it is saved even when
                        // decoding fails.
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

}
