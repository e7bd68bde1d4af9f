package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemResponseModel
import com.beldeto.swdk.serverapi.models.BuildingSystemUpdatingRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders

@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter", "UNCHECKED_CAST")
class BuildingSystemApi : ApiClient() {

    /**
     * Update Building System
     * This API can be used to update a Building System in an Account, given the Building System key.
     *
     * @param buildingSystemKey The buildingSystemKey in path parameter
     * @param buildingSystemUpdatingRequest The information of the Building System that you want to update in body parameter
     * @return [BuildingSystemResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateBuildingSystemUsingPUT(
        buildingSystemKey: Long,
        buildingSystemUpdatingRequest: BuildingSystemUpdatingRequest,
        auth: RequestOwner?
    ): BuildingSystemResponseModel {

        // The body is encoded to a JSON string up front, matching the application/json
        // Content-Type sent with it.
        val localVariableRequestBody = json.encodeToString(BuildingSystemUpdatingRequest.serializer(), buildingSystemUpdatingRequest)
        val localVariableQueryParams = emptyMap<String, List<String>>()
        val localVariableBaseHeaders = emptyMap<String, String>()
        val localVariableHeaders = mapOf(
            HttpHeaders.ContentType to "application/json"
        )
        // Base headers go in first and per-call headers second, so a per-call value replaces a
        // base one with the same name.
        val localVariableHeaders2: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders2.putAll(localVariableBaseHeaders)
        localVariableHeaders2.putAll(localVariableHeaders)
        // The key is put into the path as a plain decimal string, so key 42 gives "/v3/system/42".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/system/{buildingSystemKey}".replace("{buildingSystemKey}", buildingSystemKey.toString()),
            headers = localVariableHeaders2,
            query = localVariableQueryParams,
        )

        val localVariableResponse = request<String, BuildingSystemResponseModel>(
            localVariableConfig,
            localVariableRequestBody,
            auth = auth,
        )

        // Client and server errors are rethrown as their swdkError instead of being returned.
        return when (localVariableResponse) {
            is Response.Success -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (BuildingSystemResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingSystemResponseModel
                }
                val data = localVariableResponse.data
                // Success data may arrive as a raw HttpResponse or as text already read, so both
                // are brought to one String before decoding.
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                // The response time is recorded from the raw body before decoding, so it is saved
                // even if decoding then throws.
                saveResponseTime(responseBody)
                json.decodeFromString(BuildingSystemResponseModel.serializer(), responseBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
