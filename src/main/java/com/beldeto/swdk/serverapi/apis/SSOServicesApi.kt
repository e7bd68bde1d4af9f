/*
 * Wraps the server's single sign-on endpoints as suspend calls built on ApiClient: SAML domain and
 * user checks, SAML response consumption, session retrieval, OAuth and Google OAuth code handling,
 * redirect URL requests and service provider metadata. Every method runs the same pipeline. It
 * assembles a header map, a query map and an optional JSON body, packs the method and path into a
 * RequestConfig, and sends it through the inherited request function. It then turns the Response
 * variant into either a payload or a thrown swdkError. A successful payload is read as text,
 * logged at verbose level under the response id and passed to ApiClient.saveResponseTime. It is
 * then decoded with the shared ApiClient.json instance, except in the metadata call, which returns
 * the text unchanged. The class holds no state of its own, so calls do not depend on each other's
 * order.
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
import com.beldeto.swdk.serverapi.models.APIResponseHashMapstringobject
import com.beldeto.swdk.serverapi.models.APIResponseOauthConsumeResponseDto
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.ModelAndView
import com.beldeto.swdk.serverapi.models.OauthRedirectURLRequestDto
import com.beldeto.swdk.serverapi.models.ResponseEntity
import com.beldeto.swdk.serverapi.models.SAMLRedirectURLRequestDto
import com.beldeto.swdk.serverapi.models.SSOSessionRequest
import com.beldeto.swdk.serverapi.models.SsoServicesResponseDto

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is a suspend function rather than a plain string and is handed straight to ApiClient;
 * nothing in this class calls it directly.
 */
class SSOServicesApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * Check domain support Single Sign-On
     * 
     * @param domain The URL-encoded domain to check for SSO support. The domain should be URL-encoded to ensure proper parsing of any special characters.
     * @param auth The owner of the request (optional)
     * @return [SsoServicesResponseDto]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkDomainSupportSingleSignOnUsingGET(domain: kotlin.String, auth: RequestOwner? = null): SsoServicesResponseDto {
        // A GET here carries no body, so null is passed to request as the body argument.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        // LinkedHashMap keeps headers in insertion order; the first putAll adds nothing, and the
        // second sets Content-Type even though no body is sent.
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // The domain is substituted verbatim, with no encoding applied in this method, so
        // acme.test gives /v3/sso/saml/acme.test and any slash in the value stays a literal slash
        // in the path.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sso/saml/{domain}".replace("{domain}", "$domain"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // auth is forwarded unchanged; this method adds no credentials or owner information of its
        // own.
        val localVariableResponse = request<SsoServicesResponseDto>(localVariableConfig, localVariableBody, auth)

        // Only Success yields a value; client and server error responses rethrow the swdkError
        // they carry, so callers receive failures as exceptions rather than as return values.
        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (SsoServicesResponseDto::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as SsoServicesResponseDto
        }
        // The payload is either an HttpResponse, whose body is read here as text, or already a
        // String; any other runtime type makes the cast throw ClassCastException.
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        // The cast to Success is sound because the when above only lets Success reach this line;
        // the log tag is this object's toString followed by the response id in brackets.
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        // saveResponseTime receives the raw text before decoding, so it runs even when the body
        // later fails to parse.
        ApiClient.saveResponseTime(localVariableText)
        // Decoding uses the shared ApiClient.json configuration; malformed JSON, or JSON that does
        // not match SsoServicesResponseDto, throws a kotlinx.serialization exception out of this
        // suspend call.
        return ApiClient.json.decodeFromString(SsoServicesResponseDto.serializer(), localVariableText)
    }

    /**
     * Check SSO support for a user
     * 
     * @param userName The username or email address of the user to check for SSO support. The value should be URL-encoded when it contains special characters.
     * @param auth The owner of the request (optional)
     * @return [SsoServicesResponseDto]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkDomainSupportSsoUsingGET(userName: kotlin.String, auth: RequestOwner? = null): SsoServicesResponseDto {
        // Same request shape as the domain check, but aimed at a user-based route; the result type
        // is also SsoServicesResponseDto.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sso/{userName}".replace("{userName}", "$userName"),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<SsoServicesResponseDto>(localVariableConfig, localVariableBody, auth)

        // Non-success status classes never return normally from this block; the thrown error comes
        // from the response object itself.
        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (SsoServicesResponseDto::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as SsoServicesResponseDto
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        return ApiClient.json.decodeFromString(SsoServicesResponseDto.serializer(), localVariableText)
    }

    /**
     * For identity provider to POST the SAML response to
     * 
     * @param sAMLResponse The base64 encoded SAML response.
     * @param relayState The optional Relay state. (optional)
     * @param auth The owner of the request (optional)
     * @return [ModelAndView]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun consumerServiceUsingPOST(sAMLResponse: kotlin.String?, relayState: kotlin.String? = null, auth: RequestOwner? = null): ModelAndView {
        // Although this is a POST, no body is sent; both values travel only in the query map.
        val localVariableBody = null
        // listOfNotNull turns a null argument into an empty list instead of dropping the key; with
        // relayState null and sAMLResponse "abc", the map is RelayState -> [] and SAMLResponse ->
        // [abc].
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "RelayState" to listOfNotNull(relayState),
            "SAMLResponse" to listOfNotNull(sAMLResponse)
        )
        // Both putAll calls add nothing, so this method sets no Content-Type header, unlike the
        // JSON calls in this class.
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())

        // The path keeps its {?RelayState,SAMLResponse} suffix as written; this method does no
        // substitution on it, and the values reach the config only through query.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sso/saml/consume{?RelayState,SAMLResponse}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<ModelAndView>(localVariableConfig, localVariableBody, auth)

        // The @Throws annotation declares ServerException for Java callers; the exception actually
        // thrown here is whatever swdkError holds.
        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (ModelAndView::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as ModelAndView
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        // The body must be JSON that decodes as ModelAndView; a body in any other format fails
        // decoding with a serialization exception.
        return ApiClient.json.decodeFromString(ModelAndView.serializer(), localVariableText)
    }

    /**
     * POST of session data after returning from identity provider.
     * 
     * @param sessionRequest The SSOSessionRequest object
     * @param auth The owner of the request (optional)
     * @return [APIResponseHashMapstringobject]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getSessionUsingPOST(sessionRequest: SSOSessionRequest, auth: RequestOwner? = null): APIResponseHashMapstringobject {
        // The request object is serialized with the same ApiClient.json instance used for
        // decoding, so both directions share one configuration, and a serialization error surfaces
        // before any network call.
        val localVariableBody = ApiClient.json.encodeToString(SSOSessionRequest.serializer(), sessionRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        // Content-Type application/json matches the encoded body built above.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sso/saml/session",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<APIResponseHashMapstringobject>(localVariableConfig, localVariableBody, auth)

        // Success gives the payload; client and server errors leave the method by throwing
        // swdkError.
        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (APIResponseHashMapstringobject::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as APIResponseHashMapstringobject
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        // The response is decoded as APIResponseHashMapstringobject, the only call in this class
        // that uses that wrapper.
        return ApiClient.json.decodeFromString(APIResponseHashMapstringobject.serializer(), localVariableText)
    }

    /**
     * Verifies the authorization code returned by the Google OAuth provider.
     * 
     * @param code The authorization code.
     * @param state The optional state. (optional)
     * @param auth The owner of the request (optional)
     * @return [ResponseEntity]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun googleOauthConsumerServiceUsingGET(code: kotlin.String?, state: kotlin.String? = null, auth: RequestOwner? = null): ResponseEntity {
        // GET with no body; code and state are passed only as query values.
        val localVariableBody = null
        // Both parameters are nullable and nothing checks them, so a null code still produces a
        // request, with an empty list under the code key.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "code" to listOfNotNull(code),
            "state" to listOfNotNull(state)
        )
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())

        // The {?code,state} suffix stays literal in the path; the actual values come from the
        // query map built above.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/google/oauth/verifyAuthCode{?code,state}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<ResponseEntity>(localVariableConfig, localVariableBody, auth)

        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (ResponseEntity::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as ResponseEntity
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        // The decoded type is ResponseEntity, unlike the other OAuth call, which decodes
        // APIResponseOauthConsumeResponseDto.
        return ApiClient.json.decodeFromString(ResponseEntity.serializer(), localVariableText)
    }

    /**
     * Obtains an OAuth access token for the authorization code.
     * 
     * @param code The authorization code.
     * @param state The state.
     * @param auth The owner of the request (optional)
     * @return [APIResponseOauthConsumeResponseDto]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun oauthConsumerServiceUsingGET(code: kotlin.String?, state: kotlin.String?, auth: RequestOwner? = null): APIResponseOauthConsumeResponseDto {
        // state has no default here, unlike the Google variant, so callers must pass it
        // explicitly, although null is still accepted and becomes an empty list.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "code" to listOfNotNull(code),
            "state" to listOfNotNull(state)
        )
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())

        // Same code/state query shape as the Google call, but sent to the access-token route.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sso/oauth/access-token{?code,state}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<APIResponseOauthConsumeResponseDto>(localVariableConfig, localVariableBody, auth)

        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (APIResponseOauthConsumeResponseDto::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as APIResponseOauthConsumeResponseDto
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        // A JSON body that does not match APIResponseOauthConsumeResponseDto throws during
        // decoding after the text has already been logged and passed to saveResponseTime.
        return ApiClient.json.decodeFromString(APIResponseOauthConsumeResponseDto.serializer(), localVariableText)
    }

    /**
     * Request AuthN URL to generate new token
     * 
     * @param req The token request data.
     * @param auth The owner of the request (optional)
     * @return [APIResponsestring]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun requestAuthNRedirectUrlUsingPOST(req: SAMLRedirectURLRequestDto, auth: RequestOwner? = null): APIResponsestring {
        // The SAML redirect request object is serialized to JSON up front; an encoding failure
        // stops the call before request runs.
        val localVariableBody = ApiClient.json.encodeToString(SAMLRedirectURLRequestDto.serializer(), req)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // POST to a fixed path; all request data is carried in the JSON body.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sso/saml/ssoredirect",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The expected response type is APIResponsestring, shared with the OAuth redirect call
        // below.
        val localVariableResponse = request<APIResponsestring>(localVariableConfig, localVariableBody, auth)

        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (APIResponsestring::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as APIResponsestring
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        // Decoding yields APIResponsestring; this method does no further processing of the
        // returned value.
        return ApiClient.json.decodeFromString(APIResponsestring.serializer(), localVariableText)
    }

    /**
     * Request AuthN URL Post oauth/ssoredirect
     * 
     * @param req The token request data.
     * @param auth The owner of the request (optional)
     * @return [APIResponsestring]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun requestOauthRedirectUrlUsingPOST(req: OauthRedirectURLRequestDto, auth: RequestOwner? = null): APIResponsestring {
        // This method differs from the SAML redirect call only in the DTO serializer used here and
        // in the path.
        val localVariableBody = ApiClient.json.encodeToString(OauthRedirectURLRequestDto.serializer(), req)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // The OAuth counterpart of /v3/sso/saml/ssoredirect; the headers and the response handling
        // are identical.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sso/oauth/ssoredirect",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVariableResponse = request<APIResponsestring>(localVariableConfig, localVariableBody, auth)

        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (APIResponsestring::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as APIResponsestring
        }
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        ApiClient.saveResponseTime(localVariableText)
        // Both redirect calls decode the same APIResponsestring type, so callers can handle their
        // results the same way.
        return ApiClient.json.decodeFromString(APIResponsestring.serializer(), localVariableText)
    }

    /**
     * To obtain service provider metadata XML file
     *  Service provider metadata XML document.
     * @param auth The owner of the request (optional)
     * @return String
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun requestServiceProviderMetadataUsingGET(auth: RequestOwner? = null): String {
        // The method takes no parameters besides auth, so every call sends the same request.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = LinkedHashMap()
        localVariableHeaders.putAll(emptyMap())
        // Content-Type application/json is set even though this GET has no body and the reply is
        // read as plain text.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sso/saml/sp",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // String is given as the expected response type, so the payload handed back may already be
        // text rather than an HttpResponse.
        val localVariableResponse = request<String>(localVariableConfig, localVariableBody, auth)

        // As in the other calls, error responses rethrow swdkError instead of returning.
        val localVariableData = when (localVariableResponse) {
            is Response.Success -> localVariableResponse.data
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
        if (String::class == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as String
        }
        // Whichever form the payload takes, it ends up as one String; the text branch is the path
        // that produces this method's result.
        val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
        Logger.verbose("${this}[${(localVariableResponse as Response.Success).id}]", "Response: $localVariableText")
        // The full document goes to the verbose log and to saveResponseTime, just as JSON
        // responses do, before it is returned.
        ApiClient.saveResponseTime(localVariableText)
        // The metadata document is returned as raw text, without JSON decoding
        return localVariableText
    }

}
