/*
 * Wraps four HTTP calls on the SAML settings resource in suspend methods that share one pattern:
 * create by POST, update by PUT, delete by id, and a paged fetch by GET. Each method builds a
 * RequestConfig with method, path, headers and query. It passes that config, an optional body and
 * the caller's RequestOwner to the inherited request function, then branches on the Response it
 * returns. On Success the body is read as text, logged, given to ApiClient.saveResponseTime and
 * decoded with the shared ApiClient.json; ClientError and ServerError rethrow the swdkError they
 * carry. The class keeps no state of its own, so the calls can be made in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSSOSamlSettingsResponseDto
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.SAMLSettingsResultSuccessList
import com.beldeto.swdk.serverapi.models.SSOSamlSettingsRequestDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is forwarded to ApiClient unchanged and is never called in this class.
 */
class SSOSamlSettingsApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Sends the DTO as the JSON body of POST /v3/saml-settings and returns the decoded
     * APIResponseSSOSamlSettingsResponseDto. auth defaults to null and is passed through to
     * request untouched.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun createSSOSamlSettingsUsingPOST(samlSettingsRequest : SSOSamlSettingsRequestDto, auth: RequestOwner? = null) : APIResponseSSOSamlSettingsResponseDto {
        val localVariableBody = samlSettingsRequest

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/saml-settings",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf(),
         )

        // This second val holds the same reference as localVariableBody; nothing is copied before
        // the request.
        val localVariableBody_ = localVariableBody
        // The type argument names the expected result, but decoding below still uses the explicit
        // serializer.
        val localVariableResponse = request<APIResponseSSOSamlSettingsResponseDto>(
            localVariableConfig,
            localVariableBody_,
            auth = auth
        )

        // Only the Success branch returns a value and both error branches throw, so a caller
        // either gets a parsed DTO or an exception.
        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // the body is either the unread HTTP response or a placeholder JSON string
                val localVariableData = localVariableResponse.data
                // When the data is an HttpResponse, bodyAsText suspends while it reads the body.
                // Any other data must be a String, or the cast throws ClassCastException.
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                // The tag joins this object's toString with the response id, so log lines from one
                // call can be matched up.
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                // The raw text is passed on before decoding, so this runs even when decoding then
                // fails.
                ApiClient.saveResponseTime(localVariableText)
                // decodeFromString throws a SerializationException when the text does not fit the
                // DTO, and that exception reaches the caller.
                ApiClient.json.decodeFromString(APIResponseSSOSamlSettingsResponseDto.serializer(), localVariableText)
            }
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
            is Response.ClientError<*> -> {
                // The `is` check has already narrowed the type, so this cast cannot fail; the
                // thrown object is whatever error the ClientError carried.
                val localVariableError = localVariableResponse as Response.ClientError<*>
                throw localVariableError.swdkError
            }
            is Response.ServerError<*> -> {
                val localVariableError = localVariableResponse as Response.ServerError<*>
                throw localVariableError.swdkError
            }
        }
    }

    /**
     * Deletes one settings entry by numeric id and returns the decoded APIResponsestring envelope.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE15(samlSettingsId : kotlin.Long, auth: RequestOwner? = null) : APIResponsestring {
        // The id replaces the braced placeholder; for example, 42 gives "/v3/saml-settings/42" and
        // -5 gives "/v3/saml-settings/-5".
        val localVariablePath = "/v3/saml-settings/{samlSettingsId}".replace("{" + "samlSettingsId" + "}", samlSettingsId.toString())

        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = localVariablePath,
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf(),
         )

        // No payload is sent, although the JSON Content-Type header is still set above.
        val localVariableBody = null
        val localVariableResponse = request<APIResponsestring>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // the body is either the unread HTTP response or a placeholder JSON string
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                ApiClient.json.decodeFromString(APIResponsestring.serializer(), localVariableText)
            }
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
            is Response.ClientError<*> -> {
                val localVariableError = localVariableResponse as Response.ClientError<*>
                throw localVariableError.swdkError
            }
            is Response.ServerError<*> -> {
                val localVariableError = localVariableResponse as Response.ServerError<*>
                throw localVariableError.swdkError
            }
        }
    }

    /**
     * limit, order and start have no defaults, so callers must name them even when passing null;
     * only orderBy and auth can be left out.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun fetchSsoSamlUsingGET(limit : kotlin.String?,order : kotlin.String?,start : kotlin.String?,orderBy : kotlin.String? = null, auth: RequestOwner? = null) : SAMLSettingsResultSuccessList {
        // listOfNotNull maps null to an empty list and a value to a one-element list, so all four
        // keys are always present. For example, limit "20" with order null gives "limit" to ["20"]
        // and "order" to [].
        val localVariableQuery: Map<kotlin.String, List<kotlin.String>> = mapOf(
                "limit" to listOfNotNull(limit),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "start" to listOfNotNull(start),
            )
            // The path keeps its brace suffix literally, and the actual values travel in the query
            // map. The headers map is empty because no body is sent.
            val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/saml-settings/fetch{?limit,order,orderBy,start}",
            headers = mutableMapOf(),
            query = localVariableQuery,
         )

        // A GET sends no body, so null is passed to request.
        val localVariableBody = null
        val localVariableResponse = request<SAMLSettingsResultSuccessList>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // the body is either the unread HTTP response or a placeholder JSON string
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                ApiClient.json.decodeFromString(SAMLSettingsResultSuccessList.serializer(), localVariableText)
            }
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
            is Response.ClientError<*> -> {
                val localVariableError = localVariableResponse as Response.ClientError<*>
                throw localVariableError.swdkError
            }
            is Response.ServerError<*> -> {
                val localVariableError = localVariableResponse as Response.ServerError<*>
                throw localVariableError.swdkError
            }
        }
    }

    /**
     * Sends the DTO with PUT to the same path that create uses. Unlike delete, the path has no id
     * segment, and the response is decoded into the same type that create returns.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateSSOSamlSettingsUsingPUT(updatingSamlSettingsRequest: SSOSamlSettingsRequestDto, auth: RequestOwner? = null) : APIResponseSSOSamlSettingsResponseDto {
        val localVariableBody = updatingSamlSettingsRequest

        // Apart from the method, this config matches the one in create.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/saml-settings",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf(),
        )

        val localVariableBody_ = localVariableBody
        val localVariableResponse = request<APIResponseSSOSamlSettingsResponseDto>(
            localVariableConfig,
            localVariableBody_,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                // the body is either the unread HTTP response or a placeholder JSON string
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // Decoding failures here propagate exactly as they do in create.
                ApiClient.json.decodeFromString(APIResponseSSOSamlSettingsResponseDto.serializer(), localVariableText)
            }
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
            is Response.ClientError<*> -> {
                val localVariableError = localVariableResponse as Response.ClientError<*>
                throw localVariableError.swdkError
            }
            is Response.ServerError<*> -> {
                val localVariableError = localVariableResponse as Response.ServerError<*>
                throw localVariableError.swdkError
            }
        }
    }
}
