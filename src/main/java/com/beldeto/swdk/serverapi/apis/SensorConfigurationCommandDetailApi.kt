/*
 * Wraps one GET search endpoint that lists sensor configuration command details. filterUsingGET18
 * builds a query map from its arguments and passes it, with an empty header map and the optional
 * RequestOwner, to the inherited request call. A success body is read as text, logged, passed to
 * saveResponseTime, then decoded with the shared ApiClient json instance. Client and server errors
 * rethrow the swdkError carried by the response.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListSensorConfCommandDetailResponseDocs

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is a suspend supplier handed unchanged to ApiClient and is not evaluated in this class.
 */
class SensorConfigurationCommandDetailApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * @param orderBy  (optional)
     * @param auth the target account id and user id of the request
     * @return ListSensorConfCommandDetailResponseDocs
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET18(confTemplateKey: kotlin.Long, limit: kotlin.String?, order: kotlin.String?, readerKey: kotlin.Long, start: kotlin.String?, orderBy: kotlin.String? = null, auth: RequestOwner? = null): ListSensorConfCommandDetailResponseDocs {
        // Every key is always sent; a missing value yields an empty list
        val localVariableQuery = mapOf(
            "confTemplateKey" to listOfNotNull(confTemplateKey.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "readerKey" to listOfNotNull(readerKey.toString()),
            "start" to listOfNotNull(start)
        )
        val localVariableHeaders = mutableMapOf<kotlin.String, kotlin.String>()
        // The braces in the path only name the query keys; the values travel in the separate query
        // map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sensor-conf-command-detail/search{?confTemplateKey,limit,order,orderBy,readerKey,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<ListSensorConfCommandDetailResponseDocs>(
            localVariableConfig, auth = auth
        )
        // Informational and redirection responses throw NotImplementedError instead of returning a
        // value.
        return when (localVariableResponse) {
            is Response.Success ->
                if (ListSensorConfCommandDetailResponseDocs::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as ListSensorConfCommandDetailResponseDocs
                } else {
                    val data = localVariableResponse.data
                    // The data may arrive either as an HttpResponse or as a String, and both
                    // become text here; any other type fails the cast with a ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    // The log tag is this object's toString followed by the response id in
                    // brackets.
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // Logging comes before decoding, so a malformed body is still logged before
                    // decodeFromString throws.
                    ApiClient.json.decodeFromString(ListSensorConfCommandDetailResponseDocs.serializer(), body)
                }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

}
