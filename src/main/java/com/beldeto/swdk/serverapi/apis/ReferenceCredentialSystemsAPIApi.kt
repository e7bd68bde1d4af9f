/*
 * Exposes the server's reference card system endpoints under /v3/reference-card-system as suspend
 * calls built on ApiClient. Each method turns its arguments into a RequestConfig, which holds the
 * HTTP method, the path with any key put into it, the query values and the headers. Methods that
 * send data also serialize a model to a JSON string with ApiClient.json. The inherited request
 * then receives the config, that body and the optional RequestOwner, and its second type argument
 * names the model the response is returned as. The methods keep no state of their own, so they can
 * be called in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.NFCAppleVasCardSystemReq
import com.beldeto.swdk.serverapi.models.NFCCardSystemListRequest
import com.beldeto.swdk.serverapi.models.NFCCardSystemListResponseModel
import com.beldeto.swdk.serverapi.models.NFCCardSystemRequest
import com.beldeto.swdk.serverapi.models.NFCCardSystemResponseModel
import com.beldeto.swdk.serverapi.models.ReferenceCardSystemValidateResponseModel
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import kotlinx.serialization.encodeToString

/**
 * The basePath supplier is only passed on to ApiClient, because it is a suspend function and so
 * may be looked up each time rather than fixed at construction.
 */
class ReferenceCredentialSystemsAPIApi(basePath: suspend () -> String) : ApiClient(basePath) {


    /**
     * create apple-vas
     *
     * @param req
     * @return NFCCardSystemResponseModel
     */
    @Throws(ServerException::class)
    suspend fun createAppleVasCardSystemUsingPOST(req: NFCAppleVasCardSystemReq, auth: RequestOwner? = null): NFCCardSystemResponseModel {
        
        // The body is encoded into a JSON string here, so request is called with String as its
        // body type and gets bodyData set.
        val localVariableBody = ApiClient.json.encodeToString(req)

        // Both maps start empty and nothing fills them before the merge, so the merged headers
        // hold only what the final literal map adds.
        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        // Kotlin's map plus lets later maps win on duplicate keys, so the Content-Type literal,
        // added last, overrides any Content-Type placed in the earlier maps.
        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/reference-card-system/apple-vas",
            query = mutableMapOf(),
            headers = headers,
        )

        // The type arguments are the body type, here the encoded String, and the model that the
        // reply is returned as.
        return request<String, NFCCardSystemResponseModel>(
        requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth)
    }


    /**
     * Delete Credential System  by Key
     *
     * @param nfcKey Unique identifier for the NFC key
     * @return SuccessMessageResponseModel
     */
    @Throws(ServerException::class)
    suspend fun deleteByKeyUsingDELETE1(nfcKey: Long, auth: RequestOwner? = null): SuccessMessageResponseModel {
        
        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        // This call sends no body, but it still adds the same Content-Type header as the methods
        // that do.
        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        // The {nfcKey} placeholder is replaced with the decimal text of the Long, so nfcKey = 42
        // gives the path /v3/reference-card-system/42.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/reference-card-system/{nfcKey}".replace("{" + "nfcKey" + "}", nfcKey.toString()),
            query = mutableMapOf(),
            headers = headers,
        )

        // Unit as the body type and no bodyData mean that no request body is passed to request.
        return request<Unit, SuccessMessageResponseModel>(
        requestConfig = localVariableConfig, auth = auth)
    }


    /**
     * Filter Credential System
     *
     * @param buildingSystemKey  (optional)
     * @param cardFormatKey  (optional)
     * @param limit  (optional)
     * @param order Sort by desc or asc. (optional)
     * @param orderBy Sort by fieldName. (optional)
     * @param start  (optional)
     * @return NFCCardSystemListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET11(buildingSystemKey: Long? = null, cardFormatKey: Long? = null, limit: Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: Int? = null, auth: RequestOwner? = null): NFCCardSystemListResponseModel {
        
        // listOfNotNull makes each value a list of zero or one string, so a null argument keeps
        // its key with an empty list. For example, limit = 20 and start = null give "limit" to
        // ["20"] and "start" to [].
        val query = mapOf(
            "building_system_key" to listOfNotNull(buildingSystemKey?.toString()),
            "card_format_key" to listOfNotNull(cardFormatKey?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start?.toString()),
        )

        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        // This is the only method that does not add a Content-Type header.
        val headers = rawHeaders + contentHeaders

        // The path literal includes the parameter names in braces after a question mark, and this
        // code does not remove them. The values themselves travel in the query map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/reference-card-system/fetch{?building_system_key,card_format_key,limit,order,orderBy,start}",
            query = query,
            headers = headers,
        )

        return request<Unit, NFCCardSystemListResponseModel>(
        requestConfig = localVariableConfig, auth = auth)
    }


    /**
     * refer search
     *
     * @param request
     * @return NFCCardSystemListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun referUsingPOST(request: NFCCardSystemListRequest, auth: RequestOwner? = null): NFCCardSystemListResponseModel {
        
        // The body of the search is the whole NFCCardSystemListRequest, encoded as JSON and sent
        // with POST instead of as query parameters.
        val localVariableBody = ApiClient.json.encodeToString(request)

        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/reference-card-system/refer",
            query = mutableMapOf(),
            headers = headers,
        )

        return request<String, NFCCardSystemListResponseModel>(
        requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth)
    }


    /**
     * update apple-vas
     *
     * @param req
     * @return NFCCardSystemListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun updateAppleVasUsingPUT(req: NFCAppleVasCardSystemReq, auth: RequestOwner? = null): NFCCardSystemListResponseModel {
        
        // This uses the same request model and path as createAppleVasCardSystemUsingPOST but sends
        // it with PUT.
        val localVariableBody = ApiClient.json.encodeToString(req)

        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/reference-card-system/apple-vas",
            query = mutableMapOf(),
            headers = headers,
        )

        // The reply is read as NFCCardSystemListResponseModel, while the POST to the same path
        // returns a single NFCCardSystemResponseModel.
        return request<String, NFCCardSystemListResponseModel>(
        requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth)
    }


    /**
     * update Credential System  by Key
     *
     * @param nfcKey Unique identifier for the NFC key
     * @param request
     * @return NFCCardSystemResponseModel
     */
    @Throws(ServerException::class)
    suspend fun updateByKeyUsingPUT1(nfcKey: Long, request: NFCCardSystemRequest, auth: RequestOwner? = null): NFCCardSystemResponseModel {
        
        // The key is sent in the path and the new content in the JSON body. The body object is not
        // given the key by this code.
        val localVariableBody = ApiClient.json.encodeToString(request)

        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        // The path is built in the same way as in deleteByKeyUsingDELETE1, so the same key value
        // targets the same resource with PUT instead of DELETE.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/reference-card-system/{nfcKey}".replace("{" + "nfcKey" + "}", nfcKey.toString()),
            query = mutableMapOf(),
            headers = headers,
        )

        return request<String, NFCCardSystemResponseModel>(
        requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth)
    }


    /**
     * update list
     *
     * @param request
     * @return NFCCardSystemListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun updateListUsingPUT(request: NFCCardSystemListRequest, auth: RequestOwner? = null): NFCCardSystemListResponseModel {
        
        // A list request is sent to the collection path with no key, so one call carries all the
        // systems that the model holds.
        val localVariableBody = ApiClient.json.encodeToString(request)

        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/reference-card-system",
            query = mutableMapOf(),
            headers = headers,
        )

        return request<String, NFCCardSystemListResponseModel>(
        requestConfig = localVariableConfig, bodyData = localVariableBody, auth = auth)
    }


    /**
     * validate
     *
     * @param referenceCardSystemKey key
     * @return ReferenceCardSystemValidateResponseModel
     */
    @Throws(ServerException::class)
    suspend fun validateReferenceCardSystemUsingGET(referenceCardSystemKey: Long, auth: RequestOwner? = null): ReferenceCardSystemValidateResponseModel {
        
        val rawHeaders = mutableMapOf<String, String>()

        val contentHeaders = mutableMapOf<String, String>()

        // This GET sends no body but still adds the JSON Content-Type header.
        val headers = rawHeaders + contentHeaders + mutableMapOf("Content-Type" to "application/json")

        // The key replaces {referenceCardSystemKey} in the middle of the path, so
        // referenceCardSystemKey = 7 gives /v3/reference-card-system/7/validate.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/reference-card-system/{referenceCardSystemKey}/validate".replace("{" + "referenceCardSystemKey" + "}", referenceCardSystemKey.toString()),
            query = mutableMapOf(),
            headers = headers,
        )

        // The validation result comes back as ReferenceCardSystemValidateResponseModel, and the
        // auth value is passed on unchanged, as in every method here.
        return request<Unit, ReferenceCardSystemValidateResponseModel>(
        requestConfig = localVariableConfig, auth = auth)
    }

}
