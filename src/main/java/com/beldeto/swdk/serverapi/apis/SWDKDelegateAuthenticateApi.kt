/*
 * Wraps the delegate-token endpoints under /v3/swdk-delegate-token as suspend calls on ApiClient.
 * Each public method first encodes an optional request DTO with the json instance. It then builds
 * a RequestConfig from the HTTP method, a path whose {tokenId} or {swdkConfigKey} placeholder is
 * filled from a Long argument, headers and query lists, and passes it to request with the optional
 * RequestOwner. A successful Response goes to a private extractor that reads the body text, logs
 * it, records it with saveResponseTime and decodes it. Client and server errors rethrow their
 * swdkError, and informational or redirection results throw NotImplementedError.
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
import com.beldeto.swdk.serverapi.models.DelegateTokenListResponseModel
import com.beldeto.swdk.serverapi.models.DelegateTokenResponseModel
import com.beldeto.swdk.serverapi.models.DelegateTokenTrackingListResponseModel
import com.beldeto.swdk.serverapi.models.ResponseEntity
import com.beldeto.swdk.serverapi.models.SwdkDelegateTokenRequestDto
import com.beldeto.swdk.serverapi.models.SwdkDelegateTokenUpdateDto
import com.beldeto.swdk.serverapi.models.SwdkDelegateTokenUpdateStateRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * Keeps no fields of its own; the suspend basePath provider is passed straight to the ApiClient
 * constructor and is never called by this class itself.
 */
class SWDKDelegateAuthenticateApi(basePath: suspend () -> String) : ApiClient(basePath) {
    
    /**
    * 
    * Create Delegate Token.
    * @param tokenRequestDto  
    * @return [DelegateTokenResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun createTokenUsingPOST(tokenRequestDto: SwdkDelegateTokenRequestDto, auth: RequestOwner? = null) : DelegateTokenResponseModel {
        // The DTO is encoded to a JSON string before the request is built, so a serialization
        // failure throws here and no request is sent.
        val localVariableBody = json.encodeToString(SwdkDelegateTokenRequestDto.serializer(), tokenRequestDto)
        // The path is fixed text with no placeholder, and the query map stays empty.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/swdk-delegate-token",
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )

        // The type argument fixes the expected success payload; auth is forwarded unchanged and
        // stays null when the caller omits it.
        val localVariableResponse = request<DelegateTokenResponseModel>(localVariableConfig, localVariableBody, auth)

        // Every Response subtype is matched, so the when is exhaustive and each outcome either
        // returns a model or throws; a 4xx or 5xx reaches the caller as the swdkError carried in
        // the response, never as a returned value.
        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenResponseModel::class) {
                // This branch compares the fixed return class with FileResponseBase; only when
                // they match is the raw HttpResponse wrapped without reading its body, otherwise
                // the body is decoded as JSON.
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenResponseModel
                else -> extractResponseBody(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
     * Shared decoder for the five methods that return DelegateTokenResponseModel: create,
     * download, get, updateState and update.
     */
    private suspend fun extractResponseBody(response: Response.Success<*>): DelegateTokenResponseModel {
        // Data is either the raw HTTP response or an already prepared JSON string
        val body = when (response.data) {
            is HttpResponse -> (response.data as HttpResponse).bodyAsText()
            else -> response.data as String
        }

        // The tag is the api object's toString followed by the response id in brackets, so each
        // logged body carries the id of its response; the full body is logged at verbose level.
        Logger.verbose(tag = "$this[${response.id}]", message = "Response: $body")
        // saveResponseTime runs before decoding, so it receives the body even when the JSON later
        // fails to decode.
        saveResponseTime(body)
        // A body that cannot be decoded into the model makes decodeFromString throw, so the caller
        // gets an exception instead of a partial object.
        return json.decodeFromString(DelegateTokenResponseModel.serializer(), body)
    }
    
    /**
    * 
    * delete Delegate Token by Id
    * @param tokenId  
    * @return [ResponseEntity]
    */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE16(tokenId: Long, auth: RequestOwner? = null) : ResponseEntity {
        // The id is inserted by plain string replacement, so tokenId 42 gives
        // "/v3/swdk-delegate-token/42"; a negative id such as -1 is inserted as "-1" with no check
        // here.
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/swdk-delegate-token/{tokenId}".replace("{"+"tokenId"+"}", "$tokenId"),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )

        // DELETE carries no body, so null is passed in place of a JSON string.
        val localVariableResponse = request<ResponseEntity>(localVariableConfig, null, auth)

        return when (localVariableResponse) {
            is Response.Success -> when (ResponseEntity::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as ResponseEntity
                else -> extractResponseBody16(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
     * Same read, log, record and decode steps as extractResponseBody, but the result is decoded
     * into ResponseEntity for the delete call.
     */
    private suspend fun extractResponseBody16(response: Response.Success<*>): ResponseEntity {
        val body = when (response.data) {
            is HttpResponse -> (response.data as HttpResponse).bodyAsText()
            else -> response.data as String
        }

        Logger.verbose(tag = "$this[${response.id}]", message = "Response: $body")
        saveResponseTime(body)
        return json.decodeFromString(ResponseEntity.serializer(), body)
    }
    
    /**
     * Sends a GET to the download sub-path of one token and decodes the reply as a
     * DelegateTokenResponseModel through the shared extractResponseBody.
     */
    @Throws(ServerException::class)
    suspend fun downloadUsingGET(tokenId: Long, auth: RequestOwner? = null) : DelegateTokenResponseModel {
        // Only tokenId is substituted and /download is fixed text, so tokenId 7 gives
        // "/v3/swdk-delegate-token/7/download".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/swdk-delegate-token/{tokenId}/download".replace("{"+"tokenId"+"}", "$tokenId"),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )

        val localVariableResponse = request<DelegateTokenResponseModel>(localVariableConfig, null, auth)

        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenResponseModel
                else -> extractResponseBody(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
    * 
    * fetch Delegate Token Tracking
    * @param limit  (optional)
    * @param start  (optional)
    * @return [DelegateTokenTrackingListResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun fetchTrackingTokenUsingGET(limit: kotlin.String?, start: kotlin.String?, tokenId: Long, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null) : DelegateTokenTrackingListResponseModel {
        // Only {tokenId} is replaced, so the {?limit,order,orderBy,start} part stays in the path
        // string and the values travel in the query map; unlike the methods with a Content-Type
        // header, this one passes an empty header map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/swdk-delegate-token/{tokenId}/tracking{?limit,order,orderBy,start}".replace("{"+"tokenId"+"}", "$tokenId"),
            mutableMapOf<String, String>(),
            mapOf("limit" to listOfNotNull(limit), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "start" to listOfNotNull(start))
        )

        // Each query key now maps to a list of zero or one value: with limit "20" and the rest
        // null, limit holds ["20"] while start, order and orderBy hold empty lists, because
        // listOfNotNull drops nulls.
        val localVariableResponse = request<DelegateTokenTrackingListResponseModel>(localVariableConfig, null, auth)

        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenTrackingListResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenTrackingListResponseModel
                else -> extractResponseBody17(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
     * Decoder for the tracking list, with the same read, log, record and decode order as the other
     * extractors.
     */
    private suspend fun extractResponseBody17(response: Response.Success<*>): DelegateTokenTrackingListResponseModel {
        val body = when (response.data) {
            is HttpResponse -> (response.data as HttpResponse).bodyAsText()
            else -> response.data as String
        }

        Logger.verbose(tag = "$this[${response.id}]", message = "Response: $body")
        saveResponseTime(body)
        return json.decodeFromString(DelegateTokenTrackingListResponseModel.serializer(), body)
    }
    
    /**
    * 
    * fetch Delegate Token
    * @param limit  (optional)
    * @param start  (optional)
    * @param swdkConfigKey  
    * @return [DelegateTokenListResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun fetchUsingGET3(limit: kotlin.String?, start: kotlin.String?, swdkConfigKey: Long, order: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null) : DelegateTokenListResponseModel {
        // Same layout as the tracking call, but the placeholder is swdkConfigKey and the sub-path
        // is /fetch, so swdkConfigKey 3 gives "/v3/swdk-delegate-token/3/fetch" followed by the
        // unreplaced query template; a null limit, start, order or orderBy becomes an empty list.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/swdk-delegate-token/{swdkConfigKey}/fetch{?limit,order,orderBy,start}".replace("{"+"swdkConfigKey"+"}", "$swdkConfigKey"),
            mutableMapOf<String, String>(),
            mapOf("limit" to listOfNotNull(limit), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "start" to listOfNotNull(start))
        )

        val localVariableResponse = request<DelegateTokenListResponseModel>(localVariableConfig, null, auth)

        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenListResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenListResponseModel
                else -> extractResponseBody18(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
     * Decoder for the token list returned by fetchUsingGET3; like the others it records the body
     * with saveResponseTime before decoding.
     */
    private suspend fun extractResponseBody18(response: Response.Success<*>): DelegateTokenListResponseModel {
        val body = when (response.data) {
            is HttpResponse -> (response.data as HttpResponse).bodyAsText()
            else -> response.data as String
        }

        Logger.verbose(tag = "$this[${response.id}]", message = "Response: $body")
        saveResponseTime(body)
        return json.decodeFromString(DelegateTokenListResponseModel.serializer(), body)
    }
    
    /**
    * 
    * get Delegate Token by Id
    * @param tokenId  
    * @return [DelegateTokenResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun getUsingGET6(tokenId: Long, auth: RequestOwner? = null) : DelegateTokenResponseModel {
        // Same path as deleteUsingDELETE16 and updateUsingPUT6; only the HTTP method separates
        // reading, deleting and updating one token.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/swdk-delegate-token/{tokenId}".replace("{"+"tokenId"+"}", "$tokenId"),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )

        val localVariableResponse = request<DelegateTokenResponseModel>(localVariableConfig, null, auth)

        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenResponseModel
                else -> extractResponseBody(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
    * 
    * enable/disable download Delegate Token
    * @param state  
    * @param tokenId  
    * @return [DelegateTokenResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun updateStateUsingPUT(state: SwdkDelegateTokenUpdateStateRequest, tokenId: Long, auth: RequestOwner? = null) : DelegateTokenResponseModel {
        // The state request becomes the JSON body, while tokenId goes only into the path, so the
        // body alone does not name the token.
        val localVariableBody = json.encodeToString(SwdkDelegateTokenUpdateStateRequest.serializer(), state)
        // PUT to the enable-download sub-path; the reply is decoded by the shared
        // extractResponseBody, the same way as a single-token fetch.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/swdk-delegate-token/{tokenId}/enable-download".replace("{"+"tokenId"+"}", "$tokenId"),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )

        val localVariableResponse = request<DelegateTokenResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenResponseModel
                else -> extractResponseBody(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
    
    /**
    * 
    * Update Delegate Token by Id
    * @param dto  
    * @param tokenId  
    * @return [DelegateTokenResponseModel]
    */
    @Throws(ServerException::class)
    suspend fun updateUsingPUT6(dto: SwdkDelegateTokenUpdateDto, tokenId: Long, auth: RequestOwner? = null) : DelegateTokenResponseModel {
        // The update DTO is serialized first; as with the state update, the token is chosen only
        // by the path id.
        val localVariableBody = json.encodeToString(SwdkDelegateTokenUpdateDto.serializer(), dto)
        // Same path as getUsingGET6 but with PUT and a JSON body, so tokenId 42 targets
        // "/v3/swdk-delegate-token/42".
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/swdk-delegate-token/{tokenId}".replace("{"+"tokenId"+"}", "$tokenId"),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )

        val localVariableResponse = request<DelegateTokenResponseModel>(localVariableConfig, localVariableBody, auth)

        // Failure mapping matches every other method: client and server errors rethrow swdkError,
        // and informational or redirection responses throw NotImplementedError.
        return when (localVariableResponse) {
            is Response.Success -> when (DelegateTokenResponseModel::class) {
                FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as DelegateTokenResponseModel
                else -> extractResponseBody(localVariableResponse)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
