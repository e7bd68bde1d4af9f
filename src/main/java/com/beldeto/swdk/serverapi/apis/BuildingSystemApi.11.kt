package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemIBeaconResponseModel

@kotlinx.serialization.ExperimentalSerializationApi
class BuildingSystemApi : ApiClient {

    /**
     * Get iBeacon linked with building system
     * Get iBeacon linked with a building system using the building system key.
     * @param buildingSystemKey The key of the building system. (required)
     * @param auth RequestOwner of the request
     * @throws ServerException
     * @return BuildingSystemIBeaconResponseModel
     */
    @Throws(
        ServerException::class
    )
    suspend fun getIBeaconIdUsingGET(buildingSystemKey: kotlin.Long, auth: RequestOwner?): BuildingSystemIBeaconResponseModel  {

        val localVariableAuth: RequestOwner? = auth
        // This GET carries no query parameters; the key travels only in the path.
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")
        // Merging an empty map leaves Content-Type as the only header sent.
        localVariableHeaders.putAll(emptyMap())
        // The key is put into the path as its decimal text, so key 42 requests
        // "/v3/system/42/iBeacon".
        val localVariableConfig =
            RequestConfig(
                RequestMethod.GET,
                "/v3/system/{buildingSystemKey}/iBeacon".replace("{" + "buildingSystemKey" + "}", "$buildingSystemKey"),
                query = localVariableQuery,
                headers = localVariableHeaders
            )
        // The nullable auth is passed on unchanged, including when it is null.
        return request<BuildingSystemIBeaconResponseModel>(
            localVariableConfig,
            localVariableAuth
        )
    }

}
