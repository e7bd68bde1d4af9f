/*
 * Wraps three HTTP endpoints for the sensor access-control protocols configuration: create by
 * POST, update by PUT with a key in the path, and look up by reader key with GET. Each method
 * follows the same path: it serializes the request model with the shared ApiClient.json, builds a
 * RequestConfig, sends it through the inherited request call, and then turns the Response result
 * into a decoded AcsProtocolsConfigurationResponseModel or a thrown error. The only state shared
 * between calls is what lives in ApiClient, such as its json instance and the response-time record
 * fed by saveResponseTime.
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
import com.beldeto.swdk.serverapi.models.AcsProtocolsConfigurationAddingRequest
import com.beldeto.swdk.serverapi.models.AcsProtocolsConfigurationResponseModel
import com.beldeto.swdk.serverapi.models.AcsProtocolsConfigurationUpdatingRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The basePath is a suspend lambda passed to ApiClient, so the server root is not fixed when this
 * object is built.
 */
@Suppress("RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER", "unused")
class SensorAccessControlProtocolsConfigurationApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * Checks and creates the access control protocols configuration
    * 
    * @param acsProtocolsConfigurationAddingRequest  
    * @return AcsProtocolsConfigurationResponseModel
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun checkAndCreateUsingPOST(acsProtocolsConfigurationAddingRequest: AcsProtocolsConfigurationAddingRequest, auth: RequestOwner? = null): AcsProtocolsConfigurationResponseModel {
        
        // Serialization runs before any network call, so a model that cannot be encoded fails here
        // without sending a request.
        val localVariableJson = ApiClient.json.encodeToString(acsProtocolsConfigurationAddingRequest)
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mapOf<String, String>()
        // Map addition at headers lets the right-hand Content-Type entry win if the left map ever
        // held the same key.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sensor/access-control/protocols-configuration",
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json"),
            query = localVariableQuery
        )
        // The auth owner is passed to request unchanged; when left at its null default, request
        // decides how the call is authenticated.
        val result = request<AcsProtocolsConfigurationResponseModel>(
            localVariableConfig,
            localVariableJson,
            auth
        )
        // Client and server errors are rethrown as the swdkError carried by the result, so callers
        // only get a value on Success.
        return when (result) {
            is Response.Success -> {
                val data = result.data
                if (AcsProtocolsConfigurationResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as AcsProtocolsConfigurationResponseModel
                }
                // The body is either still unread or already replaced by a fallback string
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The log tag joins this instance's toString with result.id, so a logged body can
                // be matched to the request that produced it.
                Logger.verbose("${this}[${result.id}]", "Response: $body")
                // The raw body text is recorded before decoding, so it is saved even when the
                // decode on the next line throws.
                ApiClient.saveResponseTime(body)
                // kotlinx decodeFromString throws a SerializationException if the body does not
                // match the model's shape.
                ApiClient.json.decodeFromString<AcsProtocolsConfigurationResponseModel>(body)
            }
            is Response.ClientError -> throw result.swdkError
            is Response.ServerError -> throw result.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
    * Checks and updates the access control protocols configuration
    * 
    * @param configKey  
    * @param acsProtocolsConfigurationUpdatingRequest  
    * @return AcsProtocolsConfigurationResponseModel
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun checkAndUpdateUsingPUT(configKey: kotlin.Long, acsProtocolsConfigurationUpdatingRequest: AcsProtocolsConfigurationUpdatingRequest, auth: RequestOwner? = null): AcsProtocolsConfigurationResponseModel {
        
        // The update model is encoded the same way as in the create call, and before the path is
        // built.
        val localVariableJson = ApiClient.json.encodeToString(acsProtocolsConfigurationUpdatingRequest)
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mapOf<String, String>()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/sensor/access-control/protocols-configuration/{configKey}".replace("{" + "configKey" + "}", configKey.toString()),
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json"),
            query = localVariableQuery
        )
        // The call is the same as in the create method, with PUT in place of POST and the key
        // carried in the path.
        val result = request<AcsProtocolsConfigurationResponseModel>(
            localVariableConfig,
            localVariableJson,
            auth
        )
        // Result handling matches the create method, so both write calls raise the same error
        // types.
        return when (result) {
            is Response.Success -> {
                val data = result.data
                if (AcsProtocolsConfigurationResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as AcsProtocolsConfigurationResponseModel
                }
                // The body is either still unread or already replaced by a fallback string
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${result.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<AcsProtocolsConfigurationResponseModel>(body)
            }
            is Response.ClientError -> throw result.swdkError
            is Response.ServerError -> throw result.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
    * Returns the access control protocols configuration for a reader
    * 
    * @param readerKey  
    * @return AcsProtocolsConfigurationResponseModel
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getByReaderKeyUsingGET(readerKey: kotlin.Long, auth: RequestOwner? = null): AcsProtocolsConfigurationResponseModel {
        
        // A GET carries no body, so null is passed as the payload to request.
        val localVariableJson = null
        // The string template is never null, so listOfNotNull always yields one element; readerKey
        // 15 becomes readerKey=["15"].
        val localVariableQuery = mapOf<String, List<String>>("readerKey" to listOfNotNull("$readerKey"))
        val localVariableHeaders = mapOf<String, String>()
        // No Content-Type header is added because no body is sent; the map addition here merges
        // two empty maps.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sensor/access-control/protocols-configuration{?readerKey}",
            headers = localVariableHeaders + mapOf<String, String>(),
            query = localVariableQuery
        )
        // The reader key reaches request only through the query map, while the path keeps its
        // {?readerKey} suffix as written.
        val result = request<AcsProtocolsConfigurationResponseModel>(
            localVariableConfig,
            localVariableJson,
            auth
        )
        // This lookup maps results the same way as the two write calls.
        return when (result) {
            is Response.Success -> {
                val data = result.data
                if (AcsProtocolsConfigurationResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(data as HttpResponse) as AcsProtocolsConfigurationResponseModel
                }
                // The body is either still unread or already replaced by a fallback string
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The log and the saved response time use the same tag and body handling as the
                // write calls.
                Logger.verbose("${this}[${result.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<AcsProtocolsConfigurationResponseModel>(body)
            }
            is Response.ClientError -> throw result.swdkError
            is Response.ServerError -> throw result.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
