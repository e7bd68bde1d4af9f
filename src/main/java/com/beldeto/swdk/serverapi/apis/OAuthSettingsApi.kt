/*
 * Wraps four server calls on OAuth settings under /v3/oauth-settings: create by POST, update by
 * PUT, delete by id, and a paged fetch by GET. Each method builds a RequestConfig and an optional
 * JSON body, then hands both, with the caller's RequestOwner, to the inherited request function.
 * It then branches on the Response result. A success body is taken as text, logged, passed to
 * saveResponseTime and decoded with the serializer of the declared result type, while client and
 * server errors are rethrown as their swdkError. The class declares no fields of its own, so the
 * methods can be called in any order.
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
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.ListOauthSettingsResponse
import com.beldeto.swdk.serverapi.models.OauthSettingsAddingRequestDto
import com.beldeto.swdk.serverapi.models.OauthSettingsResponse
import com.beldeto.swdk.serverapi.models.OauthSettingsUpdatingRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is a suspending supplier passed straight to ApiClient, so the base URL is not fixed in
 * this class.
 */
class OAuthSettingsApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Create OAuth settings
     *
     * @param oauthSettingsAddingRequest the settings to create
     * @return OauthSettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun createOauthSettingsUsingPOST(oauthSettingsAddingRequest: OauthSettingsAddingRequestDto, auth: RequestOwner? = null): OauthSettingsResponse {

        // The DTO is serialized to a JSON string before the config is built, to match the
        // Content-Type header set below; a serialization failure throws before any request is
        // made.
        val localVariableBody = json.encodeToString(OauthSettingsAddingRequestDto.serializer(), oauthSettingsAddingRequest)
        val requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/oauth-settings",
                headers = mutableMapOf("Content-Type" to "application/json"),
                query = emptyMap()
        )

        // auth defaults to null and is passed unchanged to request; the meaning of a null owner is
        // decided by ApiClient.
        val response = request<OauthSettingsResponse>(requestConfig, localVariableBody, auth)

        // Only Success yields a value. ClientError and ServerError rethrow the error they carry,
        // and the Informational and Redirection kinds end in NotImplementedError.
        return when (response) {
            is Response.Success -> {
                // Only a FileResponseBase result type keeps the raw HttpResponse wrapped instead
                // of decoding it; for OauthSettingsResponse the text path below runs.
                if (OauthSettingsResponse::class == FileResponseBase::class) return FileResponseBase(response.data as HttpResponse) as OauthSettingsResponse
                // Data arrives either as an HttpResponse, whose body is read here as text, or as a
                // String; any other type fails the cast with ClassCastException. The text is
                // logged under this client plus the response id and given to saveResponseTime
                // before JSON decoding, so a body that does not fit the serializer throws only
                // after it has been logged.
                val data = response.data
                (if (data is HttpResponse) data.bodyAsText() else data as String).also { Logger.verbose("${this}[${response.id}]", "Response: $it"); saveResponseTime(it) }.let { json.decodeFromString(OauthSettingsResponse.serializer(), it) }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Delete OAuth settings
     *
     * @param oauthSettingsId id of the settings to delete
     * @return APIResponsestring
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE10(oauthSettingsId: kotlin.Long, auth: RequestOwner? = null): APIResponsestring {

        // The id is put into the path by plain string replacement, so 42 gives
        // /v3/oauth-settings/42.
        val requestConfig = RequestConfig(
                method = RequestMethod.DELETE,
                path = "/v3/oauth-settings/{oauthSettingsId}".replace("{" + "oauthSettingsId" + "}", "$oauthSettingsId"),
                headers = mutableMapOf("Content-Type" to "application/json"),
                query = emptyMap()
        )
        // DELETE carries no body, so null is passed as the body argument.
        val localVariableBody = null

        val response = request<APIResponsestring>(requestConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                // This branch serves file results only; APIResponsestring goes through the text
                // decode below.
                if (APIResponsestring::class == FileResponseBase::class) return FileResponseBase(response.data as HttpResponse) as APIResponsestring
                val data = response.data
                (if (data is HttpResponse) data.bodyAsText() else data as String).also { Logger.verbose("${this}[${response.id}]", "Response: $it"); saveResponseTime(it) }.let { json.decodeFromString(APIResponsestring.serializer(), it) }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Get OAuth settings
     *
     * @param limit The number of OAuth settings to be fetched.
     * @param order The order of the result sequence
     * @param start The start position specifies the number of rows to skip before starting to return rows from the query.
     * @param orderBy The order by attribute specifies the name of the field to which the results are to be ordered.
     * @return ListOauthSettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun fetchOauthSettingsUsingGET(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, orderBy: kotlin.String? = null, auth: RequestOwner? = null): ListOauthSettingsResponse {

        // The path keeps a query template suffix while the values travel in the query map. Each
        // value becomes a list that is empty when its argument is null, so limit "10" with order
        // null gives limit to ["10"] and order to []. limit, order and start have no defaults, so
        // callers must pass them, even if only as null.
        val requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/oauth-settings/fetch{?limit,order,orderBy,start}",
                headers = mutableMapOf(),
                query = mapOf("limit" to listOfNotNull(limit?.toString()), "order" to listOfNotNull(order?.toString()), "orderBy" to listOfNotNull(orderBy?.toString()), "start" to listOfNotNull(start?.toString()))
        )
        // GET sends no body.
        val localVariableBody = null

        val response = request<ListOauthSettingsResponse>(requestConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                if (ListOauthSettingsResponse::class == FileResponseBase::class) return FileResponseBase(response.data as HttpResponse) as ListOauthSettingsResponse
                // The page is decoded with the ListOauthSettingsResponse serializer, so its shape
                // differs from the single-settings result of create and update.
                val data = response.data
                (if (data is HttpResponse) data.bodyAsText() else data as String).also { Logger.verbose("${this}[${response.id}]", "Response: $it"); saveResponseTime(it) }.let { json.decodeFromString(ListOauthSettingsResponse.serializer(), it) }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }

    /**
     * Update OAuth settings
     *
     * @param oauthSettingsUpdatingRequest the updated settings
     * @return OauthSettingsResponse
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateOauthSettingsUsingPUT(oauthSettingsUpdatingRequest: OauthSettingsUpdatingRequestDto, auth: RequestOwner? = null): OauthSettingsResponse {

        // The update DTO is serialized with its own serializer; the PUT goes to the same
        // collection path as create, with no id in the path.
        val localVariableBody = json.encodeToString(OauthSettingsUpdatingRequestDto.serializer(), oauthSettingsUpdatingRequest)
        val requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/oauth-settings",
                headers = mutableMapOf("Content-Type" to "application/json"),
                query = emptyMap()
        )

        val response = request<OauthSettingsResponse>(requestConfig, localVariableBody, auth)

        return when (response) {
            is Response.Success -> {
                if (OauthSettingsResponse::class == FileResponseBase::class) return FileResponseBase(response.data as HttpResponse) as OauthSettingsResponse
                // Decoding uses the same OauthSettingsResponse serializer as create, so both calls
                // return the same type.
                val data = response.data
                (if (data is HttpResponse) data.bodyAsText() else data as String).also { Logger.verbose("${this}[${response.id}]", "Response: $it"); saveResponseTime(it) }.let { json.decodeFromString(OauthSettingsResponse.serializer(), it) }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
