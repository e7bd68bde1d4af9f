package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSuccessMessage
import com.beldeto.swdk.serverapi.models.RelayControlRequest
import kotlinx.serialization.serializer

@Suppress("UNCHECKED_CAST")
class RelayApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
    * Sends a relay control command to the server.
    *
    * @param relayControlRequest the control command to send
    * @param auth the owner the request is made for, if any
    * @return APIResponseSuccessMessage
    */
    suspend fun actionUsingPOST(relayControlRequest: RelayControlRequest, auth: RequestOwner? = null): APIResponseSuccessMessage {
        // create the request body
        val reqBody: String
        // The serializer is looked up through json's serializers module, so contextual serializers
        // registered there are used when encoding the request and decoding the response.
        val reqSerializer = json.serializersModule.serializer<RelayControlRequest>()
        reqBody = json.encodeToString(reqSerializer, relayControlRequest)

        // create the request headers
        var requestHeaders = mapOf<String, String>(
            "Content-Type" to "application/json"
        )

        // create the request responseReader
        val responseReader = { responseString: String ->
            // deserialize the response
            val parser = json.serializersModule.serializer<APIResponseSuccessMessage>()
            json.decodeFromString(parser, responseString)
        }
        
        // The POST goes to a fixed path with no query parameters. The response text is decoded as
        // responseReader does, and auth is passed on unchanged, staying null when no owner is given.
        return (request<String, APIResponseSuccessMessage>(
            RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/relay/control",
                headers = requestHeaders,
                params = mapOf<String, String>(),
            ),
            reqBody,
            auth
        ))
    }
}
