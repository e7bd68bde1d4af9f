package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

@Suppress("UNCHECKED_CAST")
class BuildingSystemApi : ApiClient() {
    /**
     * Get building system by key
     * 
     * @param buildingSystemKey  (required)
     * @return [BuildingSystemRetrievingResponseModel]
     */
    @Throws(ServerException::class)
    suspend fun getBuildingSystemByKeyUsingGET(buildingSystemKey: Long, auth: RequestOwner?): com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders = mutableMapOf(
            "Content-Type" to "application/json"
        )
        // The key is inserted as its decimal string, so key 42 gives "/v3/system/42".
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/system/{buildingSystemKey}".replace("{"+"buildingSystemKey"+"}", "$buildingSystemKey"), localVariableHeaders, localVariableQuery)

        val response = requestAny<BuildingSystemRetrievingResponseModel>(localVariableConfig, auth)

        return when (response) {
            is Response.Success -> run {
                // Only a file response model is wrapped around the raw HttpResponse; every other
                // model is decoded from JSON text.
                if (BuildingSystemRetrievingResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as BuildingSystemRetrievingResponseModel
                } else {
                    // The body may arrive as an HttpResponse or as a ready String; any other type
                    // fails the cast.
                    val jsonData = when (val data = response.data) {
                        is HttpResponse -> data.bodyAsText()
                        else -> data as String
                    }

                    val responseId = response.id.toString()
                    Logger.verbose("$this[$responseId]", "Response: $jsonData")

                    // This runs before decoding, so the response time is recorded even when the
                    // JSON fails to parse.
                    ApiClient.saveResponseTime(jsonData)

                    ApiClient.json.decodeFromString(BuildingSystemRetrievingResponseModel.serializer(), jsonData)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> throw NotImplementedError()

            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
