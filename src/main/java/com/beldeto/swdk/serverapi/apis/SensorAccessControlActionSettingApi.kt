/*
 * Sends HTTP requests to create, update, delete, fetch, filter and sync sensor access-control
 * actions, and turns each reply into a typed model. Every method follows the same path: it encodes
 * an optional JSON body, builds query and header maps, packs them with the HTTP method and a
 * filled-in path into a RequestConfig, and passes that to the inherited request call with the
 * caller's RequestOwner. A successful reply is read as text, logged, handed to
 * ApiClient.saveResponseTime and then decoded with the shared ApiClient.json instance. Client and
 * server error replies are rethrown as the swdkError they carry. The class keeps no state of its
 * own beyond what ApiClient holds, so calls need no set order.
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
import com.beldeto.swdk.serverapi.models.SensorACActionAddingRequest
import com.beldeto.swdk.serverapi.models.SensorACActionUpdateRequest
import com.beldeto.swdk.serverapi.models.SensorAcActionListResponseModel
import com.beldeto.swdk.serverapi.models.SensorAcActionResponseModel
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The base path is a suspending lambda handed straight to ApiClient, so the host can be worked out
 * lazily rather than fixed when the object is built.
 */
class SensorAccessControlActionSettingApi(basePath: suspend () -> String): ApiClient(basePath) {
    /**
     * Posts a new action as JSON to the collection path with no path or query parameters. It
     * returns the decoded model the server sends back.
     */
    @Throws(ServerException::class)
    suspend fun checkAndCreateSensorAcActionUsingPOST(sensorAcActionAddingRequest: SensorACActionAddingRequest, auth: RequestOwner? = null) : SensorAcActionResponseModel {
        // The serializer is named explicitly rather than inferred, so the request is encoded
        // exactly as SensorACActionAddingRequest declares its fields.
        val localVariableBody = ApiClient.json.encodeToString(SensorACActionAddingRequest.serializer(), sensorAcActionAddingRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaderParams = emptyMap<String, String>()
        val localVariableContentHeaders = mapOf("Content-Type" to "application/json")
        // Header parameters are copied in first and content headers second, so on a duplicate key
        // the content header's value wins.
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(localVariableContentHeaders)
        val localVariableConfig = RequestConfig(RequestMethod.POST, "/v3/sensor/access-control/action", localVariableHeaders, localVariableQuery)


        // The type argument is only used for the request call here. The body is decoded by hand in
        // the Success branch below.
        val localVariableResponse = request<SensorAcActionResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        // Only Success returns a value. ClientError and ServerError throw the error object the
        // response carries, so callers see a failure as an exception, never as a null result.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (SensorAcActionResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SensorAcActionResponseModel
                }
                // The data may already be an HttpResponse or may be a String. bodyAsText suspends
                // while it reads the body; any other type fails the String cast with a
                // ClassCastException.
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                // The log tag joins this object's string form with the response id in brackets, so
                // log lines can be matched to a single call.
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                // This runs before decoding, so the raw text is passed on even when decoding then
                // fails.
                ApiClient.saveResponseTime(localVariableText)
                // Malformed or mismatched JSON makes kotlinx.serialization throw a
                // SerializationException here, which propagates to the caller.
                ApiClient.json.decodeFromString(SensorAcActionResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
    /**
     * Replaces the action named by sensorAcActionKey with the encoded update request and returns
     * the server's updated model.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun checkAndUpdateSensorAcActionUsingPUT(
            sensorAcActionKey: Long,
            sensorAcActionUpdateRequest: SensorACActionUpdateRequest,
            auth: RequestOwner? = null,
    ) : SensorAcActionResponseModel {
        val localVariableBody = ApiClient.json.encodeToString(SensorACActionUpdateRequest.serializer(), sensorAcActionUpdateRequest)
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaderParams = emptyMap<String, String>()
        val localVariableContentHeaders = mapOf("Content-Type" to "application/json")
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(localVariableContentHeaders)
        // The key is inserted by plain text replacement, so 42 gives
        // /v3/sensor/access-control/action/42 and -1 gives /v3/sensor/access-control/action/-1.
        // The key is not checked for sign or range.
        val localVariableConfig = RequestConfig(RequestMethod.PUT, "/v3/sensor/access-control/action/{sensorAcActionKey}".replace("{sensorAcActionKey}", "$sensorAcActionKey"), localVariableHeaders, localVariableQuery)


        // The encoded update body travels with a PUT. Reply handling matches the create call
        // exactly.
        val localVariableResponse = request<SensorAcActionResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (SensorAcActionResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SensorAcActionResponseModel
                }
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                ApiClient.json.decodeFromString(SensorAcActionResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
    /**
     * Deletes one action by key. It sends no body and decodes the reply as a
     * DeleteSuccessResponse.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun deleteSensorAcActionByKeyUsingDELETE(sensorAcActionKey: Long, auth: RequestOwner? = null) : DeleteSuccessResponse {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaderParams = emptyMap<String, String>()
        // A JSON Content-Type header is sent even though this request carries no body.
        val localVariableContentHeaders = mapOf("Content-Type" to "application/json")
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(localVariableContentHeaders)
        val localVariableConfig = RequestConfig(RequestMethod.DELETE, "/v3/sensor/access-control/action/{sensorAcActionKey}".replace("{sensorAcActionKey}", "$sensorAcActionKey"), localVariableHeaders, localVariableQuery)


        // The body is null because DELETE sends nothing to encode.
        val localVariableResponse = request<DeleteSuccessResponse>(
                localVariableConfig,
                null,
                auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (DeleteSuccessResponse::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as DeleteSuccessResponse
                }
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // A success that returns an empty or non-JSON body fails here when decoding, not
                // earlier at the request.
                ApiClient.json.decodeFromString(DeleteSuccessResponse.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
    /**
     * Lists actions that match optional filters. limit and start have no default value, so every
     * caller must pass them, though null is allowed.
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET13(limit: String?, start: String?, name: String? = null, order: String? = null, orderBy: String? = null, readerKey: Long? = null, auth: RequestOwner? = null) : SensorAcActionListResponseModel {
        // listOfNotNull turns each null argument into an empty list and each set one into a
        // one-item list. For example, limit = "20" and name = null give "limit" to ["20"] and
        // "name" to [].
        val localVariableQuery = mapOf(
                "limit" to listOfNotNull(limit),
                "name" to listOfNotNull(name),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "readerKey" to listOfNotNull(readerKey?.toString()),
                "start" to listOfNotNull(start)
        )
        val localVariableHeaderParams = emptyMap<String, String>()
        // This is the only method here with no content headers at all, since a GET filter sends no
        // body.
        val localVariableContentHeaders = emptyMap<String, String>()
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(localVariableContentHeaders)
        // The path keeps its template suffix of query names as written. The values travel
        // separately in the query map.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/sensor/access-control/action/fetch{?limit,name,order,orderBy,readerKey,start}", localVariableHeaders, localVariableQuery)


        // The result is a list model, decoded with SensorAcActionListResponseModel's serializer in
        // the Success branch.
        val localVariableResponse = request<SensorAcActionListResponseModel>(
                localVariableConfig,
                null,
                auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (SensorAcActionListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SensorAcActionListResponseModel
                }
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // Each filter reply goes through the same text, log, save and decode steps as the
                // single-item calls.
                ApiClient.json.decodeFromString(SensorAcActionListResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
    /**
     * Fetches one action by key with a bodyless GET and returns the decoded
     * SensorAcActionResponseModel.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getByKeyUsingGET5(sensorAcActionKey: Long, auth: RequestOwner? = null) : SensorAcActionResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaderParams = emptyMap<String, String>()
        val localVariableContentHeaders = mapOf("Content-Type" to "application/json")
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(localVariableContentHeaders)
        // This is the same keyed path used by update and delete. Only the HTTP method tells the
        // three calls apart.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/sensor/access-control/action/{sensorAcActionKey}".replace("{sensorAcActionKey}", "$sensorAcActionKey"), localVariableHeaders, localVariableQuery)


        val localVariableResponse = request<SensorAcActionResponseModel>(
                localVariableConfig,
                null,
                auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (SensorAcActionResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SensorAcActionResponseModel
                }
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // A ClientError raised here surfaces as the thrown swdkError, not as a null model.
                ApiClient.json.decodeFromString(SensorAcActionResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
    /**
     * Asks the server to sync access-control actions for a sensor. Unlike the other methods, it
     * takes a sensor key rather than an action key and uses its own sync path.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun triggerSyncBySensorKeyUsingGET(sensorKey: Long, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaderParams = emptyMap<String, String>()
        val localVariableContentHeaders = mapOf("Content-Type" to "application/json")
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(localVariableHeaderParams)
        localVariableHeaders.putAll(localVariableContentHeaders)
        // sensorKey 5 yields /v3/sensor/access-control/sync/5.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/sensor/access-control/sync/{sensorKey}".replace("{sensorKey}", "$sensorKey"), localVariableHeaders, localVariableQuery)


        // The reply is a success message model rather than an action model, even though a GET is
        // used.
        val localVariableResponse = request<SuccessMessageResponseModel>(
                localVariableConfig,
                null,
                auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SuccessMessageResponseModel
                }
                val localVariableData = localVariableResponse.data
                // As in the other methods, an HttpResponse body is read as text here. A reply of
                // any type other than HttpResponse or String fails the cast.
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // The decoded success message is returned directly. Its contents are not inspected
                // here, so a success status with an unexpected body shows up only as a decode
                // error.
                ApiClient.json.decodeFromString(SuccessMessageResponseModel.serializer(), localVariableText)
            }
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<*> -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }
}
