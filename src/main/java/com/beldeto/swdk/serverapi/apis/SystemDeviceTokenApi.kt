/*
 * Wraps four HTTP calls on the system device-token endpoints under /v3/sys/device-token: create,
 * delete, a PUT to a token's download sub-path, and a fetch with query parameters. Each method
 * builds a RequestConfig from method, path, query map and headers. It passes that config, an
 * optional JSON body and the RequestOwner to the inherited request function, then branches on the
 * Response subtype it gets back. On success the payload is turned into text, logged under the
 * response id, passed to saveResponseTime, and then either decoded with the shared json instance
 * or returned as is. Client and server errors rethrow the swdkError they carry, while
 * informational and redirection results throw NotImplementedError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceTokenResponse
import com.beldeto.swdk.serverapi.models.DeviceTokenUpdatingRequestDto
import com.beldeto.swdk.serverapi.models.ListDeviceTokenResponse
import com.beldeto.swdk.serverapi.models.SystemDeviceTokenAddingRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath goes straight to ApiClient as a suspending supplier; this class keeps no state of its
 * own and relies on the inherited json, request and saveResponseTime.
 */
class SystemDeviceTokenApi(basePath: suspend () -> String) : ApiClient(basePath) {

    @Throws(ServerException::class)
    suspend fun createSystemTokenUsingPOST(
        deviceTokenAddingRequestDto: SystemDeviceTokenAddingRequestDto,
        auth: RequestOwner? = null
    ) : DeviceTokenResponse {

        // The DTO is encoded to a JSON string before any request is made, so a serialization
        // failure surfaces before network work begins.
        val localVariableBody = json.encodeToString(SystemDeviceTokenAddingRequestDto.serializer(), deviceTokenAddingRequestDto)
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sys/device-token",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<DeviceTokenResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // The when covers all five Response subtypes, and only the Success branch returns; every
        // other branch ends in a throw.
        when (localVariableResponse) {
            is Response.Success<*> -> {
                // Success data is either the raw response or a placeholder JSON text
                val data = localVariableResponse.data
                // Payload text comes from bodyAsText when the data is an HttpResponse, and from a
                // direct cast otherwise, so a payload of any other type fails here with
                // ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                // saveResponseTime sees the raw text before decoding, so it runs even when the
                // following decode fails.
                saveResponseTime(body)
                // A decoding failure propagates as the serialization library's exception, not as a
                // ServerException.
                return json.decodeFromString(DeviceTokenResponse.serializer(), body)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE18(
        deviceTokenId: Long,
        auth: RequestOwner? = null
    ) : String {
        // DELETE sends no body, though the JSON Content-Type header is still set below.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/sys/device-token/{deviceTokenId}".replace("{" + "deviceTokenId" + "}", "$deviceTokenId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<String>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        when (localVariableResponse) {
            is Response.Success<*> -> {
                // Success data is either the raw response or a placeholder JSON text
                val data = localVariableResponse.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                saveResponseTime(body)
                // The text is returned undecoded, so callers get whatever the server sent,
                // possibly empty.
                return body
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    @Throws(ServerException::class)
    suspend fun downloadTokenUsingPUT1(
        deviceTokenId: Long,
        deviceTokenUpdatingRequestDto: DeviceTokenUpdatingRequestDto,
        auth: RequestOwner? = null
    ) : DeviceTokenResponse {

        // The update DTO becomes the PUT body; the token id travels only in the path.
        val localVariableBody = json.encodeToString(DeviceTokenUpdatingRequestDto.serializer(), deviceTokenUpdatingRequestDto)
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/sys/device-token/{deviceTokenId}/download".replace("{" + "deviceTokenId" + "}", "$deviceTokenId"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<DeviceTokenResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        when (localVariableResponse) {
            is Response.Success<*> -> {
                // Success data is either the raw response or a placeholder JSON text
                val data = localVariableResponse.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                saveResponseTime(body)
                return json.decodeFromString(DeviceTokenResponse.serializer(), body)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }
    @Throws(ServerException::class)
    suspend fun fetchSystemTokenUsingGET(
        limit: String?,
        order: String?,
        start: String?,
        orderBy: String? = null,
        auth: RequestOwner? = null
    ) : ListDeviceTokenResponse {

        val localVariableBody = null
        // Each parameter maps to a one-element list when set and an empty list when null, e.g.
        // limit "20" with the rest null yields limit to ["20"] and empty lists for order, orderBy
        // and start.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        // No Content-Type is set because this GET has no body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/device-token/fetch{?limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<ListDeviceTokenResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        when (localVariableResponse) {
            is Response.Success<*> -> {
                // Success data is either the raw response or a placeholder JSON text
                val data = localVariableResponse.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                saveResponseTime(body)
                // The text is decoded as a ListDeviceTokenResponse, and a decode failure
                // propagates just as in the single-token methods.
                return json.decodeFromString(ListDeviceTokenResponse.serializer(), body)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }
}
