/*
 * Requests a generated bar-code image over GET and returns the result as a Resource.
 * BarCodeControllerApi hands its suspend basePath supplier to ApiClient and uses the inherited
 * request call. The method builds query and header maps, packs them into a RequestConfig and sends
 * it. It then branches on the Response subtype: success bodies are read as text, logged, passed to
 * saveResponseTime and decoded, while error responses throw.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.Resource

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString

class BarCodeControllerApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {


    /**
     * Each nullable argument becomes a one-element or empty list, so data="abc" with size=null
     * yields data=[abc] and size=[]; auth is forwarded unchanged to request.
     */
    suspend fun getQrcodeImageUsingGET(data: kotlin.String?, size: kotlin.String?, type: kotlin.String?, auth: RequestOwner? = null): Resource {
        // Every query key is sent, with an empty list when the value is absent
        val localVariableQuery = mapOf(
            "data" to listOfNotNull(data),
            "size" to listOfNotNull(size),
            "type" to listOfNotNull(type)
        )

        val localVariableHeaders = mutableMapOf<String, String>()

        // The query values are carried separately in query, alongside the templated path.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/bar-code/generate{?data,size,type}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResp = request<Resource>(
            localVariableConfig,
            auth = auth
        )

        // Informational and redirection responses throw NotImplementedError rather than returning
        // a value.
        return when(localVariableResp) {
            is Response.Success<*> -> {
                if (Resource::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResp.data as HttpResponse) as Resource
                } else {
                    val localVariableData = localVariableResp.data
                    // The success payload may be an HttpResponse, which is read with bodyAsText,
                    // or already a String; any other type fails the cast.
                    val localVariableBody = if (localVariableData is HttpResponse) {
                        localVariableData.bodyAsText()
                    } else {
                        localVariableData as String
                    }
                    Logger.verbose("$this[${localVariableResp.id}]", "Response: $localVariableBody")
                    ApiClient.saveResponseTime(localVariableBody)
                    // Malformed or mismatched JSON makes decodeFromString throw, and nothing here
                    // catches it.
                    ApiClient.json.decodeFromString<Resource>(localVariableBody)
                }
            }
            is Response.ClientError<*> -> throw localVariableResp.swdkError
            is Response.ServerError<*> -> throw localVariableResp.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }
}
