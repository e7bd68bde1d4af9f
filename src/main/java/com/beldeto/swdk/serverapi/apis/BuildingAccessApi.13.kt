package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessListResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessUpdatingRequest

import io.ktor.client.statement.HttpResponse

import kotlinx.serialization.decodeFromString

/**
 * The base path is a suspend lambda, defaulting to getBasePath().
 */
class BuildingAccessApi(basePath: suspend () -> String = { getBasePath() }) : ApiClient(basePath) {

    /**
     * Change building access.
     * @param credentialRequest
     * @param auth the owner that has sent the request
     * @return BuildingAccessListResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateUsingPUT1(credentialRequest: BuildingAccessUpdatingRequest, auth: RequestOwner?): BuildingAccessListResponseModel {
        val localVariableBody = json.encodeToString(BuildingAccessUpdatingRequest.serializer(), credentialRequest)

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/access",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // This number is passed to request along with the owner.
        val nextNumber = ApiClient.nextNumber

        val localVariableResponse = request<BuildingAccessListResponseModel>(
            localVariableConfig,
            localVariableBody,
            nextNumber,
            auth
        )

        // 4xx and 5xx replies throw their swdkError. 1xx and 3xx replies throw
        // NotImplementedError, which the ServerException in @Throws does not cover.
        return when (localVariableResponse) {
            is Response.Success -> {
                // A file response type is wrapped around the raw HttpResponse; every other type is
                // decoded from the JSON body.
                if (BuildingAccessListResponseModel::class == FileResponseBase::class) {
                    (localVariableResponse.data as HttpResponse).let { FileResponseBase(it) as BuildingAccessListResponseModel }
                } else {
                    // The body is read into a string once, so the same text feeds the log,
                    // saveResponseTime and the decoder.
                    val responseBody = localVariableResponse.bodyAsString()
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: ${responseBody}")
                    saveResponseTime(responseBody)
                    json.decodeFromString<BuildingAccessListResponseModel>(responseBody)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
