package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessAddingRequest
import com.beldeto.swdk.serverapi.models.BuildingAccessListResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class BuildingAccessApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Adds building access credentials.
     *
     * @param credentialRequest the credentials to add
     * @param auth the owner the request is made for, if any
     * @return BuildingAccessListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun addUsingPOST(credentialRequest: BuildingAccessAddingRequest, auth: RequestOwner? = null) : BuildingAccessListResponseModel {

        // The request is serialized up front. An encoding failure throws before anything is sent.
        val localVariableBody = credentialRequest.let { body ->
            json.encodeToString(BuildingAccessAddingRequest.serializer(), body)
        }
        // Only Content-Type is set, matching the JSON text built above. Callers cannot add headers
        // here.
        val localVariableHeaders: MutableMap<String,String> = mutableMapOf<String,String>().apply { putAll(emptyMap()); putAll(mapOf("Content-Type" to "application/json")) }
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access",
            headers = localVariableHeaders,
            params = emptyMap()
        )
        // The id is taken once, before the call, so the request and the log line for its response
        // carry the same number.
        val localVariableCallRequestId = nextNumber
        val localVariableResponse = request<BuildingAccessListResponseModel>(localVariableConfig, localVariableBody, localVariableCallRequestId, auth)

        return when (localVariableResponse) {
            is Response.Success -> {
                if (BuildingAccessListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingAccessListResponseModel
                }
                val data = localVariableResponse.data
                // The body is either still unread or already given as text
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                // The tag joins this client with the response id, so log lines from overlapping
                // calls can be told apart.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                saveResponseTime(responseBody)
                // The same json instance encodes the request and decodes the reply, so both use
                // one set of serialization settings.
                json.decodeFromString(BuildingAccessListResponseModel.serializer(), responseBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
