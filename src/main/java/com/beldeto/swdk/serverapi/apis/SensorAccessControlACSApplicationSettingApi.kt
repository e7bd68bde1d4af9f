/*
 * Wraps the HTTP calls for sensor access-control ACS applications (create, update, delete, filter
 * and fetch by key) on top of ApiClient. Each method builds a RequestConfig from a method, a path,
 * a header map and a query map, then passes it to the inherited request function with an optional
 * JSON body and the optional RequestOwner. The method then branches on the Response subtype: a
 * success is read as text, logged, passed to saveResponseTime and decoded with the inherited json
 * instance into the expected model. Server and client errors rethrow the swdkError they carry. The
 * class declares no fields of its own, so the methods do not depend on each other and can be
 * called in any order.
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
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.SensorACApplicationAddingRequest
import com.beldeto.swdk.serverapi.models.SensorACApplicationUpdateRequest
import com.beldeto.swdk.serverapi.models.SensorAcApplicationListResponseModel
import com.beldeto.swdk.serverapi.models.SensorAcApplicationResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is passed unchanged to ApiClient; it is a suspending function rather than a fixed
 * string, so the base URL is obtained when ApiClient calls it.
 */
class SensorAccessControlACSApplicationSettingApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Check and Create an ACS Application
     *
     * @param sensorAcApplicationAddingRequest
     * @param auth (optional)
     * @return SensorAcApplicationResponseModel
     */
    @Throws(ServerException::class)
    suspend fun checkAndCreateSensorAcApplicationUsingPOST(
        sensorAcApplicationAddingRequest: SensorACApplicationAddingRequest,
        auth: RequestOwner? = null
    ): SensorAcApplicationResponseModel {
        // The request is serialized with its explicit serializer into a JSON string before any
        // config is built; the string, not the object, is what request receives as the body.
        val localVariableBody = json.encodeToString(SensorACApplicationAddingRequest.serializer(), sensorAcApplicationAddingRequest)
        // A create call sends nothing in the query string, so an empty map is given instead of
        // null.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val allHeadersByRequestType = mapOf(
            "Content-Type" to "application/json"
        )

        // The JSON Content-Type is copied into a mutable map, which is the form RequestConfig is
        // given here.
        localVariableHeaders.putAll(allHeadersByRequestType)

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sensor/access-control/acs",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // The type argument tells request what the caller expects; auth may be null, and it is
        // forwarded as is.
        val localVariableResponse = request<SensorAcApplicationResponseModel>(localVariableConfig, localVariableBody, auth)
        return when (localVariableResponse) {
        is Response.Success -> {
            val result = localVariableResponse.data
            if (SensorAcApplicationResponseModel::class == FileResponseBase::class)
                return FileResponseBase(result as HttpResponse) as SensorAcApplicationResponseModel
            // Only HttpResponse or String is expected here; any other data type fails the cast
            // with a ClassCastException.
            val data: String = when (result) {
                is HttpResponse -> result.bodyAsText()
                // Data can be the fallback body of a not-found error
                else -> result as String
            }

                // The log tag is this object's toString followed by the response id in brackets,
                // so lines from one call can be matched up.
                Logger.verbose("${this.toString()}[${localVariableResponse.id}]", "Response: $data")
                // The raw text reaches saveResponseTime before decoding, so it is recorded even if
                // the decode below throws.
                saveResponseTime(data)
                // A body that does not match SensorAcApplicationResponseModel makes the decoder
                // throw, and that exception reaches the caller directly, not as a ServerException.
                return json.decodeFromString(SensorAcApplicationResponseModel.serializer(), data)
            }

        is Response.ServerError -> {
                // Errors from the server arrive already wrapped; the stored swdkError is thrown so
                // callers see one exception type for both 5xx and 4xx.
                throw localVariableResponse.swdkError //Our ServerException
            }
        is Response.ClientError -> {
                throw localVariableResponse.swdkError
        }

        is Response.Redirection -> {
            throw NotImplementedError()
        }

        is Response.Informational -> {
            throw NotImplementedError()
        }
    }
}

    /**
     * Update an existing sensor AC application
     *
     * @param sensorAcApplicationKey sensorAcApplicationKey
     * @param sensorAcApplicationUpdateRequest
     * @param auth (optional)
     * @return SensorAcApplicationResponseModel
     */
    @Throws(ServerException::class)
    suspend fun checkAndUpdateSensorAcApplicationUsingPUT(sensorAcApplicationKey: Long, sensorAcApplicationUpdateRequest: SensorACApplicationUpdateRequest, auth: RequestOwner? = null): SensorAcApplicationResponseModel {
        // The key travels in the path, so the update body holds only the fields from
        // SensorACApplicationUpdateRequest.
        val localVariableBody = json.encodeToString(SensorACApplicationUpdateRequest.serializer(), sensorAcApplicationUpdateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val allHeadersByRequestType = mapOf(
            "Content-Type" to "application/json"
        )

        localVariableHeaders.putAll(allHeadersByRequestType)

        // The key is substituted into the path by plain text replacement; for a key of 42 the path
        // becomes /v3/sensor/access-control/acs/42.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/sensor/access-control/acs/{sensorAcApplicationKey}".replace("{"+"sensorAcApplicationKey"+"}", "$sensorAcApplicationKey"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // Same call shape as create, with PUT and the key-specific path.
        val localVariableResponse = request<SensorAcApplicationResponseModel>(localVariableConfig, localVariableBody, auth)
        return when (localVariableResponse) {
        is Response.Success -> {
            val result = localVariableResponse.data
            if (SensorAcApplicationResponseModel::class == FileResponseBase::class)
                return FileResponseBase(result as HttpResponse) as SensorAcApplicationResponseModel
            val data: String = when (result) {
                is HttpResponse -> result.bodyAsText()
                // Data can be the fallback body of a not-found error
                else -> result as String
            }

                Logger.verbose("${this.toString()}[${localVariableResponse.id}]", "Response: $data")
                saveResponseTime(data)
                // On success the updated application is decoded just like a created one.
                return json.decodeFromString(SensorAcApplicationResponseModel.serializer(), data)
            }

        is Response.ServerError -> {
                // As with create, the server's wrapped error is rethrown unchanged.
                throw localVariableResponse.swdkError //Our ServerException
            }
        is Response.ClientError -> {
                throw localVariableResponse.swdkError
        }

        is Response.Redirection -> {
            throw NotImplementedError()
        }

        is Response.Informational -> {
            throw NotImplementedError()
        }
    }
}

    /**
     * Delete acs application
     *
     * @param sensorAcApplicationKey sensorAcApplicationKey
     * @param auth (optional)
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteSensorAcApplicationByKeyUsingDELETE(sensorAcApplicationKey: Long, auth: RequestOwner? = null): DeleteSuccessResponse {
        // Delete sends neither query values nor a body.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val allHeadersByRequestType = mapOf(
            "Content-Type" to "application/json"
        )

        // The JSON Content-Type header is still set although no body is passed to request.
        localVariableHeaders.putAll(allHeadersByRequestType)

        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/sensor/access-control/acs/{sensorAcApplicationKey}".replace("{"+"sensorAcApplicationKey"+"}", "$sensorAcApplicationKey"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // A null body is passed because a delete carries no payload.
        val localVariableResponse = request<DeleteSuccessResponse>(localVariableConfig, null, auth)
        return when (localVariableResponse) {
        is Response.Success -> {
            val result = localVariableResponse.data
            if (DeleteSuccessResponse::class == FileResponseBase::class)
                return FileResponseBase(result as HttpResponse) as DeleteSuccessResponse
            val data: String = when (result) {
                is HttpResponse -> result.bodyAsText()
                // Data can be the fallback body of a not-found error
                else -> result as String
            }

                Logger.verbose("${this.toString()}[${localVariableResponse.id}]", "Response: $data")
                saveResponseTime(data)
                // The success body is decoded into DeleteSuccessResponse rather than the
                // application model.
                return json.decodeFromString(DeleteSuccessResponse.serializer(), data)
            }

        is Response.ServerError -> {
                throw localVariableResponse.swdkError //Our ServerException
            }
        is Response.ClientError -> {
                throw localVariableResponse.swdkError
        }

        is Response.Redirection -> {
            throw NotImplementedError()
        }

        is Response.Informational -> {
            throw NotImplementedError()
        }
    }
}

    /**
     * Filter the sensor AC applications.
     *
     * @param limit The size of the page to be returned
     * @param start The starting position of the first resource to be returned
     * @param name (optional)
     * @param order (optional)
     * @param orderBy (optional)
     * @param readerKey (optional)
     * @param auth (optional)
     * @return SensorAcApplicationListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET14(limit: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, readerKey: kotlin.Long? = null, auth: RequestOwner? = null): SensorAcApplicationListResponseModel {
    // Each filter value is wrapped with listOfNotNull, so a null value yields an empty list while
    // its key stays in the map; for example limit "20" with start null gives limit to ["20"] and
    // start to []. readerKey is a Long and is turned into text first, so 7 becomes ["7"].
    val localVariableQuery: Map<String, List<String>> = mapOf(
                "limit" to listOfNotNull(limit),
                "name" to listOfNotNull(name),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "readerKey" to listOfNotNull(readerKey?.toString()),
                "start" to listOfNotNull(start)
        )
    // Unlike the other methods, this one adds no Content-Type header, so the map stays empty.
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sensor/access-control/acs/fetch{?limit,name,order,orderBy,readerKey,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // limit and start have no defaults, so callers must name them explicitly even when passing
        // null.
        val localVariableResponse = request<SensorAcApplicationListResponseModel>(localVariableConfig, null, auth)
        return when (localVariableResponse) {
        is Response.Success -> {
            val result = localVariableResponse.data
            if (SensorAcApplicationListResponseModel::class == FileResponseBase::class)
                return FileResponseBase(result as HttpResponse) as SensorAcApplicationListResponseModel
            val data: String = when (result) {
                is HttpResponse -> result.bodyAsText()
                // Data can be the fallback body of a not-found error
                else -> result as String
            }

                Logger.verbose("${this.toString()}[${localVariableResponse.id}]", "Response: $data")
                saveResponseTime(data)
                // The filter result is decoded into the list model rather than a single
                // application.
                return json.decodeFromString(SensorAcApplicationListResponseModel.serializer(), data)
            }

        is Response.ServerError -> {
                // Filter errors are surfaced the same way as in the other calls.
                throw localVariableResponse.swdkError //Our ServerException
            }
        is Response.ClientError -> {
                throw localVariableResponse.swdkError
        }

        is Response.Redirection -> {
            throw NotImplementedError()
        }

        is Response.Informational -> {
            throw NotImplementedError()
        }
    }
}

    /**
     * Get a Sensor AC Application by its key.
     *
     * @param sensorAcApplicationKey sensorAcApplicationKey
     * @param auth (optional)
     * @return SensorAcApplicationResponseModel
     */
    @Throws(ServerException::class)
    suspend fun getByKeyUsingGET6(sensorAcApplicationKey: Long, auth: RequestOwner? = null): SensorAcApplicationResponseModel {
        // A lookup by key needs no query values; the key goes into the path instead.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val allHeadersByRequestType = mapOf(
            "Content-Type" to "application/json"
        )

        // The JSON Content-Type header is added here as well, even though this GET sends no body.
        localVariableHeaders.putAll(allHeadersByRequestType)

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sensor/access-control/acs/{sensorAcApplicationKey}".replace("{"+"sensorAcApplicationKey"+"}", "$sensorAcApplicationKey"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        // No body is sent; only the path and the auth identify what is fetched.
        val localVariableResponse = request<SensorAcApplicationResponseModel>(localVariableConfig, null, auth)
        return when (localVariableResponse) {
        is Response.Success -> {
            val result = localVariableResponse.data
            if (SensorAcApplicationResponseModel::class == FileResponseBase::class)
                return FileResponseBase(result as HttpResponse) as SensorAcApplicationResponseModel
            val data: String = when (result) {
                is HttpResponse -> result.bodyAsText()
                // Data can be the fallback body of a not-found error
                else -> result as String
            }

                Logger.verbose("${this.toString()}[${localVariableResponse.id}]", "Response: $data")
                saveResponseTime(data)
                // The single application returned is decoded into the same model that create and
                // update return.
                return json.decodeFromString(SensorAcApplicationResponseModel.serializer(), data)
            }

        is Response.ServerError -> {
                throw localVariableResponse.swdkError //Our ServerException
            }
        is Response.ClientError -> {
                // A client error, such as an unknown key, is rethrown from its stored swdkError.
                throw localVariableResponse.swdkError
        }

        is Response.Redirection -> {
            throw NotImplementedError()
        }

        is Response.Informational -> {
            throw NotImplementedError()
        }
    }
}

}
