package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

public class UserApi(baseUrl: ServerEnvironment) : ApiClient(baseUrl) {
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
        // The path template lists the same four keys as the query map.
        val localVariableResponse: Response<Any?> = request<UserResponseListModel>(
            RequestConfig<Any?>(
                method = RequestMethod.GET,
                path = "/v3/user/virtual-credential{?limit,order,orderBy,start}",
                query = localVariableQuery,
                headers = mutableMapOf(),
            ),
            owner = auth,
        )
        // Only a 2xx response returns a value. 1xx and 3xx throw NotImplementedError, and 4xx and
        // 5xx throw the response's swdkError.
        return when (localVariableResponse) {
            /* HTTP RESPONSE 2xx - Success */
            is Response.Success -> {
                // Branches on the declared result type: only a FileResponseBase result keeps the
                // raw HttpResponse, and any other type is decoded from JSON text.
                when (UserResponseListModel::class) {
                    /* Can return a file that contains response's Headers and Bytes */
                    FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as UserResponseListModel
                    /* Default behavior */
                    else -> {
                        // Reads the body once here as text, for logging, timing and decoding.
                        val localVariableResponseBody: String = when (localVariableResponse.data) {
                            /* If statement's data is HttpResponse, we return the Body as String  */
                            is HttpResponse -> localVariableResponse.data.bodyAsText()
                            /* Otherwise, we take the data as String */
                            else -> localVariableResponse.data as String
                        }
                        // The response id in the log tag lets this line be matched to its request.
                        val localVariableEpoch: String = localVariableResponse.id.toString()
                        Logger.verbose(tag = "$this[$localVariableEpoch]", message = "Response: $localVariableResponseBody")
                        // Runs on the raw body before decoding, so it still runs when decoding
                        // then throws.
                        saveResponseTime(localVariableResponseBody)
                        // Throws if the body is not valid JSON for UserResponseListModel.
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

}
