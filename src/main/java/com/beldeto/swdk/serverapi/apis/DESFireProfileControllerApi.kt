/*
 * Wraps the five DESFire profile endpoints under /v3/desfire-profile as suspend calls that create,
 * delete, list, update and validate profiles. Each method follows the same path: it serializes any
 * request model to JSON, builds a RequestConfig with the HTTP method, the resolved path, headers
 * and query map, then passes it to the inherited request function along with the optional
 * RequestOwner. The returned Response is then unwrapped: on success its body is decoded into the
 * expected model, and on client or server errors the carried swdkError is thrown. The methods
 * share no state beyond the base path given to ApiClient, so they can be called in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CreateDesfireProfileRequest
import com.beldeto.swdk.serverapi.models.DesfireProfileListResponseModel
import com.beldeto.swdk.serverapi.models.DesfireProfileResponseModel
import com.beldeto.swdk.serverapi.models.SuccessMessageModel
import com.beldeto.swdk.serverapi.models.UpdateDesfireProfileRequest
import com.beldeto.swdk.serverapi.models.ValidateProfileRequest
import com.beldeto.swdk.serverapi.models.ValidateProfileResponseModel

import kotlinx.serialization.encodeToString

/**
 * The base path is a suspend lambda handed to ApiClient, so it is resolved inside the inherited
 * request machinery rather than fixed here when the object is built.
 */
class DESFireProfileControllerApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * @param createDesfireProfileRequest createDesfireProfileRequest
     * @return DesfireProfileResponseModel
     */
    suspend fun createProfile(
        createDesfireProfileRequest: CreateDesfireProfileRequest, auth: RequestOwner? = null
    ): DesfireProfileResponseModel {

        // Serializes with the shared ApiClient.json instance, so the request body follows whatever
        // JSON settings that instance carries.
        val localVariableBody = ApiClient.json.encodeToString(createDesfireProfileRequest)
        // Creation takes no query parameters, so an empty map is passed to satisfy RequestConfig.
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

        // The path is a fixed literal because creation needs no identifier; the new profile comes
        // back in the response model.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/desfire-profile",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The auth value is passed through unchanged; leaving it null uses the default from the
        // signature.
        val localVariableResponse = request<DesfireProfileResponseModel>(
            localVariableConfig, localVariableBody, auth
        )

        // Success decodes the body as DesfireProfileResponseModel, while both client and server
        // errors surface as the swdkError they carry instead of a return value.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<DesfireProfileResponseModel>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * @param profileKey profileKey
     * @return SuccessMessageModel
     */
    suspend fun deleteProfile(profileKey: Long, auth: RequestOwner? = null): SuccessMessageModel {

        // Deletion sends neither query parameters nor a body, only the key in the path.
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

        // The placeholder is replaced with the key's decimal text, so a profileKey of 42 yields
        // "/v3/desfire-profile/42".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/desfire-profile/{profileKey}".replace("{" + "profileKey" + "}", profileKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Null is passed as the body, although the JSON Content-Type header is still set above.
        val localVariableResponse = request<SuccessMessageModel>(
            localVariableConfig, null, auth
        )

        // The returned SuccessMessageModel is the server's acknowledgement; failures are thrown
        // rather than returned.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<SuccessMessageModel>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * @param order order
     * @param limit limit (optional)
     * @param orderBy orderBy (optional)
     * @param start start (optional)
     * @return DesfireProfileListResponseModel
     */
    suspend fun fetchUsingGET1(
        order: String,
        limit: Int? = null,
        orderBy: String? = null,
        start: Int? = null,
        auth: RequestOwner? = null
    ): DesfireProfileListResponseModel {

        // Each optional parameter maps to a list that is empty when the value is null. For
        // example, limit 10, order "asc" and nothing else give {"limit":["10"], "order":["asc"],
        // "orderBy":[], "start":[]}.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString())
        )
        // A GET carries no body, so no Content-Type header is added here.
        val localVariableHeaders = mutableMapOf<String, String>()

        // Parameter values travel in the query map; the braced names in this path string are left
        // as written.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/desfire-profile/fetch{?limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The response is decoded as a list model rather than a single profile.
        val localVariableResponse = request<DesfireProfileListResponseModel>(
            localVariableConfig, null, auth
        )

        // Error handling matches the other calls: the error's swdkError is thrown.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<DesfireProfileListResponseModel>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * @param profileKey profileKey
     * @param updateDesfireProfileRequest updateDesfireProfileRequest
     * @return DesfireProfileResponseModel
     */
    suspend fun updateProfile(
        profileKey: Long, updateDesfireProfileRequest: UpdateDesfireProfileRequest, auth: RequestOwner? = null
    ): DesfireProfileResponseModel {

        // Only the update fields are serialized; the profile being changed is named by the key in
        // the path.
        val localVariableBody = ApiClient.json.encodeToString(updateDesfireProfileRequest)
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

        // PUT to the keyed path, so profileKey 7 targets "/v3/desfire-profile/7".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/desfire-profile/{profileKey}".replace("{" + "profileKey" + "}", profileKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Both the serialized body and the auth value go to request together.
        val localVariableResponse = request<DesfireProfileResponseModel>(
            localVariableConfig, localVariableBody, auth
        )

        // On success the updated profile is decoded from the body.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<DesfireProfileResponseModel>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * @param validateProfileRequest validateProfileRequest
     * @return ValidateProfileResponseModel
     */
    suspend fun validateProfileUsingPOST(
        validateProfileRequest: ValidateProfileRequest, auth: RequestOwner? = null
    ): ValidateProfileResponseModel {

        // The request to check is sent as JSON, just as for creation.
        val localVariableBody = ApiClient.json.encodeToString(validateProfileRequest)
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

        // Validation posts to its own fixed sub-path rather than a keyed one.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/desfire-profile/validate",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The result is typed as ValidateProfileResponseModel, so the verdict is read from the
        // response body, not from an exception.
        val localVariableResponse = request<ValidateProfileResponseModel>(
            localVariableConfig, localVariableBody, auth
        )

        // A client or server error is thrown as its swdkError.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body<ValidateProfileResponseModel>()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
