package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemOfCompanyResponseListModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

public class BuildingSystemApi : ApiClient() {

    /**
     * Get the building systems if the user can handle locks or endpoints.
     * Return list of BuildingSystemOfCompanyModel.
     *
     * @param accessesCount Only return the number of accesses of the system if available.
     * @param limit Limitation of returned results.
     * @param order List of orders to search with the result. All information must be separated with comma. Example 'order=AsdFxC,DqRtFk' is the user want to sort 2 properties 'AsdFxC' and 'DqRtFk'.
     * @param orderBy List of properties to sort. All information must be separated with comma. Example 'orderBy=PaSxV,AsdFx' is the user want to sort 2 properties 'PaSxV' and 'AsdFx'.
     * @param start First result to return.
     * @param auth provide the auth of owner.
     * @return BuildingSystemOfCompanyResponseListModel
     */
    public suspend fun getBuildingSystemsOfCompanyUsingGET(
         accessesCount: kotlin.Boolean? = null,
         limit: kotlin.Int? = null,
         order: kotlin.String? = null,
         orderBy: kotlin.String? = null,
         start: kotlin.Int? = null,
         auth: RequestOwner? = null,
    ): BuildingSystemOfCompanyResponseListModel {
        // A GET sends no body, which is why Unit is the body type below.
        val localVariableBody = null

        // create a map of query parameters
        val localVariableQuery = mapOf(
            "accesses_count" to listOfNotNull(accessesCount?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString())
        )
        // This call adds no headers of its own.
        val localVariableHeaders = mutableMapOf<String, String>()

        // Null arguments become empty lists in the query map and carry no value; the braces name
        // the query keys this path accepts.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/organization{?accesses_count,limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<Unit, BuildingSystemOfCompanyResponseListModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Every non-success outcome throws, so a return always holds a decoded list; 1xx and 3xx
        // responses end in NotImplementedError and are not followed.
        return when (response) {
            is Response.Success<*> -> {
                if (BuildingSystemOfCompanyResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as BuildingSystemOfCompanyResponseListModel
                }
                val data = response.data
                // the body is either still an unread HTTP response or already text
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The tag joins this client with the response id, so log lines from concurrent
                // calls can be told apart.
                Logger.verbose("$this[${response.id}]", "Response: $body")
                // This runs on the raw text before decoding, so it still happens when the body
                // then fails to parse.
                ApiClient.saveResponseTime(body)
                // This throws a serialization exception if the text does not match the model.
                ApiClient.json.decodeFromString(BuildingSystemOfCompanyResponseListModel.serializer(), body)
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

}
