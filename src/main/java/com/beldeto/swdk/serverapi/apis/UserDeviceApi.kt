/*
 * Sends a DELETE request that terminates the device with a given key, using the shared ApiClient
 * request machinery, and turns the outcome into a decoded success message or a thrown error. The
 * method puts the key into the path, passes the config and the optional owner to the inherited
 * request function, then on success reads the body as text, logs it, records it with
 * saveResponseTime and decodes it with the shared JSON instance. Client and server errors rethrow
 * the error that the response carries.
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
import com.beldeto.swdk.serverapi.models.APIResponseSuccessMessage

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

@Suppress("UNCHECKED_CAST", "ArrayInDataClass")
class UserDeviceApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Terminate connected device (with given key)
     * @param deviceInfoKey key of the device to terminate
     * @return APIResponseSuccessMessage
     */
    
    @Throws(
        ServerException::class)
    suspend fun adminTerminateUsingDELETE(deviceInfoKey: Long, auth: RequestOwner? = null) : APIResponseSuccessMessage {
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The placeholder is replaced with the key's decimal text, so key 42 gives
        // /v3/user-device/terminate/42, and no query parameters are sent.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/user-device/terminate/{deviceInfoKey}".replace("{"+"deviceInfoKey"+"}", "$deviceInfoKey"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val localVariableResponse = request<APIResponseSuccessMessage>(
            requestConfig = localVariableConfig,
            auth = auth
        )
        
        return when (localVariableResponse) {
          is Response.Success -> {
              // File downloads are handed back as the raw HTTP response
              if (APIResponseSuccessMessage::class == FileResponseBase::class) {
                  FileResponseBase(localVariableResponse.data as HttpResponse) as APIResponseSuccessMessage
              } else {
                  val data = localVariableResponse.data
                  // The success data may arrive as a raw HttpResponse, whose body is read as text,
                  // or already as a String; any other type fails the cast.
                  val body = if (data is HttpResponse) data.bodyAsText() else data as String
                  Logger.verbose("$this[${localVariableResponse.id}]", "Response: $body")
                  // saveResponseTime receives the body before decoding, so it runs even if
                  // decoding then throws.
                  ApiClient.saveResponseTime(body)
                  ApiClient.json.decodeFromString(APIResponseSuccessMessage.serializer(), body)
              }
          }
          is Response.ClientError -> throw localVariableResponse.swdkError
          is Response.ServerError -> throw localVariableResponse.swdkError
          is Response.Informational -> TODO()
          is Response.Redirection -> TODO()
        }
    }
}
