package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.WiegandCheckingRequest
import com.beldeto.swdk.serverapi.models.WiegandCheckingResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.encodeToString

class BuildingAccessApi : ApiClient() {

    /**
    * Check Badge Number with wiegand
    * 
    * @param checkingRequest  
    * @return WiegandCheckingResponseModel
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkWiegandUsingPOST(checkingRequest: WiegandCheckingRequest, auth: RequestOwner?): WiegandCheckingResponseModel {
        val localVariableHeaders = emptyMap<String, String>()
        val config = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/access/wiegand/check",
                headers = LinkedHashMap<String, String>().apply {
                    putAll(localVariableHeaders)
                    // Content-Type is added after the caller headers, so it overrides any
                    // Content-Type in that map and the body is always sent as JSON.
                    putAll(mapOf("Content-Type" to "application/json"))
                },
                query = emptyMap()
        )
        // The request is encoded to JSON text before request runs, so a serialization failure
        // throws before any network call.
        val localVariableResponse = request<WiegandCheckingResponseModel>(
                localVariableConfig = config,
                localVariableBody = json.encodeToString(checkingRequest),
                auth = auth
        )
        // Client and server errors are rethrown as the response's swdkError, so callers get an
        // exception instead of a default model.
        return when(localVariableResponse) {
            is Response.Success -> {
                val actualType = WiegandCheckingResponseModel::class
                if (actualType == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as WiegandCheckingResponseModel
                } else {
                    // The payload may be a raw HttpResponse or already-read text; both become one
                    // string so logging, timing and decoding treat them alike.
                    val responseText = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $responseText")
                    // Save response API time
                    saveResponseTime(responseText)
                    // Decoding comes after logging and saving the time, so a body that fails to
                    // parse is still logged and timed before this throws.
                    val decodeElement = json.decodeFromString<WiegandCheckingResponseModel>(responseText)
                    decodeElement
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

}
