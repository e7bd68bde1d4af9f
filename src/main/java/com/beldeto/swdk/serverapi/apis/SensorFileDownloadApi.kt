/*
 * Wraps three sensor file-download endpoints under /v3/sensor/file-download as suspend calls on
 * top of ApiClient, whose base path is resolved by the supplied suspend lambda. Each method builds
 * a RequestConfig, sends it through the inherited request function with an optional RequestOwner
 * for auth, and unwraps the typed response. All three share one outcome mapping: Success yields
 * the decoded SuccessMessageResponseModel, client and server errors rethrow their swdkError, and
 * informational or redirection responses throw NotImplementedError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ClientError
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Informational
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Redirection
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response.ServerError
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response.Success
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CreateFileDownloadEventRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import kotlinx.serialization.encodeToString

/**
 * Holds no state of its own; basePath is passed straight to ApiClient, so every call uses whatever
 * path the lambda returns at request time.
 */
class SensorFileDownloadApi(basePath: suspend () -> String) : ApiClient(
    basePath
) {

    /**
     * POSTs a download event as a JSON body and returns the server's message model.
     */
    suspend fun createFileDownloadEventUsingPOST(
        createFileDownloadEventRequest: CreateFileDownloadEventRequest,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {

        val request = createFileDownloadEventRequest
        // json comes from ApiClient, so the request model must be serializable by that instance or
        // encoding fails before any network call.
        val localVariableBody = json.encodeToString(request)
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mapOf<String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sensor/file-download",
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json"),
            params = localVariableQuery
        )

        val localVariableResponse =
            request<SuccessMessageResponseModel>(localVariableConfig, localVariableBody, auth)

        // The when is exhaustive over the five response kinds, so a new kind added to the response
        // type would stop this from compiling rather than falling through.
        return when (localVariableResponse) {
            is Success -> localVariableResponse.body()
            is ClientError<*> -> throw localVariableResponse.swdkError
            is ServerError<*> -> throw localVariableResponse.swdkError
            is Informational<*> -> throw NotImplementedError()
            is Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
     * Fetches the configuration for one sensor, optionally as a byte range.
     */
    suspend fun downloadConfigurationUsingGET(
        sensorKey: kotlin.Long,
        range: kotlin.String? = null,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {

        // A GET carries no body, so null is passed to request.
        val localVariableBody =null
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mapOf<String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sensor/file-download/{sensorKey}/configuration".replace("{" + "sensorKey" + "}", sensorKey.toString()),
            headers = mapOf("Range" to (range ?: "")) + localVariableHeaders + mapOf("Content-Type" to "application/json"),
            params = localVariableQuery
        )

        val localVariableResponse =
            request<SuccessMessageResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Success -> localVariableResponse.body()
            is ClientError<*> -> throw localVariableResponse.swdkError
            is ServerError<*> -> throw localVariableResponse.swdkError
            is Informational<*> -> throw NotImplementedError()
            is Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
     * Fetches a media file by code, with an optional resource-type filter and byte range.
     */
    suspend fun downloadFileUsingGET(
        mediaCode: kotlin.String,
        resourceType: kotlin.String?,
        range: kotlin.String? = null,
        auth: RequestOwner? = null,
    ): SuccessMessageResponseModel {
        val localVariableBody = null
        // With a null resourceType the key is still present but maps to an empty list.
        val localVariableQuery =  mapOf("resource-type" to listOfNotNull(resourceType))
        val localVariableHeaders = mapOf<String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sensor/file-download/{mediaCode}{?resource-type}".replace("{" + "mediaCode" + "}", mediaCode.toString()),
            headers = mapOf("Range" to (range ?: "")) + localVariableHeaders + mapOf("Content-Type" to "application/json"),
            params = localVariableQuery
        )

        val localVariableResponse = request<SuccessMessageResponseModel>(localVariableConfig, localVariableBody, auth)
        return when (localVariableResponse) {
            is Success -> localVariableResponse.body()
            is ClientError<*> -> throw localVariableResponse.swdkError
            is ServerError<*> -> throw localVariableResponse.swdkError
            is Informational<*> -> throw NotImplementedError()
            is Redirection<*> -> throw NotImplementedError()
        }
    }

}
