package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseAppleWalletCheckResponse
import com.beldeto.swdk.serverapi.models.AppleWalletCheckRequest
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.ListVisualTemplateResponse
import com.beldeto.swdk.serverapi.models.VisualTemplateCreateRequest
import com.beldeto.swdk.serverapi.models.VisualTemplateResponseModel
import com.beldeto.swdk.serverapi.models.VisualTemplateUpdateRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * basePath is a suspend function passed unchanged to the ApiClient constructor; this class keeps
 * no state of its own between calls.
 */
class VisualTemplateApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * @param appleWalletCheckRequest  
     * @return APIResponseAppleWalletCheckResponse
     */
    
    suspend fun checkAppleWalletUsingPOST(appleWalletCheckRequest: AppleWalletCheckRequest, auth: RequestOwner? = null) : APIResponseAppleWalletCheckResponse {

        // Encoding happens before any network call, so a request object the serializer cannot
        // handle fails here without contacting the server.
        val localVariableBody = ApiClient.json.encodeToString(appleWalletCheckRequest)

        // This endpoint takes no query parameters, so an empty map is passed rather than null.
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The header matches the JSON string produced above, which is sent as the raw request
        // body.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/visual-template/check-apple-wallet",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The type argument only selects the generic call; the payload still comes back undecoded
        // and is decoded in the Success branch, and the when below covers all five Response kinds.
        val response = request<APIResponseAppleWalletCheckResponse>(localVariableConfig, localVariableBody, auth)

        when (response) {
            is Response.Success -> {
                // The body is either still unread or already given as text
                val data = response.data
                // Reading with bodyAsText pulls the whole body into memory; any data that is
                // neither an HttpResponse nor a String makes the cast throw ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The log tag joins this object's toString with the response id, so lines from
                // concurrent calls can be told apart.
                Logger.verbose("$this[${response.id}]", "Response: $body")
                // The raw text is passed on before decoding, so this runs even when the decode on
                // the next line fails.
                ApiClient.saveResponseTime(body)
                // The target type is inferred from the declared return type; a body that does not
                // match it throws a SerializationException to the caller.
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @param templateRequest  
     * @return VisualTemplateResponseModel
     */
    
    suspend fun createUsingPOST8(templateRequest: VisualTemplateCreateRequest, auth: RequestOwner? = null) : VisualTemplateResponseModel {

        // Same encode-then-send order as checkAppleWalletUsingPOST, here for a create request.
        val localVariableBody = ApiClient.json.encodeToString(templateRequest)

        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/visual-template",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Both POST methods send their encoded body to a fixed path with an empty query.
        val response = request<VisualTemplateResponseModel>(localVariableConfig, localVariableBody, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @param visualTemplateKey visual_template_key 
     * @return DeleteSuccessResponse
     */
    
    suspend fun deleteUsingDELETE24(visualTemplateKey: Long, auth: RequestOwner? = null) : DeleteSuccessResponse {

        // The DELETE carries no body, yet the Content-Type header below is still set and sent.
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"


        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/visual-template/{visualTemplateKey}".replace("{"+"visualTemplateKey"+"}", visualTemplateKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Null is passed as the body because this endpoint identifies the template only through
        // the path.
        val response = request<DeleteSuccessResponse>(localVariableConfig, null, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @param limit  (optional)
     * @param order  (optional)
     * @param start  (optional)
     * @param orderBy  (optional)
     * @return ListVisualTemplateResponse
     */
    
    suspend fun filterUsingGET27(limit: String?, order: String?, start: String?, orderBy: String? = null, auth: RequestOwner? = null) : ListVisualTemplateResponse {

        // Unlike the other methods, no Content-Type is set here, so this GET sends an empty header
        // map.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The map always has four keys; listOfNotNull turns each null argument into an empty list,
        // e.g. limit "10" and order null give "limit" to ["10"] and "order" to []. limit, order
        // and start have no defaults, so callers must pass them even when null, while orderBy and
        // auth default to null.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/visual-template/search{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The search result is decoded as a single ListVisualTemplateResponse rather than a Kotlin
        // list.
        val response = request<ListVisualTemplateResponse>(localVariableConfig, null, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @return VisualTemplateResponseModel
     */
    
    suspend fun getDefaultVisualTemplateUsingGET(auth: RequestOwner? = null) : VisualTemplateResponseModel {

        // The default template is fetched with no key, query or body; only the optional auth
        // varies.
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"


        // The fixed "default" path segment sits where other GETs put a numeric key.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/visual-template/default",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Success handling matches the other methods, so the default template decodes into the
        // same model as a lookup by key.
        val response = request<VisualTemplateResponseModel>(localVariableConfig, null, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @param visualTemplateKey visual_template_key 
     * @return VisualTemplateResponseModel
     */
    
    suspend fun getUsingGET11(visualTemplateKey: Long, auth: RequestOwner? = null) : VisualTemplateResponseModel {

        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"


        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/visual-template/{visualTemplateKey}".replace("{"+"visualTemplateKey"+"}", visualTemplateKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The body argument is null because a GET here sends nothing but the path and headers.
        val response = request<VisualTemplateResponseModel>(localVariableConfig, null, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @param visualTemplateKey visual_template_key 
     * @return DeleteSuccessResponse
     */
    
    suspend fun suspendUsingDELETE(visualTemplateKey: Long, auth: RequestOwner? = null) : DeleteSuccessResponse {

        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"


        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/visual-template/suspend/{visualTemplateKey}".replace("{"+"visualTemplateKey"+"}", visualTemplateKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The DELETE method and DeleteSuccessResponse type are the same as deleteUsingDELETE24;
        // only the path differs.
        val response = request<DeleteSuccessResponse>(localVariableConfig, null, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

    
    /**
     * @param templateRequest  
     * @return VisualTemplateResponseModel
     */
    
    suspend fun updateUsingPUT11(templateRequest: VisualTemplateUpdateRequest, auth: RequestOwner? = null) : VisualTemplateResponseModel {

        // The update request is encoded whole; the path below carries no key, so the server gets
        // only this body to identify the template.
        val localVariableBody = ApiClient.json.encodeToString(templateRequest)

        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // PUT goes to the same path that createUsingPOST8 uses with POST; only the method and the
        // request type differ.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/visual-template",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The encoded body is sent with the shared headers and an empty query.
        val response = request<VisualTemplateResponseModel>(localVariableConfig, localVariableBody, auth)

        when (response) {
            is Response.Success -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // An update returns the same VisualTemplateResponseModel as create and get,
                // decoded from the logged text.
                return ApiClient.json.decodeFromString(body)
            }
            is Response.ClientError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ServerError -> throw response.swdkError
        }
    }

}
