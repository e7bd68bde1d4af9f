package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemAddingRequest
import com.beldeto.swdk.serverapi.models.BuildingSystemResponseModel

import kotlinx.serialization.encodeToString

class BuildingSystemApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Creates a building system.
     *
     * The request is sent as JSON to `/v3/system`; the reply is decoded into a
     * [BuildingSystemResponseModel], and error replies are thrown as [ServerException].
     *
     * @param request1 the building system to create
     * @param auth the owner the request is made for
     */
    @Throws(ServerException::class)
    suspend fun createBuildingSystemUsingPOST(request1: BuildingSystemAddingRequest, auth: RequestOwner? = null): BuildingSystemResponseModel {
        // Encoding runs before the request is built, so a model that fails to serialize throws
        // here and nothing is sent.
        val localVariableBody: kotlin.String = json.encodeToString(request1)
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.String> = mapOf()
        // The Content-Type must match the JSON encoding above; the query map stays empty because
        // this call sends all its input in the body.
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf("Content-Type" to "application/json")

        // auth defaults to null and is passed through unchanged.
        return request<BuildingSystemResponseModel>(
            RequestConfig(RequestMethod.POST, "/v3/system", localVariableHeaders, localVariableQuery),
            localVariableBody,
            auth
        ).body()
    }

}
