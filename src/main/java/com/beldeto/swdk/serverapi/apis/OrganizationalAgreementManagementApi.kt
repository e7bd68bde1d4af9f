/*
 * Wraps the agreement-management endpoints under "/v3/agreement-management" as suspend functions
 * built on the inherited ApiClient. Every method follows one path: where there is a body, it
 * serializes a request model to a JSON string; it builds a RequestConfig with the method, the path
 * (with any key put into it) and either headers or a query map; it passes config, body and the
 * optional RequestOwner to request<T>; then it unwraps the Response. A Success gives back the
 * decoded body, typed by the generic argument, and the error kinds are thrown as their swdkError.
 * The class keeps no fields of its own, so the methods share only what ApiClient holds and need no
 * call order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.InputStreamResource
import com.beldeto.swdk.serverapi.models.OrganizationAgreementAppleAccessCheckingResponseModel
import com.beldeto.swdk.serverapi.models.OrganizationAgreementContentResponseModel
import com.beldeto.swdk.serverapi.models.OrganizationAgreementListResponseModel
import com.beldeto.swdk.serverapi.models.OrganizationAgreementResponseModel
import com.beldeto.swdk.serverapi.models.OrganizationAgreementStateRequest
import com.beldeto.swdk.serverapi.models.OrganizationAgreementUpdateRequest
import com.beldeto.swdk.serverapi.models.OrganizationAgreementUploadRequest
import com.beldeto.swdk.serverapi.models.ResponseEntity
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

/**
 * The suspend basePath supplier goes straight to ApiClient; this class adds no state on top of it.
 */
class OrganizationalAgreementManagementApi(
    basePath: suspend () -> kotlin.String
) : ApiClient(basePath) {

    /**
     * accept or decline an agreement by key
     * 
     * @param agreementKey agreementKey
     * @param stateRequest stateRequest
     * @return SuccessMessageResponseModel
     */
    @Throws(ServerException::class)
    suspend fun acceptOrDeclineAgreementUsingPUT(agreementKey: kotlin.Long, stateRequest: OrganizationAgreementStateRequest, auth: RequestOwner? = null): SuccessMessageResponseModel {
        // Serializes with the shared ApiClient.json instance before the config is built, so a
        // serialization failure throws before any request is made; the resulting string is sent as
        // the PUT body.
        val body: kotlin.String = ApiClient.json.encodeToString(OrganizationAgreementStateRequest.serializer(), stateRequest)
        // The placeholder built by concatenation is just the literal "{agreementKey}", so key 42
        // gives "/v3/agreement-management/42/state", and a negative key such as -5 gives
        // "/v3/agreement-management/-5/state".
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/agreement-management/{agreementKey}/state".replace("{"+"agreementKey"+"}", "$agreementKey"),
            headers = mapOf("Content-Type" to "application/json")
        )
        // The type argument picks the model the success body is decoded into; auth is passed on
        // unchanged and stays null when the caller leaves it out.
        val response = request<SuccessMessageResponseModel>(
            localVariableConfig,
            body,
            auth
        )

        // ClientError and ServerError both throw the error object that the response carries, so
        // callers never get a value for a failed call, only an exception.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * Checking Apple access agreements
     * 
     * @return OrganizationAgreementAppleAccessCheckingResponseModel
     */
    @Throws(ServerException::class)
    suspend fun checkAppleAccessAgreementUsingGET(auth: RequestOwner? = null): OrganizationAgreementAppleAccessCheckingResponseModel {
        // The path is fixed and has no placeholders; the JSON Content-Type header is attached even
        // though this GET sends no body.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/agreement-management/checking-apple-access",
            headers = mapOf("Content-Type" to "application/json")
        )
        // The body is null because a GET carries no payload here.
        val response = request<OrganizationAgreementAppleAccessCheckingResponseModel>(
            localVariableConfig,
            null,
            auth
        )

        // Same unwrapping as the other methods: the decoded body on Success, the carried swdkError
        // thrown on either error kind.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * delete an agreement by key
     * 
     * @param agreementKey agreementKey
     * @return DeleteSuccessResponse
     */
    @Throws(ServerException::class)
    suspend fun deleteAgreementUsingDELETE(agreementKey: kotlin.Long, auth: RequestOwner? = null): DeleteSuccessResponse {
        // This is the same keyed path that getByKeyUsingGET3 and updateAgreementUsingPUT use; only
        // the HTTP method tells the three operations apart.
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/agreement-management/{agreementKey}".replace("{"+"agreementKey"+"}", "$agreementKey"),
            headers = mapOf("Content-Type" to "application/json")
        )
        // The success body is typed as DeleteSuccessResponse and not as the agreement model.
        val response = request<DeleteSuccessResponse>(
            localVariableConfig,
            null,
            auth
        )

        // Either error kind ends the call by throwing, so no DeleteSuccessResponse is returned for
        // a failed delete.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * get organization agreements
     * 
     * @param limit limit
     * @param start start
     * @param name name (optional)
     * @param order order (optional)
     * @param orderBy orderBy (optional)
     * @param status status (optional)
     * @param type type (optional)
     * @return OrganizationAgreementListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET10(limit: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, status: kotlin.String? = null, type: kotlin.String? = null, auth: RequestOwner? = null): OrganizationAgreementListResponseModel {
        // The "{?limit,...}" suffix stays in the path as literal text, and the values travel in
        // the query map. listOfNotNull turns a null argument into an empty list and a non-null one
        // into a one-element list: limit "20" and name null give "limit" to ["20"] and "name" to
        // []. All seven keys are always present. No Content-Type header is set here, unlike the
        // keyed calls. limit and start are nullable but have no default, so callers must pass
        // them, even as null.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/agreement-management/fetch{?limit,name,order,orderBy,start,status,type}",
            query = mapOf("limit" to listOfNotNull(limit), "name" to listOfNotNull(name), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "start" to listOfNotNull(start), "status" to listOfNotNull(status), "type" to listOfNotNull(type))
        )
        // The body is null; all the filter criteria go in the query map.
        val response = request<OrganizationAgreementListResponseModel>(
            localVariableConfig,
            null,
            auth
        )

        // Returns the list model on Success and throws the carried error otherwise.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * get agreement by key
     * 
     * @param agreementKey agreementKey
     * @return OrganizationAgreementResponseModel
     */
    @Throws(ServerException::class)
    suspend fun getByKeyUsingGET3(agreementKey: kotlin.Long, auth: RequestOwner? = null): OrganizationAgreementResponseModel {
        // A GET on the keyed path that delete and update also use, so this reads the same resource
        // they change.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/agreement-management/{agreementKey}".replace("{"+"agreementKey"+"}", "$agreementKey"),
            headers = mapOf("Content-Type" to "application/json")
        )
        // The result is decoded as the same OrganizationAgreementResponseModel that update and
        // upload return.
        val response = request<OrganizationAgreementResponseModel>(
            localVariableConfig,
            null,
            auth
        )

        // Same unwrapping as the other methods.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * get the content of license agreement
     * get the content of license agreement by key
     * @param agreementKey agreementKey
     * @return OrganizationAgreementContentResponseModel
     */
    @Throws(ServerException::class)
    suspend fun getLicenseContentByKeyUsingGET(agreementKey: kotlin.Long, auth: RequestOwner? = null): OrganizationAgreementContentResponseModel {
        // The "/pdf" suffix sets this apart from getByKeyUsingGET3; the result is still typed as a
        // model, OrganizationAgreementContentResponseModel.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/agreement-management/{agreementKey}/pdf".replace("{"+"agreementKey"+"}", "$agreementKey"),
            headers = mapOf("Content-Type" to "application/json")
        )
        // The body is null for this GET.
        val response = request<OrganizationAgreementContentResponseModel>(
            localVariableConfig,
            null,
            auth
        )

        // Same unwrapping as the other methods.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * get license agreement template
     * @param name name (optional)
     */
    @Throws(ServerException::class)
    suspend fun getTemplateByNameUsingGET(name: String?, auth: RequestOwner? = null): InputStreamResource {
        // The only query key is "name"; a null name becomes an empty list, and the literal
        // "{?name}" stays in the path. No headers are passed.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/agreement-management/template/default{?name}",
            query = mapOf("name" to listOfNotNull(name))
        )

        // The response is bound in the when subject, so it is visible only inside this expression;
        // success yields an InputStreamResource.
        return when(val response = request<InputStreamResource>(localVariableConfig, null, auth)) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * get template names
     * get template names list
     * @return ResponseEntity
     */
    @Throws(ServerException::class)
    suspend fun getTemplateNameListUsingGET(auth: RequestOwner? = null): ResponseEntity {
        // The path is fixed and uses the same JSON Content-Type header as the keyed calls.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/agreement-management/template/default/names",
            headers = mapOf("Content-Type" to "application/json")
        )

        // The success body is typed as the generic ResponseEntity model.
        return when(val response = request<ResponseEntity>(localVariableConfig, null, auth)) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * update agreement
     * 
     * @param agreementKey agreementKey
     * @param agreementUpdatingRequest agreementUpdatingRequest
     * @return OrganizationAgreementResponseModel
     */
    @Throws(ServerException::class)
    suspend fun updateAgreementUsingPUT(agreementKey: kotlin.Long, agreementUpdatingRequest: OrganizationAgreementUpdateRequest, auth: RequestOwner? = null): OrganizationAgreementResponseModel {
        // The update model is serialized before the request, the same way as in
        // acceptOrDeclineAgreementUsingPUT.
        val body: kotlin.String = ApiClient.json.encodeToString(OrganizationAgreementUpdateRequest.serializer(), agreementUpdatingRequest)
        // A PUT on the bare keyed path replaces agreement data, while a state change goes to the
        // "/state" sub-path.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/agreement-management/{agreementKey}".replace("{"+"agreementKey"+"}", "$agreementKey"),
            headers = mapOf("Content-Type" to "application/json")
        )
        // The serialized update is sent as the body, and the reply decodes into the agreement
        // model.
        val response = request<OrganizationAgreementResponseModel>(
            localVariableConfig,
            body,
            auth
        )

        // Same unwrapping as the other methods.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * upload organization agreement
     * 
     * @param agreementUploadingRequest agreementUploadingRequest
     * @return OrganizationAgreementResponseModel
     */
    @Throws(ServerException::class)
    suspend fun uploadAgreementManagementUsingPOST(agreementUploadingRequest: OrganizationAgreementUploadRequest, auth: RequestOwner? = null): OrganizationAgreementResponseModel {
        // The upload request is serialized first, so a serialization failure stops the call before
        // anything is sent.
        val body: kotlin.String = ApiClient.json.encodeToString(OrganizationAgreementUploadRequest.serializer(), agreementUploadingRequest)
        // A POST to the collection root, with no key in the path, unlike every keyed method above.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/agreement-management",
            headers = mapOf("Content-Type" to "application/json")
        )
        // The string body and auth go to request<T>, and the reply is typed as the agreement
        // model.
        val response = request<OrganizationAgreementResponseModel>(
            localVariableConfig,
            body,
            auth
        )

        // Same unwrapping: the new agreement model on Success, an exception on either error kind.
        return when (response) {
            is Response.Success -> response.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

}
