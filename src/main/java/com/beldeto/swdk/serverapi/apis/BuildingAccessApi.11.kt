package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessSingleUpdatingRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class BuildingAccessApi : ApiClient {

    /**
     * Sends a PUT that updates a single credential and decodes the server's answer.
     * Client and server errors are thrown as their mapped errors.
     */
    @Throws(ServerException::class)
    suspend fun updateSingleCredentialUsingPUT(credentialId: Long, updatingRequest: BuildingAccessSingleUpdatingRequest, auth: RequestOwner?) : BuildingAccessResponseModel {
        // The body is encoded before any request is built, so a serialization failure throws
        // before anything is sent.
        @Suppress("NAME_SHADOWING")
        val body = json.encodeToString(BuildingAccessSingleUpdatingRequest.serializer(), updatingRequest)
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/access/{credentialId}".replace("{credentialId}", credentialId.toString()),
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // This number goes to request with this call. The response log line is tagged with
        // localResponse.id.
        val updateSingleCredentialUsingPUTId = getNextNumber()

        val localResponse = super.request<BuildingAccessResponseModel>(localVariableConfig, body, updateSingleCredentialUsingPUTId, auth)
        return when (localResponse) {
            is Response.Success -> {
                if (BuildingAccessResponseModel::class == FileResponseBase::class) {
                    // File responses wrap the raw HTTP response instead of decoding JSON
                    FileResponseBase(localResponse.data as HttpResponse) as BuildingAccessResponseModel
                } else {
                    val data = localResponse.data
                    // The success payload may come as a raw HttpResponse or as an already-read
                    // String. Reading it once here lets the same text serve the log,
                    // saveResponseTime and decoding.
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localResponse.id}]", "Response: $responseBody")
                    // This runs before decoding, so it still happens when the body fails to
                    // decode.
                    saveResponseTime(responseBody)
                    json.decodeFromString(BuildingAccessResponseModel.serializer(), responseBody)
                }
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localResponse.swdkError
            is Response.ServerError -> throw localResponse.swdkError
        }
    }
}
