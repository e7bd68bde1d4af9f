package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessCheckingListResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessCheckingRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class BuildingAccessApi : ApiClient() {

    /**
     * Sends the building access check request. Returns [BuildingAccessCheckingListResponseModel]
     *
     * @param auth Represents the owner of the request
     */
    @Throws(ServerException::class)
    suspend fun checkExistsUsingPOST(
        checkingRequest: BuildingAccessCheckingRequest,
        auth: RequestOwner? = null,
    ): BuildingAccessCheckingListResponseModel {
        // The body is sent as an already-encoded JSON string, matching the Content-Type header
        // below.
        val localVariableBody: Any? =
            json.encodeToString(BuildingAccessCheckingRequest.serializer(), checkingRequest)
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access/check",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = emptyMap()
        )
        // Read once here and passed as the request id.
        val itemId = nextNumber
        val localVariableResponse: Response<BuildingAccessCheckingListResponseModel?> =
            request<Any?, BuildingAccessCheckingListResponseModel>(
                localVariableConfig,
                requestId = itemId,
                body = localVariableBody,
                auth = auth
            )

        // Only a successful response returns a model. Client and server errors rethrow the error
        // carried in the response, and the other outcomes throw.
        return when (localVariableResponse) {
            is Response.Success<BuildingAccessCheckingListResponseModel?> -> {
                // The payload is either the unread HTTP response or text already in hand
                val data: Any? = localVariableResponse.data
                // Any payload that is neither an HttpResponse nor a String fails this cast.
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $responseBody")
                // The body is logged and passed on before decoding, so it is still seen when
                // decoding throws.
                saveResponseTime(responseBody)
                json.decodeFromString(BuildingAccessCheckingListResponseModel.serializer(), responseBody)
            }
            is Response.Redirection<BuildingAccessCheckingListResponseModel?> -> throw NotImplementedError()
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<BuildingAccessCheckingListResponseModel?> -> throw localVariableResponse.swdkError
            is Response.Informational<BuildingAccessCheckingListResponseModel?> -> throw NotImplementedError()
        }
    }

}
