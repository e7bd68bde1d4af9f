package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemResponseListModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

@Suppress("UNCHECKED_CAST")
class BuildingSystemApi : ApiClient() {



    /**
    * Read Building System by Company
    * Retrieve the information of the building systems that belong to an organization.
    * @param limit  (optional)
    * @param order  (optional)
    * @param orderBy  (optional)
    * @param start  (optional)
    * @param auth owner of the request (account id, user id)
     * @throws ServerException — client or server error returned by the API
    * @return BuildingSystemResponseListModel
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getBuildingSystemsByCompanyAccessUsingGET(limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : BuildingSystemResponseListModel {
        // Absent parameters are left out of the query instead of being sent as "null"
        val localVariableQuery = mapOf<kotlin.String, List<kotlin.String>>(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableContentTypeHeaders = emptyMap<kotlin.String, kotlin.String>()
        val localVariableAcceptHeaders = emptyMap<kotlin.String, kotlin.String>()
        // Insertion order is kept, and accept headers are added after content-type ones, so they
        // win on a shared key.
        val localVariableHeaders = LinkedHashMap<kotlin.String, kotlin.String>()
        localVariableHeaders.putAll(localVariableContentTypeHeaders)
        localVariableHeaders.putAll(localVariableAcceptHeaders)

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/organization-access{?limit,order,orderBy,start}",
            localVariableHeaders,
            localVariableQuery
        )

        val localVariableResponse = request<BuildingSystemResponseListModel>(
            localVariableConfig,
            auth
        )

        return when (localVariableResponse) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response
                if (BuildingSystemResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingSystemResponseListModel
                }
                val data: Any? = localVariableResponse.data
                // Any payload that is neither an HttpResponse nor a String fails this cast with
                // ClassCastException.
                val localVariableBody = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                // The full response body is logged, tagged with this client and the response id.
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableBody")
                // The raw body goes to saveResponseTime before decoding, so it is recorded even
                // when decoding then throws.
                ApiClient.saveResponseTime(localVariableBody)
                // A body that does not match the model makes decodeFromString throw rather than
                // return a partial result.
                ApiClient.json.decodeFromString(BuildingSystemResponseListModel.serializer(), localVariableBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
