/*
 * Wraps the sensor profile endpoints under /v3/sensor-profile as suspending calls that create,
 * delete, list with filters, read one, and update a profile. Each method follows the same path: it
 * encodes the body when there is one, builds a RequestConfig from the method, path, headers and
 * query map, and hands it to the inherited request function with the optional auth owner. The
 * returned Response is then checked by kind. On success, the body text is logged, passed to
 * ApiClient.saveResponseTime and decoded with the shared ApiClient.json into the declared return
 * type. On a client or server error, the error carried by the response is thrown.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.models.ListSensorProfileResponse
import com.beldeto.swdk.serverapi.models.SensorProfileAddingRequestDto
import com.beldeto.swdk.serverapi.models.SensorProfileResponse
import com.beldeto.swdk.serverapi.models.SensorProfileUpdatingRequestDto

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

/**
 * basePath is a suspending supplier, not a fixed string, and is handed unchanged to ApiClient.
 * This class declares no fields of its own, so calls share only the state kept by ApiClient and
 * its companion.
 */
class SensorProfileApi(basePath: suspend () -> String) :
    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient(
        basePath
    ) {

    /**
     * To create a SensorProfile
     * 
     * @return SensorProfileResponse
     */
    @Throws(ServerException::class)
    suspend fun createSensorProfileUsingPOST(sensorProfileAddingRequestDto: SensorProfileAddingRequestDto, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): SensorProfileResponse  {
        // The DTO is turned into a JSON string up front with the same ApiClient.json that later
        // decodes the reply, so one serializer configuration governs both directions.
        val localVariableBody = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json.encodeToString(SensorProfileAddingRequestDto.serializer(), sensorProfileAddingRequestDto)
        // Create takes no query parameters, so an empty map is passed rather than null.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // This header is set because the body is JSON text; the request is given a plain string,
        // not an object.
        localVariableHeaders["Content-Type"] = "application/json"

        // The path is fixed here; the profile's contents travel only in the body.
        val localRequestConfig: RequestConfig = RequestConfig(RequestMethod.POST, "/v3/sensor-profile", localVariableHeaders, localVariableQuery)

        // The suppression covers the unchecked casts of response.data further down, where an
        // untyped payload is cast to the declared result type.
        @Suppress("UNCHECKED_CAST")
        val response = request<SensorProfileResponse>(
            requestConfig = localRequestConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // Only Success produces a value. ClientError and ServerError rethrow the swdkError they
        // carry, so callers see HTTP failures as exceptions rather than a return value.
        return when (response) {
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Success<*> ->
                if (SensorProfileResponse::class == com.beldeto.swdk.serverapi.extends.models.FileResponseBase::class) com.beldeto.swdk.serverapi.extends.models.FileResponseBase(
                    response.data as io.ktor.client.statement.HttpResponse
                ) as SensorProfileResponse
                else ((response.data as? io.ktor.client.statement.HttpResponse)?.bodyAsText() ?: response.data as String).let { responseString ->
                    com.beldeto.swdk.serverapi.base.Logger.verbose("${this}[${response.id.toString()}]", "Response: $responseString")
                    // The raw body text is stored before decoding, so it is recorded even when the
                    // decodeFromString call below throws on malformed JSON.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.saveResponseTime(
                        responseString
                    )
                    // Decoding uses the reified type, so the JSON field names must match
                    // SensorProfileResponse's serial names, or decoding throws.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json.decodeFromString<SensorProfileResponse>(responseString)
                }

            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ClientError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ServerError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Informational<*> -> TODO()
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Redirection<*> -> TODO()
        }

    }

    /**
     * To delete the single SensorProfileUsing virtue of given SensorProfile key as path parameter
     * 
     * @param sensorProfileId sensorProfileId Id to delete the SensorProfile
     * @return kotlin.String
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE13(sensorProfileId: Long, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): String  {
        // Delete sends no body; the typed null only gives bodyData a value.
        val localVariableBody: SensorProfileResponse? = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The JSON content type is set even though no body is sent, matching the create and update
        // calls.
        localVariableHeaders["Content-Type"] = "application/json"

        // The id is placed into the path by text replacement, so for sensorProfileId = 42 the path
        // becomes /v3/sensor-profile/42; negative ids pass through as, for example,
        // /v3/sensor-profile/-5.
        val localRequestConfig: RequestConfig = RequestConfig(RequestMethod.DELETE, "/v3/sensor-profile/{sensorProfileId}".replace("{sensorProfileId}", sensorProfileId.toString()), localVariableHeaders, localVariableQuery)

        @Suppress("UNCHECKED_CAST")
        val response = request<kotlin.String>(
            requestConfig = localRequestConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // The success branch here yields a String, so the caller gets whatever text the server
        // returned for the delete.
        return when (response) {
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Success<*> ->
                if (kotlin.String::class == com.beldeto.swdk.serverapi.extends.models.FileResponseBase::class) com.beldeto.swdk.serverapi.extends.models.FileResponseBase(
                    response.data as io.ktor.client.statement.HttpResponse
                ) as kotlin.String
                else ((response.data as? io.ktor.client.statement.HttpResponse)?.bodyAsText() ?: response.data as String).let { responseString ->
                    com.beldeto.swdk.serverapi.base.Logger.verbose("${this}[${response.id.toString()}]", "Response: $responseString")
                    // As in the other calls, the response time is recorded from the body text
                    // before the value is returned.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.saveResponseTime(
                        responseString
                    )
                    // No decoding happens here. The body string is returned as is, because the
                    // declared result type is String.
                    responseString
                }

            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ClientError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ServerError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Informational<*> -> TODO()
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Redirection<*> -> TODO()
        }

    }

    /**
     * To fetch the multiple SensorProfiles using virtue of given SensorProfile keys as query parameter or single SensorProfile using SensorProfile name as query parameter
     * 
     * @param limit limit  (Optional)
     * @param order order  (Optional)
     * @param start start  (Optional)
     * @param deviceType &#39;deviceType&#39; value of SensorProfile  (Optional)
     * @param name &#39;name&#39; value of SensorProfile  (Optional)
     * @param orderBy orderBy  (Optional)
     * @param sensorConfTemplateKey &#39;sensorConfTemplateKey&#39; value of SensorProfile  (Optional)
     * @param wifiProfileKey &#39;wifiProfileKey&#39; value of SensorProfile  (Optional)
     * @return ListSensorProfileResponse
     */
    suspend fun fetchSensorProfileUsingGET(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, deviceType: kotlin.Int? = null, name: kotlin.String? = null, orderBy: kotlin.String? = null, sensorConfTemplateKey: kotlin.Long? = null, wifiProfileKey: kotlin.Long? = null, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): ListSensorProfileResponse  {
        // This listing call is a GET, so nothing is sent as a body.
        val localVariableBody: SensorProfileResponse? = null
        // Every parameter is always sent; a missing value becomes an empty list
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "device_type" to listOfNotNull(deviceType?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "name" to listOfNotNull(name?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "sensor_conf_template_key" to listOfNotNull(sensorConfTemplateKey?.toString()),
            "start" to listOfNotNull(start?.toString()),
            "wifi_profile_key" to listOfNotNull(wifiProfileKey?.toString())
        )
        // Unlike the other four calls, no Content-Type header is added, since there is no body to
        // describe.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path carries a query template naming the same eight keys as the query map above. The
        // map supplies the values, and the keys must stay spelled identically in both places.
        val localRequestConfig: RequestConfig = RequestConfig(RequestMethod.GET, "/v3/sensor-profile/fetch{?device_type,limit,name,order,orderBy,sensor_conf_template_key,start,wifi_profile_key}", localVariableHeaders, localVariableQuery)

        // limit, order and start have no default values, so callers must pass them explicitly,
        // even as null. The other filters default to null.
        @Suppress("UNCHECKED_CAST")
        val response = request<ListSensorProfileResponse>(
            requestConfig = localRequestConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // The reply is decoded as one ListSensorProfileResponse; how paging via limit and start is
        // reflected in it depends on that model.
        return when (response) {
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Success<*> ->
                if (ListSensorProfileResponse::class == com.beldeto.swdk.serverapi.extends.models.FileResponseBase::class) com.beldeto.swdk.serverapi.extends.models.FileResponseBase(
                    response.data as io.ktor.client.statement.HttpResponse
                ) as ListSensorProfileResponse
                else ((response.data as? io.ktor.client.statement.HttpResponse)?.bodyAsText() ?: response.data as String).let { responseString ->
                    com.beldeto.swdk.serverapi.base.Logger.verbose("${this}[${response.id.toString()}]", "Response: $responseString")
                    // The response time is saved from the raw list body before decoding, as in the
                    // other calls.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.saveResponseTime(
                        responseString
                    )
                    // A decoding failure here propagates as an exception from
                    // kotlinx.serialization, not as swdkError.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json.decodeFromString<ListSensorProfileResponse>(responseString)
                }

            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ClientError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ServerError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Informational<*> -> TODO()
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Redirection<*> -> TODO()
        }

    }

    /**
     * To get the single SensorProfileUsing virtue of given SensorProfile key as path parameter
     * 
     * @param sensorProfileId SensorProfile ID of SensorProfile
     * @return SensorProfileResponse
     */
    suspend fun getUsingGET5(sensorProfileId: Long, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): SensorProfileResponse  {
        // Reading one profile sends no body; the id identifies it through the path alone.
        val localVariableBody: SensorProfileResponse? = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The concatenation builds the same placeholder text, {sensorProfileId}, that the delete
        // and update calls use directly, so sensorProfileId = 7 yields /v3/sensor-profile/7.
        val localRequestConfig: RequestConfig = RequestConfig(RequestMethod.GET, "/v3/sensor-profile/{sensorProfileId}".replace("{"+"sensorProfileId"+"}", sensorProfileId.toString()), localVariableHeaders, localVariableQuery)

        // The type argument tells request what result is expected; the actual decoding still
        // happens below from the body string.
        @Suppress("UNCHECKED_CAST")
        val response = request<SensorProfileResponse>(
            requestConfig = localRequestConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // A missing profile surfaces through the ClientError branch as a thrown swdkError, not as
        // a null result.
        return when (response) {
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Success<*> ->
                if (SensorProfileResponse::class == com.beldeto.swdk.serverapi.extends.models.FileResponseBase::class) com.beldeto.swdk.serverapi.extends.models.FileResponseBase(
                    response.data as io.ktor.client.statement.HttpResponse
                ) as SensorProfileResponse
                else ((response.data as? io.ktor.client.statement.HttpResponse)?.bodyAsText() ?: response.data as String).let { responseString ->
                    com.beldeto.swdk.serverapi.base.Logger.verbose("${this}[${response.id.toString()}]", "Response: $responseString")
                    // The response time is recorded from the body text before it is decoded into a
                    // profile.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.saveResponseTime(
                        responseString
                    )
                    // The single profile is decoded with the same shared ApiClient.json used for
                    // writing.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json.decodeFromString<SensorProfileResponse>(responseString)
                }

            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ClientError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ServerError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Informational<*> -> TODO()
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Redirection<*> -> TODO()
        }

    }

    /**
     * To update the SensorProfiles
     * 
     * @return SensorProfileResponse
     */
    @Throws(ServerException::class)
    suspend fun updateSensorProfileUsingPUT(sensorProfileId: Long, sensorProfileRequestDto: SensorProfileUpdatingRequestDto, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): SensorProfileResponse  {
        // Update combines both inputs: the id goes into the path below, while the DTO is encoded
        // here as the JSON body. The two are not checked against each other.
        val localVariableBody = com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json.encodeToString(SensorProfileUpdatingRequestDto.serializer(), sensorProfileRequestDto)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The JSON content type matches the encoded DTO body.
        localVariableHeaders["Content-Type"] = "application/json"

        // PUT targets the same per-id path as get and delete, so sensorProfileId = 42 updates
        // /v3/sensor-profile/42.
        val localRequestConfig: RequestConfig = RequestConfig(RequestMethod.PUT, "/v3/sensor-profile/{sensorProfileId}".replace("{sensorProfileId}", sensorProfileId.toString()), localVariableHeaders, localVariableQuery)

        // The updated profile is expected back as the result type of this request.
        @Suppress("UNCHECKED_CAST")
        val response = request<SensorProfileResponse>(
            requestConfig = localRequestConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // On success, the returned profile reflects the server's stored state after the update,
        // decoded the same way as create and get.
        return when (response) {
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Success<*> ->
                if (SensorProfileResponse::class == com.beldeto.swdk.serverapi.extends.models.FileResponseBase::class) com.beldeto.swdk.serverapi.extends.models.FileResponseBase(
                    response.data as io.ktor.client.statement.HttpResponse
                ) as SensorProfileResponse
                else ((response.data as? io.ktor.client.statement.HttpResponse)?.bodyAsText() ?: response.data as String).let { responseString ->
                    com.beldeto.swdk.serverapi.base.Logger.verbose("${this}[${response.id.toString()}]", "Response: $responseString")
                    // The response time is recorded before decoding, so a malformed reply is still
                    // timed.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.saveResponseTime(
                        responseString
                    )
                    // The decoded SensorProfileResponse is returned to the caller as the result of
                    // the update.
                    com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient.json.decodeFromString<SensorProfileResponse>(responseString)
                }

            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ClientError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ServerError<*> -> throw response.swdkError
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Informational<*> -> TODO()
            is com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Redirection<*> -> TODO()
        }

    }

}
