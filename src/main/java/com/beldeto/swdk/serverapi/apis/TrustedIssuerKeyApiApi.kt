/*
 * Wraps five calls on the trusted-issuer PGP key endpoints under /v3/pgp-key: create, fetch by id,
 * update, search with paging and sort parameters, and download of a public key. Each suspend
 * method builds a body string, either JSON from its request model via the shared ApiClient.json or
 * null. It packs method, path, headers and query into a RequestConfig and passes that, with the
 * optional RequestOwner, to the inherited request. The result is then split on its Response
 * subtype: success text is logged, given to ApiClient.saveResponseTime and decoded into the
 * method's model, while the other subtypes become thrown errors. The methods keep no state of
 * their own beyond the base path handed to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListTrustedIssuerKeyResponseModel
import com.beldeto.swdk.serverapi.models.TrustedIssuerDownloadSafetrustPgpKeyRequest
import com.beldeto.swdk.serverapi.models.TrustedIssuerDownloadSafetrustPgpKeyResponseModel
import com.beldeto.swdk.serverapi.models.TrustedIssuerKeyAddingRequest
import com.beldeto.swdk.serverapi.models.TrustedIssuerKeyResponseModel
import com.beldeto.swdk.serverapi.models.TrustedIssuerKeyUpdatingRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The base path is given as a suspend lambda and forwarded unchanged to ApiClient; every path in
 * the methods below is relative and starts with /v3/pgp-key.
 */
class TrustedIssuerKeyApiApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * Create a Key of another Issuer
     * Create a Key of another Issuer
     * @param trustedIssuerKeyAddingRequest Create a Key of another Issuer
     * @return [TrustedIssuerKeyResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun createPgpKeyUsingPOST(trustedIssuerKeyAddingRequest: TrustedIssuerKeyAddingRequest, _auth: RequestOwner? = null) : TrustedIssuerKeyResponseModel {
        // The request model is serialized with its generated serializer through the shared
        // ApiClient.json instance, so the body is already JSON text when handed to request; an
        // encoding failure throws here before any call is made.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(TrustedIssuerKeyAddingRequest.serializer(), trustedIssuerKeyAddingRequest)
        
        // The type argument names the model the reply should become, but the Success branch below
        // still decodes the text itself with an explicit serializer.
        @Suppress("UNCHECKED_CAST")
        val response = request<TrustedIssuerKeyResponseModel>(
            RequestConfig(
                RequestMethod.POST,
                "/v3/pgp-key",
                headers = mutableMapOf(
                    "Content-Type" to "application/json"
                ),
                query = emptyMap()
            ),
            localVariableBody,
            _auth
        )

        // The when is the return value, so it must cover every Response subtype; only Success
        // yields a value, the two error subtypes rethrow the swdkError they carry, and
        // Informational and Redirection reach the caller as NotImplementedError.
        return when (response) {
            is Response.Success<*> -> {
                // file downloads are handed back as the raw response
                if (TrustedIssuerKeyResponseModel::class.equals(FileResponseBase::class)) {
                    // This branch runs only when the return type is FileResponseBase itself;
                    // TrustedIssuerKeyResponseModel is a different class, so the KClass comparison
                    // is false and the decoding branch below is the one taken.
                    FileResponseBase(response.data as HttpResponse) as TrustedIssuerKeyResponseModel
                } else {
                    val data = response.data
                    // The body text is read once and reused for logging, saving and decoding; data
                    // that is neither an HttpResponse nor a String fails the cast with a
                    // ClassCastException.
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    // The log tag joins this client's toString with the response id in brackets,
                    // so lines from concurrent calls can be told apart by id.
                    Logger.verbose("${this}[${response.id}]", "Response: $responseBody")
                    // Logging and saveResponseTime run before decoding, so both still happen when
                    // the text later fails to parse.
                    ApiClient.saveResponseTime(responseBody)
                    // Decoding follows the configuration of the shared ApiClient.json; text that
                    // does not match the model throws a serialization exception straight to the
                    // caller.
                    ApiClient.json.decodeFromString(TrustedIssuerKeyResponseModel.serializer(), responseBody)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw response.swdkError
        }
    }

    /**
     * Download safeTrust public PGP Key
     * Download safeTrust public PGP Key
     * @param trustedIssuerDownloadSafetrustPgpKeyRequest Download safeTrust public PGP Key
     * @return [TrustedIssuerDownloadSafetrustPgpKeyResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun downloadPublicKeyUsingPOST(trustedIssuerDownloadSafetrustPgpKeyRequest: TrustedIssuerDownloadSafetrustPgpKeyRequest, _auth: RequestOwner? = null) : TrustedIssuerDownloadSafetrustPgpKeyResponseModel {
        // Same flow as createPgpKeyUsingPOST, but the request model goes to the download path and
        // the reply decodes into the download response model.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(TrustedIssuerDownloadSafetrustPgpKeyRequest.serializer(), trustedIssuerDownloadSafetrustPgpKeyRequest)
        
        @Suppress("UNCHECKED_CAST")
        val response = request<TrustedIssuerDownloadSafetrustPgpKeyResponseModel>(
            RequestConfig(
                RequestMethod.POST,
                "/v3/pgp-key/download-st-public-key",
                headers = mutableMapOf(
                    "Content-Type" to "application/json"
                ),
                query = emptyMap()
            ),
            localVariableBody,
            _auth
        )

        return when (response) {
            is Response.Success<*> -> {
                // file downloads are handed back as the raw response
                if (TrustedIssuerDownloadSafetrustPgpKeyResponseModel::class.equals(FileResponseBase::class)) {
                    // As in the other methods, the return type is not FileResponseBase, so the
                    // download reply is decoded from text rather than wrapped as a raw file
                    // response.
                    FileResponseBase(response.data as HttpResponse) as TrustedIssuerDownloadSafetrustPgpKeyResponseModel
                } else {
                    val data = response.data
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $responseBody")
                    ApiClient.saveResponseTime(responseBody)
                    ApiClient.json.decodeFromString(TrustedIssuerDownloadSafetrustPgpKeyResponseModel.serializer(), responseBody)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw response.swdkError
        }
    }

    /**
     * Get all keys of another Issuer
     * Get all keys of another Issuer
     * @param limit the limit of record to search (optional)
     * @param name the name of entity to search (optional)
     * @param order the order type to search (optional)
     * @param orderBy the order field to search (optional)
     * @param start the start point of record to search (optional)
     * @return [ListTrustedIssuerKeyResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun filterUsingGET26(limit: kotlin.Int? = null, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, _auth: RequestOwner? = null) : ListTrustedIssuerKeyResponseModel {
        // A search sends no body, so null is passed to request.
        val localVariableBody: kotlin.String? = null
        
        // Each filter becomes a list of zero or one value: limit = 20 and name = null give "limit"
        // to ["20"] and "name" to [], so every key is present and unset filters carry an empty
        // list; numbers are sent as their decimal text.
        val localVariableQuery = mapOf<String, List<String>>("limit" to listOfNotNull(limit?.toString()), "name" to listOfNotNull(name), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "start" to listOfNotNull(start?.toString()))
        @Suppress("UNCHECKED_CAST")
        val response = request<ListTrustedIssuerKeyResponseModel>(
            RequestConfig(
                RequestMethod.GET,
                "/v3/pgp-key/search{?limit,name,order,orderBy,start}",
                headers = mutableMapOf(),
                query = localVariableQuery
            ),
            localVariableBody,
            _auth
        )

        // Outcome handling matches the other methods, with the successful reply decoded as a list
        // response.
        return when (response) {
            is Response.Success<*> -> {
                // file downloads are handed back as the raw response
                if (ListTrustedIssuerKeyResponseModel::class.equals(FileResponseBase::class)) {
                    FileResponseBase(response.data as HttpResponse) as ListTrustedIssuerKeyResponseModel
                } else {
                    val data = response.data
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $responseBody")
                    ApiClient.saveResponseTime(responseBody)
                    // The whole text must match ListTrustedIssuerKeyResponseModel; decoding errors
                    // are not caught here.
                    ApiClient.json.decodeFromString(ListTrustedIssuerKeyResponseModel.serializer(), responseBody)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw response.swdkError
        }
    }

    /**
     * Get a Key of another Issuer
     * Get a Key of another Issuer
     * @param pgpKey id of key
     * @return [TrustedIssuerKeyResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getByKeyUsingGET9(pgpKey: kotlin.Long, _auth: RequestOwner? = null) : TrustedIssuerKeyResponseModel {
        // A fetch by id sends no body; the key travels only in the path.
        val localVariableBody: kotlin.String? = null
        
        // The {pgpKey} placeholder is swapped for the Long's decimal text, so pgpKey = 42 gives
        // /v3/pgp-key/42 and a negative id such as -5 gives /v3/pgp-key/-5.
        @Suppress("UNCHECKED_CAST")
        val response = request<TrustedIssuerKeyResponseModel>(
            RequestConfig(
                RequestMethod.GET,
                "/v3/pgp-key/{pgpKey}".replace("{"+"pgpKey"+"}", "$pgpKey"),
                headers = mutableMapOf(
                    "Content-Type" to "application/json"
                ),
                query = emptyMap()
            ),
            localVariableBody,
            _auth
        )

        // Errors propagate as in the other methods; a successful reply decodes into a single key
        // model.
        return when (response) {
            is Response.Success<*> -> {
                // file downloads are handed back as the raw response
                if (TrustedIssuerKeyResponseModel::class.equals(FileResponseBase::class)) {
                    FileResponseBase(response.data as HttpResponse) as TrustedIssuerKeyResponseModel
                } else {
                    val data = response.data
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $responseBody")
                    ApiClient.saveResponseTime(responseBody)
                    ApiClient.json.decodeFromString(TrustedIssuerKeyResponseModel.serializer(), responseBody)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw response.swdkError
        }
    }

    /**
     * Update a Key of another Issuer
     * Update a Key of another Issuer
     * @param pgpKey id of key
     * @param trustedIssuerKeyUpdatingRequest Update a Key of another Issuer
     * @return [TrustedIssuerKeyResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateByKeyUsingPUT2(pgpKey: kotlin.Long, trustedIssuerKeyUpdatingRequest: TrustedIssuerKeyUpdatingRequest, _auth: RequestOwner? = null) : TrustedIssuerKeyResponseModel {
        // The update model is serialized before the call, so a failed encoding stops the PUT from
        // being sent.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(TrustedIssuerKeyUpdatingRequest.serializer(), trustedIssuerKeyUpdatingRequest)
        
        // The PUT goes to the same per-key path as getByKeyUsingGET9, built by the same
        // placeholder replacement, with the JSON body added.
        @Suppress("UNCHECKED_CAST")
        val response = request<TrustedIssuerKeyResponseModel>(
            RequestConfig(
                RequestMethod.PUT,
                "/v3/pgp-key/{pgpKey}".replace("{"+"pgpKey"+"}", "$pgpKey"),
                headers = mutableMapOf(
                    "Content-Type" to "application/json"
                ),
                query = emptyMap()
            ),
            localVariableBody,
            _auth
        )

        return when (response) {
            is Response.Success<*> -> {
                // file downloads are handed back as the raw response
                if (TrustedIssuerKeyResponseModel::class.equals(FileResponseBase::class)) {
                    FileResponseBase(response.data as HttpResponse) as TrustedIssuerKeyResponseModel
                } else {
                    val data = response.data
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $responseBody")
                    ApiClient.saveResponseTime(responseBody)
                    // The returned model is whatever the server sent back after the update,
                    // decoded like the other single-key replies.
                    ApiClient.json.decodeFromString(TrustedIssuerKeyResponseModel.serializer(), responseBody)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
            is Response.ServerError<*> -> throw response.swdkError
        }
    }
}
