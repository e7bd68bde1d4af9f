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
import com.beldeto.swdk.serverapi.models.BuildingSystemSummaryResponseListModel
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.decodeFromString

public class BuildingSystemApi(
    final override val client: HttpClient = ApiClient.defaultHttpClient,
) : ApiClient() {

    override val tag: String
        get() = "Building Rest API"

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
        // A null parameter becomes an empty list, so it adds no value to the query.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString()),
        )
        val emptyHeaders: Map<String, String> = emptyMap()
        val emptyCookies: Map<String, String> = emptyMap()
        val localVariableHeader = mutableMapOf<String, String>()
        localVariableHeader.putAll(emptyHeaders)
        localVariableHeader.putAll(emptyCookies)
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/system/summary{?limit,order,orderBy,start}", headers = localVariableHeader,
            query = localVariableQuery
        )
        // The id is read once so request data, log tags and the Response all share it.
        val requestId = nextNumber
        val plainResponse = request(
            requestData = requestData(
                url = getBasePath()(),
                config = localVariableConfig,
                client = this,
                requestId = requestId,
                auth = auth
            )
        )

        val response = if (plainResponse.status.isSuccess()) {
            Response.Success(plainResponse, requestId = requestId)
        } else {
            val errorBody = plainResponse.bodyAsText()
            Logger.debug(
                "$this[$requestId]",
                "Exception[$tag] -> StatusCode = ${plainResponse.status.value}, Error = $errorBody"
            )
            when (plainResponse.status.value) {
                in 500..599 -> {
                    // 5xx bodies are never parsed; 504 gets the timeout code, and every other 5xx
                    // gets the unhandled code with its status in the message.
                    when (plainResponse.status.value) {
                        HttpStatusCode.GatewayTimeout.value -> {
                            ServerErrorCode.ERROR_PROCESS_TIMEOUT.serverException(plainResponse.status.value)
                                .serverError("504 Gateway Time-out")
                        }
                        else -> {
                            ServerErrorCode.ERROR_EXCEPTION_UNHANDLED.serverException(plainResponse.status.value)
                                .serverError("Server Error Code: ${plainResponse.status.value}")
                        }
                    }
                }

                else -> {
                    // The error body may not be JSON or may lack an app event; a failed parse
                    // gives null and falls through to the plain ErrorResponse parse.
                    val appEventDto = json.runCatching {
                        decodeFromString<ErrorDetailsResponse>(errorBody).appEvent
                    }.getOrNull()
                    val serverException = if (appEventDto != null) {
                        ServerException(
                            code = ServerErrorCode.find(appEventDto),
                            statusCode = plainResponse.status.value,
                            accountId = auth?.accountId,
                            userId = auth?.userId,
                            properties =
                                json.decodeFromString<AppEventProperties?>(
                                    appEventDto.properties.toString()
                                ),
                            url = plainResponse.call.request.url.toString()
                        )
                    } else {
                        // If the body matches neither shape, "Unknown" is used as the message for
                        // code lookup.
                        json.runCatching { decodeFromString<ErrorResponse>(errorBody) }.getOrElse {
                            ErrorResponse("Unknown")
                        }.let {
                            Logger.debug("$this[$requestId]", "Error = $it")
                            ServerException(
                                code = ServerErrorCode.findByMessage(it.error),
                                statusCode = plainResponse.status.value
                            )
                        }
                    }

                    when (plainResponse.status.value) {
                        400 -> {
                            // A 400 whose code resolves to NOT_FOUND is turned into success with a
                            // placeholder body. The simple name here is
                            // "BuildingSystemSummaryResponseListModel", not "List", so the body is
                            // "{}" and the caller gets a model decoded from an empty object
                            // instead of an exception.
                            if (serverException.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success(
                                    when (BuildingSystemSummaryResponseListModel::class.simpleName) {
                                        "List" -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else {
                                Response.ClientError(errorBody, serverException)
                            }
                        }

                        in 300..399 -> {
                            Response.Redirection(serverException)
                        }

                        in 401..499 -> {
                            Response.ClientError(errorBody, serverException)
                        }

                        else -> {
                            // Non-success statuses outside 300..599, such as 1xx, throw
                            // ResponseException with the raw body.
                            throw ResponseException(plainResponse, errorBody)
                        }
                    }
                }
            }
        }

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
                        // The data is an HttpResponse for a real 2xx, or the placeholder String
                        // from the 400 NOT_FOUND path.
                        val body = when (response.data) {
                            is HttpResponse -> response.data.bodyAsText()
                            else -> response.data as String
                        }
                        Logger.verbose("$this[${response.id}]", "Response: $body")
                        // This runs before decoding, so the time is recorded even if decoding then
                        // fails.
                        saveResponseTime(body)
                        json.decodeFromString<BuildingSystemSummaryResponseListModel>(body)
                    }
                }
            }

            is Response.ClientError -> {
                // This throws the ServerException built above, carrying the resolved code and HTTP
                // status.
                throw response.swdkError
            }
            is Response.ServerError -> {
                throw response.swdkError
            }
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
