/*
 * Wraps three GET endpoints under /v3/sys/agreement-management: PDF content for one agreement key,
 * one agreement record by key, and a filtered agreement listing. Each method builds a query map
 * and a header map, puts them with a method and path into a RequestConfig, and passes that with
 * the optional RequestOwner to the inherited request call. All three read the returned Response
 * the same way. A success body is read as text, logged, passed to ApiClient.saveResponseTime and
 * decoded with the shared ApiClient.json, while client and server errors are rethrown as their
 * swdkError.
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
import com.beldeto.swdk.serverapi.models.OrganizationAgreementContentResponseModel
import com.beldeto.swdk.serverapi.models.SystemOrganizationAgreementResponseModal
import com.beldeto.swdk.serverapi.models.SystemOrganizationAgreementResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is a suspending supplier passed straight to the ApiClient constructor; this class never
 * reads it itself.
 */
class SystemOrganizationAgreementAPIApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * Get agreement content in PDF
     * @param agreementKey Agreement Key
     * @param authRequestOwner The auth configs.
     * @return [OrganizationAgreementContentResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getAgreementContentByKeyInSystemUsingGET(agreementKey: kotlin.Long, authRequestOwner: RequestOwner? = null): OrganizationAgreementContentResponseModel {

        // No query parameters apply here, because the key travels in the path, so an empty map is
        // sent.
        val localVariableQuery = mapOf<kotlin.String, List<kotlin.String?>>()

        val acceptsHeaders = emptyMap<kotlin.String, kotlin.String>()

        // A JSON Content-Type is sent even though this GET carries no body; accept headers are
        // left empty, so none are added.
        val contentHeaders = mapOf(
            "Content-Type" to "application/json"
        )

        // Merging with plus lets contentHeaders win over acceptsHeaders for any shared key.
        val headers = acceptsHeaders.plus(contentHeaders)
        
        // The literal {agreementKey} placeholder is replaced with the decimal text of the key, so
        // 7 gives /v3/sys/agreement-management/7/pdf and -7 gives .../-7/pdf.
        val localRequestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/agreement-management/{agreementKey}/pdf".replace("{"+"agreementKey"+"}", agreementKey.toString()),
            headers = headers,
            query = localVariableQuery
        )

        // The type argument names the expected model, but the data on a Success is handled below
        // as raw HttpResponse or String, not as that model.
        val response = request<OrganizationAgreementContentResponseModel>(
            requestConfig = localRequestConfig,
            auth = authRequestOwner
        )

        // The when covers every Response subtype the code names; both error branches rethrow the
        // carried swdkError instead of returning.
        return when (response) {
            is Response.Success -> {
                // The declared model class is compared with FileResponseBase; only when they are
                // the same class is the raw HttpResponse wrapped instead of parsed.
                if (OrganizationAgreementContentResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as OrganizationAgreementContentResponseModel
                } else {
                    // The body is either still unread in the HTTP response or already substituted as text
                    val data = response.data
                    // If data is neither an HttpResponse nor a String, the cast throws a
                    // ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    // The log tag is this object's string form followed by the response id in
                    // brackets, so lines from one call can be matched.
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    // The text body is handed to saveResponseTime before decoding, so this runs
                    // even when decoding later fails.
                    ApiClient.saveResponseTime(body)
                    // Decoding can throw a kotlinx serialization exception if the body does not
                    // fit the model, and that exception is not caught here.
                    ApiClient.json.decodeFromString(OrganizationAgreementContentResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get agreement
     * @param agreementKey Agreement Key
     * @param authRequestOwner The auth configs.
     * @return [SystemOrganizationAgreementResponseModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getByKeyInSystemUsingGET(agreementKey: kotlin.Long, authRequestOwner: RequestOwner? = null): SystemOrganizationAgreementResponseModel {

        // The same steps as the PDF call apply, except that the path has no /pdf suffix and the
        // decoded model is the agreement record.
        val localVariableQuery = mapOf<kotlin.String, List<kotlin.String?>>()

        val acceptsHeaders = emptyMap<kotlin.String, kotlin.String>()

        val contentHeaders = mapOf(
            "Content-Type" to "application/json"
        )

        val headers = acceptsHeaders.plus(contentHeaders)
        
        val localRequestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/agreement-management/{agreementKey}".replace("{"+"agreementKey"+"}", agreementKey.toString()),
            headers = headers,
            query = localVariableQuery
        )

        val response = request<SystemOrganizationAgreementResponseModel>(
            requestConfig = localRequestConfig,
            auth = authRequestOwner
        )

        return when (response) {
            is Response.Success -> {
                if (SystemOrganizationAgreementResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as SystemOrganizationAgreementResponseModel
                } else {
                    // The body is either still unread in the HTTP response or already substituted as text
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(SystemOrganizationAgreementResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get agreements
     * @param limit Limit the number of records to be fetched with this query
     * @param start Specifies the start for records
     * @param companyKey Agreement's `company_key`. Return data for this company only.
     * @param name Agreement's `name`.
     * @param order Specifies the sorting order of the response (desc / asc).
     * @param orderBy Specifies the field by which the response should be sorted.
     * @param status Agreement's `status`.
     * @param type Agreement's `type`.
     * @param authRequestOwner The auth configs.
     * @return [SystemOrganizationAgreementResponseModal]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun systemFilterUsingGET(
        limit: kotlin.String?,
        start: kotlin.String?,
        companyKey: kotlin.Long? = null,
        name: kotlin.String? = null,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        status: kotlin.String? = null,
        type: kotlin.String? = null,
        authRequestOwner: RequestOwner? = null): SystemOrganizationAgreementResponseModal {

        // Each filter becomes a key with a list of zero or one values; a null argument yields an
        // empty list, not a missing key. For example, companyKey=42 and limit="10" give
        // company_key=["42"] and limit=["10"], while name and the rest map to [].
        val localVariableQuery = mapOf<kotlin.String, List<kotlin.String?>>()
            .plus("company_key" to listOfNotNull(companyKey?.let { "$it" }))
            .plus("limit" to listOfNotNull(limit?.let { "$it" }))
            .plus("name" to listOfNotNull(name?.let { "$it" }))
            .plus("order" to listOfNotNull(order?.let { "$it" }))
            .plus("orderBy" to listOfNotNull(orderBy?.let { "$it" }))
            .plus("start" to listOfNotNull(start?.let { "$it" }))
            .plus("status" to listOfNotNull(status?.let { "$it" }))
            .plus("type" to listOfNotNull(type?.let { "$it" }))

        val acceptsHeaders = emptyMap<kotlin.String, kotlin.String>()

        // Unlike the key lookups, this call sends no Content-Type header, so headers ends up
        // empty.
        val contentHeaders = mapOf<kotlin.String, kotlin.String>(
        )

        val headers = acceptsHeaders.plus(contentHeaders)
        
        // The path template is passed as written, with no replace step; the filter values reach
        // the request only through the query map.
        val localRequestConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/agreement-management/fetch{?company_key,limit,name,order,orderBy,start,status,type}",
            headers = headers,
            query = localVariableQuery
        )

        // limit and start have no defaults, so callers must pass them explicitly, even if only as
        // null.
        val response = request<SystemOrganizationAgreementResponseModal>(
            requestConfig = localRequestConfig,
            auth = authRequestOwner
        )

        // The result is unpacked exactly as in the two key lookups, only with the listing model
        // type.
        return when (response) {
            is Response.Success -> {
                if (SystemOrganizationAgreementResponseModal::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as SystemOrganizationAgreementResponseModal
                } else {
                    // The body is either still unread in the HTTP response or already substituted as text
                    val data = response.data
                    // The body is read as text once here; the same string then feeds the log,
                    // saveResponseTime and the decoder.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("$this[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // The listing is decoded as a single SystemOrganizationAgreementResponseModal
                    // object, so the body must fit that model's serializer.
                    ApiClient.json.decodeFromString(SystemOrganizationAgreementResponseModal.serializer(), body)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
