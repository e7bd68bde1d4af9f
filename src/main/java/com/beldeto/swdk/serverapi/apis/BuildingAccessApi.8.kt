package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel

class BuildingAccessApi() : ApiClient() {

    suspend fun getByKeyUsingGET(accessId: Long, auth: RequestOwner?): BuildingAccessResponseModel {
        val localVariablePath = "/v3/access/{accessId}"
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> =
            emptyMap<String, String>() + mapOf("Content-Type" to "application/json")
        val reqConfig = RequestConfig(
            RequestMethod.GET,
            localVariablePath.replace("{accessId}", "$accessId"),
            localVariableHeaders,
            localVariableQuery
        )
        // auth may be null and is passed on to request unchanged.
        return request<BuildingAccessResponseModel>(reqConfig, auth)
    }

}
