package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessCheckingListResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessCheckingRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Client for the building-access card-number check endpoint; inherits request handling and the
 * shared JSON configuration from ApiClient.
 */
class BuildingAccessApi: ApiClient() {
    /**
     * Posts a card-number check request.
     *
     * @param checkingRequest
     * @param auth
     * @return [BuildingAccessCheckingListResponseModel]
     */
    @Throws(ServerException::class)
    suspend fun checkCardNumberUsingPOST(checkingRequest: BuildingAccessCheckingRequest, auth: RequestOwner?) : BuildingAccessCheckingListResponseModel {

        // Encoding runs before any request is built, so a serialization failure throws before
        // anything is sent.
        val localVariableBody = ApiClient.json.encodeToString(checkingRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access/card-number/check",
            headers = localVariableHeaders,
            query = localVariableQuery,
        )

        val localVariableResponse = request<BuildingAccessCheckingListResponseModel>(localVariableConfig, localVariableBody, auth)

        // Client and server error responses rethrow the error object they already carry.
        return when (localVariableResponse) {
            is Response.Success -> {
                if (BuildingAccessCheckingListResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingAccessCheckingListResponseModel
                } else {
                    // Body is either the raw HTTP response or an already-read text
                    val data = localVariableResponse.data
                    // Any body that is neither an HttpResponse nor a String fails this cast with
                    // ClassCastException.
                    val text = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $text")
                    // This runs before decoding, so the log entry and saved response time are
                    // recorded even when the body then fails to parse.
                    ApiClient.saveResponseTime(text)
                    ApiClient.json.decodeFromString<BuildingAccessCheckingListResponseModel>(text)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
