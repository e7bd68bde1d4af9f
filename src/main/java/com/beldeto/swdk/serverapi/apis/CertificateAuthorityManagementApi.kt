/*
 * Wraps the certificate authority management endpoints under /v3/certificate-authority-management
 * in suspend methods on top of ApiClient. Each method follows the same path: it encodes any
 * request body to a JSON string, fills a query map and headers, builds a RequestConfig, and passes
 * it to the inherited request call with the optional RequestOwner. A successful Response has its
 * body read as text, logged, passed to ApiClient.saveResponseTime and then decoded with the shared
 * ApiClient.json instance. Client and server errors are rethrown as the swdkError they carry, and
 * informational or redirection results throw NotImplementedError. The methods keep no state of
 * their own; the base path is resolved through the suspend lambda handed to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CertificateAuthorityAddingRequest
import com.beldeto.swdk.serverapi.models.CertificateAuthorityListResponseModel
import com.beldeto.swdk.serverapi.models.CertificateAuthorityResponseModel
import com.beldeto.swdk.serverapi.models.CertificateAuthorityUpdateRequest
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The basePath lambda is a suspend function, so the base URL can be worked out at request time
 * rather than fixed when this object is built.
 */
class CertificateAuthorityManagementApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Creates a certificate authority with a POST of the JSON-encoded request and returns the
     * decoded model that the server sends back.
     */
    suspend fun checkAndCreateCertificateAuthorityUsingPOST(certificateAuthorityAddingRequest: CertificateAuthorityAddingRequest, auth: RequestOwner? = null) : CertificateAuthorityResponseModel {
        // The body is serialized to a String here, so request receives text rather than the model
        // object.
        val localVariableBody: Any? = ApiClient.json.encodeToString(certificateAuthorityAddingRequest)
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The path has no placeholders, so it is used exactly as written, and the query map stays
        // empty.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/certificate-authority-management",
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        // The type argument only sets the Response type; the branches below still decode the body
        // by hand.
        val response: Response<CertificateAuthorityResponseModel> = request<CertificateAuthorityResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // Only Success returns a value; for ClientError and ServerError the carried swdkError goes
        // to the caller unchanged, while Informational and Redirection throw NotImplementedError.
        return when(response) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (CertificateAuthorityResponseModel::class == FileResponseBase::class) {
                    // This branch runs only when the declared result type is FileResponseBase
                    // itself; it wraps the raw HttpResponse without reading its body.
                    FileResponseBase(response.data as HttpResponse) as CertificateAuthorityResponseModel
                } else {
                    val data: Any? = response.data
                    // An HttpResponse is read through bodyAsText; any other value must already be
                    // a String, so a null or non-string value fails the cast and throws.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    // The log tag joins this object's toString with the response id, so log lines
                    // can be matched to a single request.
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    // This runs before decoding, so it receives the body even when decoding then
                    // fails.
                    ApiClient.saveResponseTime(body)
                    // Malformed JSON, or JSON that does not fit the model, makes the decoder
                    // throw, and that exception reaches the caller.
                    ApiClient.json.decodeFromString<CertificateAuthorityResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw kotlin.NotImplementedError()
            is Response.Redirection -> throw kotlin.NotImplementedError()
        }
    }

    /**
     * Updates the certificate authority chosen by the key, sending the update request as a JSON
     * body with PUT.
     */
    suspend fun checkAndUpdateCertificateAuthorityUsingPUT(certificateAuthorityKey: kotlin.Long, certificateAuthorityUpdateRequest: CertificateAuthorityUpdateRequest, auth: RequestOwner? = null) : CertificateAuthorityResponseModel {
        val localVariableBody: Any? = ApiClient.json.encodeToString(certificateAuthorityUpdateRequest)
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The key goes into the path through its string form: key 42 gives
        // /v3/certificate-authority-management/42, and a negative key such as -5 gives /-5 at the
        // end.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/certificate-authority-management/{certificateAuthorityKey}".replace("{"+"certificateAuthorityKey"+"}", "$certificateAuthorityKey"),
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        val response: Response<CertificateAuthorityResponseModel> = request<CertificateAuthorityResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // The response handling matches the POST method step for step, with the same error
        // mapping.
        return when(response) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (CertificateAuthorityResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as CertificateAuthorityResponseModel
                } else {
                    val data: Any? = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<CertificateAuthorityResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw kotlin.NotImplementedError()
            is Response.Redirection -> throw kotlin.NotImplementedError()
        }
    }

    /**
     * Deletes by key and returns a DeleteSuccessResponse; no request body is sent, yet the JSON
     * Content-Type header is still set.
     */
    suspend fun deleteCertificateAuthorityByKeyUsingDELETE(certificateAuthorityKey: kotlin.Long, auth: RequestOwner? = null) : DeleteSuccessResponse {
        // A null body tells request that there is nothing to send.
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/certificate-authority-management/{certificateAuthorityKey}".replace("{"+"certificateAuthorityKey"+"}", "$certificateAuthorityKey"),
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        val response: Response<DeleteSuccessResponse> = request<DeleteSuccessResponse>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // A successful delete is still decoded from the body as JSON, so an empty reply body would
        // fail in the decoder, not here.
        return when(response) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (DeleteSuccessResponse::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as DeleteSuccessResponse
                } else {
                    val data: Any? = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<DeleteSuccessResponse>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw kotlin.NotImplementedError()
            is Response.Redirection -> throw kotlin.NotImplementedError()
        }
    }

    /**
     * Lists certificate authorities page by page. limit and start have no defaults and must be
     * passed, but either may be null.
     */
    suspend fun filterUsingGET3(limit: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, type: kotlin.String? = null, auth: RequestOwner? = null) : CertificateAuthorityListResponseModel {
        val localVariableBody: Any? = null
        // listOfNotNull turns each null parameter into an empty list, so every key is always in
        // the map: limit "10" with name null gives limit to ["10"] and name to []. The toString
        // calls leave the strings as they are.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "name" to listOfNotNull(name?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString()),
            "type" to listOfNotNull(type?.toString())
        )
        // Unlike the other methods, no Content-Type header is set here.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path ends in a query template, {?limit,name,order,orderBy,start,type}, which this
        // method neither expands nor strips; the values travel only in the query map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/certificate-authority-management/fetch{?limit,name,order,orderBy,start,type}",
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        val response: Response<CertificateAuthorityListResponseModel> = request<CertificateAuthorityListResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // The list model is decoded from the body in the same way as the single-item responses.
        return when(response) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (CertificateAuthorityListResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as CertificateAuthorityListResponseModel
                } else {
                    val data: Any? = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<CertificateAuthorityListResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw kotlin.NotImplementedError()
            is Response.Redirection -> throw kotlin.NotImplementedError()
        }
    }

    /**
     * Fetches one certificate authority by key with a GET, sending no body.
     */
    suspend fun getByKeyUsingGET1(certificateAuthorityKey: kotlin.Long, auth: RequestOwner? = null) : CertificateAuthorityResponseModel {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The key is put into the path in the same way as for the update and delete methods.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/certificate-authority-management/{certificateAuthorityKey}".replace("{"+"certificateAuthorityKey"+"}", "$certificateAuthorityKey"),
            query = localVariableQuery,
            headers = localVariableHeaders,
        )

        val response: Response<CertificateAuthorityResponseModel> = request<CertificateAuthorityResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )
        // Error results are mapped exactly as in the other methods, so callers can handle every
        // call in this class the same way.
        return when(response) {
            is Response.Success -> {
                // File downloads hand back the raw HTTP response instead of a decoded body
                if (CertificateAuthorityResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as CertificateAuthorityResponseModel
                } else {
                    val data: Any? = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<CertificateAuthorityResponseModel>(body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw kotlin.NotImplementedError()
            is Response.Redirection -> throw kotlin.NotImplementedError()
        }
    }
}
