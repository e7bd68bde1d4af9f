/*
 * Wraps two firmware endpoints, a filtered list and a single record by identifier, on top of
 * ApiClient. Each method builds a query map and a header map into a RequestConfig and passes it
 * with the optional RequestOwner to the inherited request call. It then turns the Response into a
 * decoded model or an exception. A success body is read as text, logged, handed to
 * ApiClient.saveResponseTime and decoded with the shared ApiClient.json. Client and server errors
 * rethrow their swdkError, and any other response kind throws.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.FirmwareListResponseModel
import com.beldeto.swdk.serverapi.models.FirmwareResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The base path is a suspend supplier passed straight to ApiClient, so the path can be produced by
 * suspending code.
 */
public class FirmwareApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * Filters firmware records.
     *
     * @param auth Sets whose token to use
     * @return FirmwareListResponseModel
     */
    public suspend fun filterFirmwaresUsingGET(allowDeliveryViaWifi: kotlin.String? = null, autoDeliveryViaWifi: kotlin.String? = null, count: kotlin.Int? = null, firmwareSOC: kotlin.String? = null, firmwareSOCs: kotlin.Array<kotlin.String>? = null, isLatestUpdate: kotlin.String? = null, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, statuses: kotlin.Array<kotlin.String>? = null, targetSOC: kotlin.String? = null, auth: RequestOwner? = null): FirmwareListResponseModel {
        // Each null argument becomes an empty list, so it adds no value to the query. For example,
        // count = 20 gives "count" to ["20"]. The two array filters use toMultiValue with the
        // "multi" format instead.
        val localVariableQuery = mapOf("allowDeliveryViaWifi" to listOfNotNull(allowDeliveryViaWifi),
                "autoDeliveryViaWifi" to listOfNotNull(autoDeliveryViaWifi),
                "count" to listOfNotNull(count?.toString()),
                "firmwareSOC" to listOfNotNull(firmwareSOC),
                "firmwareSOCs" to toMultiValue(firmwareSOCs, "multi"),
                "isLatestUpdate" to listOfNotNull(isLatestUpdate),
                "name" to listOfNotNull(name),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "start" to listOfNotNull(start?.toString()),
                "statuses" to toMultiValue(statuses, "multi"),
                "targetSOC" to listOfNotNull(targetSOC)
        )
        // Unlike the lookup by identifier, this request adds no Content-Type header.
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Every key of the query map is also named in the braces of this path template.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/firmware{?allowDeliveryViaWifi,autoDeliveryViaWifi,count,firmwareSOC,firmwareSOCs,isLatestUpdate,name,order,orderBy,start,statuses,targetSOC}",
                localVariableHeaders, localVariableQuery)

        // The type argument is the model that is decoded below; request itself returns the wrapped
        // Response whose kind is checked next.
        val localVariableResponse = request<FirmwareListResponseModel>(requestConfig = localVariableConfig, auth = auth)
        // The branches run in order, and only Success returns a value. Every other kind ends in a
        // throw.
        return if (localVariableResponse is Response.Success<*>) {
            val localVariableData = localVariableResponse.data
            // The body is either the raw HTTP response or an already prepared JSON string
            val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as kotlin.String
            // The tag combines this object with the response id, so log lines for one call can be
            // matched.
            Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
            // This receives the raw body text, before decoding.
            ApiClient.saveResponseTime(localVariableBody)
            // Decoding uses the shared ApiClient.json settings and throws if the text does not fit
            // the list model.
            ApiClient.json.decodeFromString(FirmwareListResponseModel.serializer(), localVariableBody)
        } else if (localVariableResponse is Response.ClientError<*>) {
            // Client-side and server-side failures both surface as the swdkError carried by the
            // response, not as a wrapped exception.
            throw localVariableResponse.swdkError
        } else if (localVariableResponse is Response.ServerError<*>) {
            throw localVariableResponse.swdkError
        } else if (localVariableResponse is Response.Informational<*>) {
            // Informational and redirection responses are not handled and end the call with
            // NotImplementedError.
            throw NotImplementedError()
        } else if (localVariableResponse is Response.Redirection<*>) {
            throw NotImplementedError()
        } else {
            // Only a Response kind outside the five checked above reaches this branch.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Gets a firmware record by its identifier.
     *
     * @param firmwareId Firmware identifier
     * @param auth Sets whose token to use
     * @return FirmwareResponseModel
     * @throws ServerException
     */
    @Throws(ServerException::class)
    public suspend fun getFirmwareByKeyUsingGET(firmwareId: kotlin.Long, auth: RequestOwner? = null): FirmwareResponseModel {
        // This endpoint takes no query parameters, so the map stays empty.
        val localVariableQuery = mapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        // The identifier is put in by plain text replacement, so 42 gives "/v3/firmware/42" and -5
        // gives "/v3/firmware/-5".
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/firmware/{firmwareId}".replace("{" + "firmwareId" + "}", "$firmwareId"),
                localVariableHeaders, localVariableQuery)

        val localVariableResponse = request<FirmwareResponseModel>(requestConfig = localVariableConfig, auth = auth)
        return if (localVariableResponse is Response.Success<*>) {
            val localVariableData = localVariableResponse.data
            // The body is either the raw HTTP response or an already prepared JSON string
            val localVariableBody = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as kotlin.String
            Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableBody")
            ApiClient.saveResponseTime(localVariableBody)
            // Decoding uses the same shared ApiClient.json settings, this time into the
            // single-record model.
            ApiClient.json.decodeFromString(FirmwareResponseModel.serializer(), localVariableBody)
        } else if (localVariableResponse is Response.ClientError<*>) {
            // This rethrows the error object carried by the response, the same as the server-error
            // branch below.
            throw localVariableResponse.swdkError
        } else if (localVariableResponse is Response.ServerError<*>) {
            throw localVariableResponse.swdkError
        } else if (localVariableResponse is Response.Informational<*>) {
            throw NotImplementedError()
        } else if (localVariableResponse is Response.Redirection<*>) {
            throw NotImplementedError()
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

}
