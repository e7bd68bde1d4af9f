/*
 * Wraps six GET endpoints under /v3/organization as suspend calls built on ApiClient, and each
 * method follows the same sequence: build a query map and a header map, wrap them in a
 * RequestConfig, send it through request under a fresh request number, then turn the reply into a
 * typed model. Failed replies are sorted inside the handler lambda given to request. 5xx codes
 * become a ServerError without looking at the body, while other codes have their body parsed into
 * a ServerException, first from an app-event payload and then from a plain error message. A 400
 * whose error resolves to NOT_FOUND is turned into a success carrying an empty JSON object, so the
 * caller gets a decoded model instead of an exception. Client and server errors are rethrown as
 * their ServerException, and successful bodies are logged, passed to saveResponseTime and decoded
 * with the shared json instance.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AuthenOrgResponseModel
import com.beldeto.swdk.serverapi.models.CompanyResponseListModel
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import com.beldeto.swdk.serverapi.models.Resource
import com.beldeto.swdk.serverapi.models.ResponseEntity
import com.beldeto.swdk.serverapi.models.SynchronizeResponseModel
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString

/**
 * basePath is a suspend supplier handed straight to ApiClient, so the base address is resolved
 * there rather than stored here; this class keeps no fields of its own, and every method builds
 * its request from its arguments alone.
 */
class OrganizationApi(basePath: suspend () -> String) : ApiClient(basePath) {


    /**
     * Authenticate user to an organization
     *
     * @param orgId org_id
     * @param location location
     * @param otpAtLogin otp_at_login
     * @return [AuthenOrgResponseModel]
     */
    suspend fun authenticateToOrgUsingGET(
        orgId: Long,
        location: kotlin.String? = null,
        otpAtLogin: kotlin.String? = null,
        auth: RequestOwner? = null
    ): AuthenOrgResponseModel {
        // Each optional argument becomes a list: listOfNotNull turns null into an empty list and
        // "x" into listOf("x"), so both keys are always present in the map and only supplied
        // values carry content.
        val localVariableQuery = mapOf(
            "location" to listOfNotNull(location),
            "otp_at_login" to listOfNotNull(otpAtLogin)
        )
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        // Only the {org_id} placeholder is replaced here; for orgId = 42 the path becomes
        // "/v3/organization/authenticate/42{?location,otp_at_login}", with the query template left
        // in the string and the actual values travelling in the query map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/organization/authenticate/{org_id}{?location,otp_at_login}".replace("{org_id}", "$orgId"),
            query = localVariableQuery,
            headers = headers
        )
        // The number is taken once and reused in every debug log tag of this call, in the form
        // "$this[$requestId]", so the lines written for one request can be matched together.
        val requestId = ApiClient.nextNumber
        val response: Response<*> =
            request(localVariableConfig, requestId, auth) {
                val statusCode = it.status.value
                // The body is read a single time into errString, and that same text feeds both
                // decode attempts, the debug log and the ClientError payload.
                val errString = it.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[${this.tag}] -> StatusCode = $statusCode, Error = ${errString}"
                )
                // 5xx codes are handled before any body parsing, so a server error's body never
                // affects its code: 504 maps to ERROR_PROCESS_TIMEOUT, and any other, e.g. 502,
                // maps to ERROR_EXCEPTION_UNHANDLED with the message "Server Error Code: 502".
                when (statusCode) {
                    in 500..599 -> {
                        if (statusCode == 504) {
                            Response.ServerError<Nothing>(
                                null, "504 Gateway Time-out",
                                ServerException(
                                    code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode
                                )
                            )
                        } else {
                            Response.ServerError<Nothing>(
                                null, "Server Error Code: ${statusCode}",
                                ServerException(
                                    code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode
                                )
                            )
                        }
                    }

                    else -> {
                        // runCatching wraps only the ErrorDetailsResponse decode, so a body of
                        // another shape, or an empty one, gives null here and falls through to the
                        // ErrorResponse attempt after the elvis.
                        val exception: ServerException = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errString).appEvent
                        }.getOrNull()?.let { appEvent ->
                            val code = ServerErrorCode.find(appEvent)
                            // appEvent.properties is turned back into text and decoded as a
                            // nullable AppEventProperties; this decode sits outside runCatching,
                            // so properties text that does not parse throws out of the handler
                            // instead of reaching the fallback.
                            val properties = json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                appEvent.properties.toString()
                            )
                            // With no auth, both account and user ids are null; the URL of the
                            // call's request is stored too, so the exception records which
                            // endpoint produced it.
                            ServerException(
                                code,
                                statusCode,
                                auth?.accountId,
                                auth?.userId,
                                properties,
                                it.call.request.url.toString(),
                                null
                            )
                        } ?: run {
                            // When no app event was found, the body is tried as a plain
                            // ErrorResponse; if that also fails the message defaults to "Unknown",
                            // and findByMessage maps whatever message results to a
                            // ServerErrorCode.
                            val error =
                                runCatching { json.decodeFromString(ErrorResponse.serializer(), errString) }
                                    .getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(ServerErrorCode.findByMessage(error.error), statusCode)
                        }
                        // The exact 400 case must stay before the 400..499 range, or the NOT_FOUND
                        // shortcut would never be reached; codes outside 300..499 that get here,
                        // such as 1xx or 2xx, are thrown as ResponseException with the body text.
                        when (statusCode) {
                            400 -> {
                                // A not-found error is answered with an empty result
                                if (exception.code == ServerErrorCode.NOT_FOUND) {
                                    // AuthenOrgResponseModel's simple name is not "List", so the
                                    // synthetic body is "{}", which then goes through the same
                                    // logging and decoding as a real reply.
                                    Response.Success(if (AuthenOrgResponseModel::class.simpleName == "List") "[]" else "{}")
                                } else {
                                    Response.ClientError(errString, swdkError = exception)
                                }
                            }

                            in 300..399 -> {
                                Response.Redirection<Nothing>(exception)
                            }

                            in 400..499 -> {
                                Response.ClientError(errString, swdkError = exception)
                            }

                            else -> {
                                throw ResponseException(
                                    it,
                                    errString
                                )
                            }
                        }
                    }
                }
            }
        // ClientError and ServerError are rethrown as the ServerException built in the handler, so
        // for example a 404 reaches the caller as a ServerException with the status code and the
        // error code read from its body; only Success continues.
        val success = when (response) {
            is Response.Success -> response
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
        if (AuthenOrgResponseModel::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(success.data as HttpResponse) as AuthenOrgResponseModel
        }
        // success.data is either the live HttpResponse of a normal reply, whose body is read here,
        // or the String "{}" from the NOT_FOUND shortcut, which return@let passes on unchanged.
        return success.data.let {
            val data = it as? HttpResponse ?: return@let it as String
            data.bodyAsText()
        }.also { res ->
            Logger.verbose("$this[${success.id}]", "Response: $res")
            // saveResponseTime is given the body text, and this happens for real replies and for
            // the synthetic "{}" alike.
            saveResponseTime(res)
        }.let {
            // A body that does not fit AuthenOrgResponseModel makes decodeFromString throw here,
            // and that error reaches the caller as a serialization failure rather than as a
            // ServerException.
            json.decodeFromString<AuthenOrgResponseModel>(it)
        }
    }

    /**
     * Load organizations matching the given filters
     *
     * @param buildingSystemKey building_system_key
     * @param companyOwnerKey company_owner_key
     * @param filter filter
     * @param name name
     * @param status status
     * @param statuses statuses
     * @param universalCredSupport universal_cred_support
     * @return [CompanyResponseListModel]
     */
    suspend fun fetchOrganizationsUsingGET(
        buildingSystemKey: Long? = null,
        companyOwnerKey: Long? = null,
        filter: kotlin.String? = null,
        name: kotlin.String? = null,
        status: kotlin.String? = null,
        statuses: Array<kotlin.String>? = null,
        universalCredSupport: kotlin.Boolean? = null,
        auth: RequestOwner? = null
    ): CompanyResponseListModel {
        // Numbers and booleans are sent as their toString text, e.g. companyOwnerKey = 7 gives
        // ["7"] and universalCredSupport = true gives ["true"]; statuses is the only array and
        // goes through toMultiValue with the "multi" format instead of listOfNotNull.
        val localVariableQuery = mapOf(
            "building_system_key" to listOfNotNull(buildingSystemKey?.toString()),
            "company_owner_key" to listOfNotNull(companyOwnerKey?.toString()),
            "filter" to listOfNotNull(filter),
            "name" to listOfNotNull(name),
            "status" to listOfNotNull(status),
            "statuses" to toMultiValue(statuses, "multi"),
            "universal_cred_support" to listOfNotNull(universalCredSupport?.toString())
        )
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        // No placeholder needs replacing, so the path string is passed on with its whole {?...}
        // query template intact, and all seven filters travel in the query map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/organization/fetch{?building_system_key,company_owner_key,filter,name,status,statuses,universal_cred_support}",
            query = localVariableQuery,
            headers = headers
        )
        val requestId = ApiClient.nextNumber
        val response: Response<*> =
            request(localVariableConfig, requestId, auth) {
                val statusCode = it.status.value
                val errString = it.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[${this.tag}] -> StatusCode = $statusCode, Error = ${errString}"
                )
                // A 503 from the search reaches the caller as a ServerException with
                // ERROR_EXCEPTION_UNHANDLED, never as an empty result, because the 5xx branch does
                // not check for NOT_FOUND.
                when (statusCode) {
                    in 500..599 -> {
                        if (statusCode == 504) {
                            Response.ServerError<Nothing>(
                                null, "504 Gateway Time-out",
                                ServerException(
                                    code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode
                                )
                            )
                        } else {
                            Response.ServerError<Nothing>(
                                null, "Server Error Code: ${statusCode}",
                                ServerException(
                                    code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode
                                )
                            )
                        }
                    }

                    else -> {
                        // The two error paths differ in what they read: ServerErrorCode.find works
                        // from the whole app event, while the fallback uses only a message string,
                        // and which path runs depends only on whether the body decodes as
                        // ErrorDetailsResponse with an app event.
                        val exception: ServerException = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errString).appEvent
                        }.getOrNull()?.let { appEvent ->
                            val code = ServerErrorCode.find(appEvent)
                            val properties = json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                appEvent.properties.toString()
                            )
                            ServerException(
                                code,
                                statusCode,
                                auth?.accountId,
                                auth?.userId,
                                properties,
                                it.call.request.url.toString(),
                                null
                            )
                        } ?: run {
                            // The ErrorResponse("Unknown") default means this block always yields
                            // an exception, so exception is set before the status switch in every
                            // case.
                            val error =
                                runCatching { json.decodeFromString(ErrorResponse.serializer(), errString) }
                                    .getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(ServerErrorCode.findByMessage(error.error), statusCode)
                        }
                        when (statusCode) {
                            400 -> {
                                // A not-found error is answered with an empty result
                                if (exception.code == ServerErrorCode.NOT_FOUND) {
                                    // For a 400 carrying NOT_FOUND, the search yields "{}" rather
                                    // than "[]", since CompanyResponseListModel's simple name is
                                    // not "List"; the decode below then builds the model from an
                                    // empty object.
                                    Response.Success(if (CompanyResponseListModel::class.simpleName == "List") "[]" else "{}")
                                } else {
                                    Response.ClientError(errString, swdkError = exception)
                                }
                            }

                            in 300..399 -> {
                                Response.Redirection<Nothing>(exception)
                            }

                            in 400..499 -> {
                                Response.ClientError(errString, swdkError = exception)
                            }

                            else -> {
                                throw ResponseException(
                                    it,
                                    errString
                                )
                            }
                        }
                    }
                }
            }
        val success = when (response) {
            is Response.Success -> response
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
        if (CompanyResponseListModel::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(success.data as HttpResponse) as CompanyResponseListModel
        }
        // The body text is read only after the response was classified as a success, so the
        // verbose log and saveResponseTime see the list text exactly as received.
        return success.data.let {
            val data = it as? HttpResponse ?: return@let it as String
            data.bodyAsText()
        }.also { res ->
            Logger.verbose("$this[${success.id}]", "Response: $res")
            saveResponseTime(res)
        }.let {
            json.decodeFromString<CompanyResponseListModel>(it)
        }
    }

    /**
     * Get Company logo via mediaCode
     *
     * @param mediaCode mediaCode
     * @param height Height size
     * @param width Width size
     * @return [Resource]
     */
    @Throws(ServerException::class)
    suspend fun getCompanyLogoUsingGET(
        mediaCode: kotlin.String,
        height: kotlin.Int? = null,
        width: kotlin.Int? = null,
        auth: RequestOwner? = null
    ): Resource {
        // height and width are optional sizes, and passing only width = 120 yields "height" to []
        // and "width" to ["120"].
        val localVariableQuery = mapOf(
            "height" to listOfNotNull(
                height?.toString()
            ),
            "width" to listOfNotNull(
                width?.toString()
            )
        )
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        // mediaCode is inserted into the path as given, with no encoding in this method; mediaCode
        // "abc" gives "/v3/organization/logo/abc{?height,width}".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/organization/logo/{media_code}{?height,width}".replace("{media_code}", "$mediaCode"),
            query = localVariableQuery,
            headers = headers
        )
        val requestId = ApiClient.nextNumber
        val response: Response<*> =
            request(localVariableConfig, requestId, auth) {
                val statusCode = it.status.value
                val errString = it.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[${this.tag}] -> StatusCode = $statusCode, Error = ${errString}"
                )
                when (statusCode) {
                    in 500..599 -> {
                        if (statusCode == 504) {
                            Response.ServerError<Nothing>(
                                null, "504 Gateway Time-out",
                                ServerException(
                                    code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode
                                )
                            )
                        } else {
                            Response.ServerError<Nothing>(
                                null, "Server Error Code: ${statusCode}",
                                ServerException(
                                    code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode
                                )
                            )
                        }
                    }

                    else -> {
                        // The account and user ids of the caller end up in the exception only when
                        // the body carries an app event; the message-only fallback builds the
                        // exception from a code and the status code alone.
                        val exception: ServerException = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errString).appEvent
                        }.getOrNull()?.let { appEvent ->
                            val code = ServerErrorCode.find(appEvent)
                            val properties = json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                appEvent.properties.toString()
                            )
                            ServerException(
                                code,
                                statusCode,
                                auth?.accountId,
                                auth?.userId,
                                properties,
                                it.call.request.url.toString(),
                                null
                            )
                        } ?: run {
                            val error =
                                runCatching { json.decodeFromString(ErrorResponse.serializer(), errString) }
                                    .getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(ServerErrorCode.findByMessage(error.error), statusCode)
                        }
                        when (statusCode) {
                            400 -> {
                                // A not-found error is answered with an empty result
                                if (exception.code == ServerErrorCode.NOT_FOUND) {
                                    // Resource's simple name is not "List", so a NOT_FOUND logo
                                    // gives "{}" and the caller receives a Resource decoded from
                                    // an empty object instead of an exception.
                                    Response.Success(if (Resource::class.simpleName == "List") "[]" else "{}")
                                } else {
                                    Response.ClientError(errString, swdkError = exception)
                                }
                            }

                            in 300..399 -> {
                                Response.Redirection<Nothing>(exception)
                            }

                            in 400..499 -> {
                                Response.ClientError(errString, swdkError = exception)
                            }

                            else -> {
                                throw ResponseException(
                                    it,
                                    errString
                                )
                            }
                        }
                    }
                }
            }
        // A 401 or 403 for the logo ends here as a thrown ServerException, built from whichever of
        // the two body formats matched.
        val success = when (response) {
            is Response.Success -> response
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
        if (Resource::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(success.data as HttpResponse) as Resource
        }
        return success.data.let {
            val data = it as? HttpResponse ?: return@let it as String
            data.bodyAsText()
        }.also { res ->
            Logger.verbose("$this[${success.id}]", "Response: $res")
            saveResponseTime(res)
        }.let {
            // The decoded Resource comes from the same json instance used for error bodies, so its
            // decode settings match those used for ErrorDetailsResponse and ErrorResponse.
            json.decodeFromString<Resource>(it)
        }
    }

    /**
     * Get company resource by media_code
     *
     * @param mediaCode media_code
     * @return [Resource]
     */
    @Throws(ServerException::class)
    suspend fun getCompanyResourceUsingGET(
        mediaCode: kotlin.String,
        auth: RequestOwner? = null
    ): Resource {

        // This endpoint has no query parameters, so an empty map is passed as the query.
        val localVariableQuery = mapOf<String, List<String>>()
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        // Unlike the methods with query parameters, this one sets Content-Type to
        // application/json, even though the GET carries no body.
        headers["Content-Type"] = "application/json"
        // mediaCode "m1" gives "/v3/organization/media/resource/m1"; there is no query template in
        // this path.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/organization/media/resource/{media_code}".replace("{media_code}", "$mediaCode"),
            query = localVariableQuery,
            headers = headers
        )
        val requestId = ApiClient.nextNumber
        val response: Response<*> =
            request(localVariableConfig, requestId, auth) {
                val statusCode = it.status.value
                val errString = it.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[${this.tag}] -> StatusCode = $statusCode, Error = ${errString}"
                )
                when (statusCode) {
                    in 500..599 -> {
                        if (statusCode == 504) {
                            Response.ServerError<Nothing>(
                                null, "504 Gateway Time-out",
                                ServerException(
                                    code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode
                                )
                            )
                        } else {
                            Response.ServerError<Nothing>(
                                null, "Server Error Code: ${statusCode}",
                                ServerException(
                                    code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode
                                )
                            )
                        }
                    }

                    else -> {
                        // Apart from the path, the reply handling here is the same as in
                        // getCompanyLogoUsingGET, so both media calls report errors through the
                        // same codes.
                        val exception: ServerException = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errString).appEvent
                        }.getOrNull()?.let { appEvent ->
                            val code = ServerErrorCode.find(appEvent)
                            val properties = json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                appEvent.properties.toString()
                            )
                            ServerException(
                                code,
                                statusCode,
                                auth?.accountId,
                                auth?.userId,
                                properties,
                                it.call.request.url.toString(),
                                null
                            )
                        } ?: run {
                            val error =
                                runCatching { json.decodeFromString(ErrorResponse.serializer(), errString) }
                                    .getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(ServerErrorCode.findByMessage(error.error), statusCode)
                        }
                        when (statusCode) {
                            400 -> {
                                // A not-found error is answered with an empty result
                                if (exception.code == ServerErrorCode.NOT_FOUND) {
                                    // A NOT_FOUND resource decodes from "{}", the same
                                    // empty-object body that the logo call produces for a missing
                                    // logo.
                                    Response.Success(if (Resource::class.simpleName == "List") "[]" else "{}")
                                } else {
                                    Response.ClientError(errString, swdkError = exception)
                                }
                            }

                            in 300..399 -> {
                                Response.Redirection<Nothing>(exception)
                            }

                            in 400..499 -> {
                                Response.ClientError(errString, swdkError = exception)
                            }

                            else -> {
                                throw ResponseException(
                                    it,
                                    errString
                                )
                            }
                        }
                    }
                }
            }
        // Every non-success outcome leaves this method as an exception: ServerException for 4xx
        // and 5xx results, or the ResponseException thrown earlier inside the handler.
        val success = when (response) {
            is Response.Success -> response
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
        if (Resource::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(success.data as HttpResponse) as Resource
        }
        return success.data.let {
            val data = it as? HttpResponse ?: return@let it as String
            data.bodyAsText()
        }.also { res ->
            Logger.verbose("$this[${success.id}]", "Response: $res")
            // The response time is recorded only after a success, so failed calls never reach
            // saveResponseTime.
            saveResponseTime(res)
        }.let {
            json.decodeFromString<Resource>(it)
        }
    }

    /**
     * Request OTP at login
     *
     * @param orgId org_id
     * @return [ResponseEntity]
     */
    @Throws(ServerException::class)
    suspend fun requestOtpAtLoginUsingGET(orgId: kotlin.String, auth: RequestOwner? = null): ResponseEntity {

        // orgId is a String here, unlike authenticateToOrgUsingGET which takes a Long, so whatever
        // text is passed goes into the path unchanged.
        val localVariableQuery = mapOf<String, List<String>>()
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        // Content-Type is set to application/json here too, in the same way as for the media
        // resource call.
        headers["Content-Type"] = "application/json"
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/organization/otp/{org_id}".replace("{org_id}", "$orgId"),
            query = localVariableQuery,
            headers = headers
        )
        val requestId = ApiClient.nextNumber
        val response: Response<*> =
            request(localVariableConfig, requestId, auth) {
                val statusCode = it.status.value
                val errString = it.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[${this.tag}] -> StatusCode = $statusCode, Error = ${errString}"
                )
                when (statusCode) {
                    in 500..599 -> {
                        // A timeout on the OTP request is reported as ERROR_PROCESS_TIMEOUT only
                        // when the reply status is exactly 504; other gateway codes such as 502
                        // fall into ERROR_EXCEPTION_UNHANDLED.
                        if (statusCode == 504) {
                            Response.ServerError<Nothing>(
                                null, "504 Gateway Time-out",
                                ServerException(
                                    code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode
                                )
                            )
                        } else {
                            Response.ServerError<Nothing>(
                                null, "Server Error Code: ${statusCode}",
                                ServerException(
                                    code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode
                                )
                            )
                        }
                    }

                    else -> {
                        val exception: ServerException = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errString).appEvent
                        }.getOrNull()?.let { appEvent ->
                            val code = ServerErrorCode.find(appEvent)
                            val properties = json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                appEvent.properties.toString()
                            )
                            ServerException(
                                code,
                                statusCode,
                                auth?.accountId,
                                auth?.userId,
                                properties,
                                it.call.request.url.toString(),
                                null
                            )
                        } ?: run {
                            val error =
                                runCatching { json.decodeFromString(ErrorResponse.serializer(), errString) }
                                    .getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(ServerErrorCode.findByMessage(error.error), statusCode)
                        }
                        when (statusCode) {
                            400 -> {
                                // A not-found error is answered with an empty result
                                if (exception.code == ServerErrorCode.NOT_FOUND) {
                                    // For this request a 400 with NOT_FOUND becomes a success that
                                    // decodes ResponseEntity from "{}", so the caller cannot tell
                                    // it apart from a reply that returned an empty object.
                                    Response.Success(if (ResponseEntity::class.simpleName == "List") "[]" else "{}")
                                } else {
                                    Response.ClientError(errString, swdkError = exception)
                                }
                            }

                            in 300..399 -> {
                                Response.Redirection<Nothing>(exception)
                            }

                            in 400..499 -> {
                                Response.ClientError(errString, swdkError = exception)
                            }

                            else -> {
                                throw ResponseException(
                                    it,
                                    errString
                                )
                            }
                        }
                    }
                }
            }
        // A 3xx reply produces a Redirection above, and this when does not give it a value.
        val success = when (response) {
            is Response.Success -> response
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
        if (ResponseEntity::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(success.data as HttpResponse) as ResponseEntity
        }
        return success.data.let {
            val data = it as? HttpResponse ?: return@let it as String
            data.bodyAsText()
        }.also { res ->
            Logger.verbose("$this[${success.id}]", "Response: $res")
            saveResponseTime(res)
        }.let {
            // The decoded ResponseEntity is returned directly, and no further check of its
            // contents is made here.
            json.decodeFromString<ResponseEntity>(it)
        }
    }

    /**
     * Synchronize organizations
     *
     * @param hasUniversal has_universal
     * @param withoutReader without_reader
     * @return [SynchronizeResponseModel]
     */
    suspend fun synchronizeUsingGET(
        hasUniversal: kotlin.Boolean? = null,
        withoutReader: kotlin.Boolean? = null,
        auth: RequestOwner? = null
    ): SynchronizeResponseModel {
        // Both flags are optional; hasUniversal = false still sends ["false"], while null sends an
        // empty list, so false and absent stay distinct.
        val localVariableQuery = mapOf(
            "has_universal" to listOfNotNull(hasUniversal?.toString()),
            "without_reader" to listOfNotNull(withoutReader?.toString())
        )
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/organization/sync{?has_universal,without_reader}",
            query = localVariableQuery,
            headers = headers
        )
        val requestId = ApiClient.nextNumber
        val response: Response<*> =
            request(localVariableConfig, requestId, auth) {
                val statusCode = it.status.value
                val errString = it.bodyAsText()
                Logger.debug(
                    "$this[$requestId]",
                    "Exception[${this.tag}] -> StatusCode = $statusCode, Error = ${errString}"
                )
                // Among 5xx codes only 504 is singled out as a timeout; a 500 gets
                // ERROR_EXCEPTION_UNHANDLED with the message "Server Error Code: 500".
                when (statusCode) {
                    in 500..599 -> {
                        if (statusCode == 504) {
                            Response.ServerError<Nothing>(
                                null, "504 Gateway Time-out",
                                ServerException(
                                    code = ServerErrorCode.ERROR_PROCESS_TIMEOUT,
                                    httpCode = statusCode
                                )
                            )
                        } else {
                            Response.ServerError<Nothing>(
                                null, "Server Error Code: ${statusCode}",
                                ServerException(
                                    code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED,
                                    httpCode = statusCode
                                )
                            )
                        }
                    }

                    else -> {
                        val exception: ServerException = runCatching {
                            json.decodeFromString(ErrorDetailsResponse.serializer(), errString).appEvent
                        }.getOrNull()?.let { appEvent ->
                            val code = ServerErrorCode.find(appEvent)
                            val properties = json.decodeFromString(
                                AppEventProperties.serializer().nullable,
                                appEvent.properties.toString()
                            )
                            // The request URL stored here includes whatever query values were
                            // sent, so the exception shows which flags were in effect.
                            ServerException(
                                code,
                                statusCode,
                                auth?.accountId,
                                auth?.userId,
                                properties,
                                it.call.request.url.toString(),
                                null
                            )
                        } ?: run {
                            val error =
                                runCatching { json.decodeFromString(ErrorResponse.serializer(), errString) }
                                    .getOrNull() ?: ErrorResponse("Unknown")
                            Logger.debug("$this[$requestId]", "Error = $error")
                            ServerException(ServerErrorCode.findByMessage(error.error), statusCode)
                        }
                        when (statusCode) {
                            400 -> {
                                // A not-found error is answered with an empty result
                                if (exception.code == ServerErrorCode.NOT_FOUND) {
                                    Response.Success(if (SynchronizeResponseModel::class.simpleName == "List") "[]" else "{}")
                                } else {
                                    Response.ClientError(errString, swdkError = exception)
                                }
                            }

                            in 300..399 -> {
                                Response.Redirection<Nothing>(exception)
                            }

                            in 400..499 -> {
                                Response.ClientError(errString, swdkError = exception)
                            }

                            else -> {
                                throw ResponseException(
                                    it,
                                    errString
                                )
                            }
                        }
                    }
                }
            }
        // Only a Success yields a value; the two error kinds throw the ServerException attached to
        // them in the handler.
        val success = when (response) {
            is Response.Success -> response
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
        if (SynchronizeResponseModel::class == FileResponseBase::class) {
            @Suppress("UNCHECKED_CAST")
            return FileResponseBase(success.data as HttpResponse) as SynchronizeResponseModel
        }
        return success.data.let {
            val data = it as? HttpResponse ?: return@let it as String
            data.bodyAsText()
        }.also { res ->
            Logger.verbose("$this[${success.id}]", "Response: $res")
            // Synchronization replies are logged in full at verbose level before decoding, so the
            // raw text is available even when the decode below fails.
            saveResponseTime(res)
        }.let {
            // The decode uses the reified SynchronizeResponseModel type, so the model's own
            // serializer decides which fields the body must contain.
            json.decodeFromString<SynchronizeResponseModel>(it)
        }
    }

}
