package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

@Suppress("RemoveRedundantQualifierName", "RedundantVisibilityModifier")
class UserApi : ApiClient() {

    /**
     * Fetch Users by building system key
     * @path buildingSystemKey Building system key
     * @query limit Items count returned in response
     * @query start Starting offset
     * @query orderBy Sorting field name
     * @query order Sorting order
     * @return UserResponseListModel
     */
    @kotlin.jvm.Throws(ServerException::class)
    public suspend fun fetchByBuildingSystemUsingGET(buildingSystemKey: kotlin.Long, limit: kotlin.Int?, order: kotlin.String?, orderBy: kotlin.String?, start: kotlin.Int?, auth: RequestOwner?): UserResponseListModel {
        // A null argument becomes an empty list, never the text "null".
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            putAll(emptyMap())
            putAll(emptyMap())
        }
        // Only the path key is substituted here, e.g. 42 gives
        // "/v3/user/building-system/42{?...}"; query values travel in the query map.
        val localVariableUrl = "/v3/user/building-system/{buildingSystemKey}{?limit,order,orderBy,start}"
            .replace("{buildingSystemKey}", buildingSystemKey.toString())

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = localVariableUrl,
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // GET carries no body, hence Unit; auth may be null.
        val localVarResponse = request<Unit, UserResponseListModel>(
            localVariableConfig,
            owner = auth
        )

        // Only Success returns a value. Client and server errors rethrow their swdkError, and
        // informational or redirect responses throw NotImplementedError.
        return when (localVarResponse) {
            is Response.Success -> if (UserResponseListModel::class == FileResponseBase::class) {
                FileResponseBase(localVarResponse.data as HttpResponse) as UserResponseListModel
            } else {
                // The data is either the raw HTTP response or an already read body string
                val localVarData = localVarResponse.data
                // Any data that is neither an HttpResponse nor a String fails this cast with
                // ClassCastException.
                val localVarBody = if (localVarData is HttpResponse) localVarData.bodyAsText() else localVarData as String
                Logger.verbose(this.toString() + "[${localVarResponse.id}]", "Response: $localVarBody")
                // The body is passed on before decoding, so it is recorded even if parsing then
                // fails.
                ApiClient.saveResponseTime(localVarBody)
                // A body that does not match UserResponseListModel makes decoding throw instead of
                // returning partial data.
                json.decodeFromString<UserResponseListModel>(localVarBody)
            }

            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
