package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessAddingRequest
import com.beldeto.swdk.serverapi.models.BuildingAccessListResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import com.beldeto.swdk.serverapi.models.BuildingAccessBulkCreateRequest
import kotlinx.serialization.encodeToString
import com.beldeto.swdk.serverapi.models.BuildingAccessCheckingListResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessCheckingRequest
import kotlinx.serialization.decodeFromString
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingRequest
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingResponseModel
import com.beldeto.swdk.serverapi.models.WiegandCheckingRequest
import com.beldeto.swdk.serverapi.models.WiegandCheckingResponseModel
import kotlin.reflect.KClass
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessSelfEnrollmentRequest
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingRequest
import com.beldeto.swdk.serverapi.models.WalletCredentialSettingResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessSingleUpdatingRequest
import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.models.AppEventDto
import com.beldeto.swdk.serverapi.models.BuildingAccessUpdatePinRequest
import com.beldeto.swdk.serverapi.models.ErrorDetailsResponse
import com.beldeto.swdk.serverapi.models.ErrorResponse
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.nullable
import com.beldeto.swdk.serverapi.models.BuildingAccessUpdatingRequest

/**
 * basePath is a suspend function rather than a string, so it is called again for each request that
 * needs it; updateUserPinUsingPUT calls it every time it runs.
 */
class BuildingAccessApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * Adds building access credentials.
     *
     * @param credentialRequest the credentials to add
     * @param auth the owner the request is made for, if any
     * @return BuildingAccessListResponseModel
     */
    @Throws(ServerException::class)
    suspend fun addUsingPOST(credentialRequest: BuildingAccessAddingRequest, auth: RequestOwner? = null) : BuildingAccessListResponseModel {

        // let only passes the request through; the explicit serializer fixes the JSON shape to
        // BuildingAccessAddingRequest whatever the runtime subtype.
        val localVariableBody = credentialRequest.let { body ->
            json.encodeToString(BuildingAccessAddingRequest.serializer(), body)
        }
        // Starts from an empty map and then adds Content-Type, so the header set is exactly the
        // JSON content type.
        val localVariableHeaders: MutableMap<String,String> = mutableMapOf<String,String>().apply { putAll(emptyMap()); putAll(mapOf("Content-Type" to "application/json")) }
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access",
            headers = localVariableHeaders,
            params = emptyMap()
        )
        // The call number is read once and kept, so the same value goes into the request call
        // below.
        val localVariableCallRequestId = nextNumber
        // The call takes the config, the encoded body, the call number and the owner, in that
        // order.
        val localVariableResponse = request<BuildingAccessListResponseModel>(localVariableConfig, localVariableBody, localVariableCallRequestId, auth)

        // The when lists all five Response subtypes, so it is exhaustive without an else; every
        // branch except Success ends in a throw.
        return when (localVariableResponse) {
            is Response.Success -> {
                // When the target type is the file wrapper, the HttpResponse is handed back
                // unread; only the decoding path below reads the body text.
                if (BuildingAccessListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingAccessListResponseModel
                }
                val data = localVariableResponse.data
                // The body is either still unread or already given as text
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                // The log tag is this instance's string form followed by the response id in
                // brackets, so log lines can be matched to one call.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                // The raw text is logged and saved before decoding, so a body that fails to decode
                // has still been recorded.
                saveResponseTime(responseBody)
                // decodeFromString throws a SerializationException when the text is not valid JSON
                // for the model, and that exception leaves this method unchanged.
                json.decodeFromString(BuildingAccessListResponseModel.serializer(), responseBody)
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     * Create a bulk access
     * @param credentialRequest
     * @return BuildingAccessListResponseModel
     */
    suspend fun bulkCreateUsingPOST(
        credentialRequest: BuildingAccessBulkCreateRequest,
        auth: RequestOwner?
    ): BuildingAccessListResponseModel {
        // The reified encodeToString picks the serializer from the static type
        // BuildingAccessBulkCreateRequest.
        val body = ApiClient.json.encodeToString(credentialRequest)

        // No extra headers of its own; the body is always sent as JSON
        val headers = mutableMapOf<String, String>()
        // Putting an empty map first and then the content type leaves a single entry,
        // Content-Type: application/json.
        headers.putAll(emptyMap())
        headers.putAll(mapOf("Content-Type" to "application/json"))

        val config = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access/bulk",
            headers = headers,
            query = emptyMap()
        )

        // The Response is not branched on here; the result of the overload with two type arguments
        // (body type String, result type BuildingAccessListResponseModel) is returned as it
        // stands.
        return request<String, BuildingAccessListResponseModel>(config, body, auth)
    }

    /**
     * Posts a card-number check request.
     *
     * @param checkingRequest
     * @param auth
     * @return [BuildingAccessCheckingListResponseModel]
     */
    @Throws(ServerException::class)
    suspend fun checkCardNumberUsingPOST(checkingRequest: BuildingAccessCheckingRequest, auth: RequestOwner?) : BuildingAccessCheckingListResponseModel {

        // The reified encodeToString uses the serializer of BuildingAccessCheckingRequest, the
        // declared type of the parameter.
        val localVariableBody = ApiClient.json.encodeToString(checkingRequest)
        // The query map is empty but typed with list values, the same shape that filterUsingGET1
        // fills.
        val localVariableQuery = emptyMap<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access/card-number/check",
            headers = localVariableHeaders,
            query = localVariableQuery,
        )

        // No call number is passed here, unlike addUsingPOST; only config, body and owner go in.
        val localVariableResponse = request<BuildingAccessCheckingListResponseModel>(localVariableConfig, localVariableBody, auth)

        return when (localVariableResponse) {
            is Response.Success -> {
                // The file-wrapper branch returns the response unread; the else branch reads and
                // decodes it.
                if (BuildingAccessCheckingListResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingAccessCheckingListResponseModel
                } else {
                    // Body is either the raw HTTP response or an already-read text
                    val data = localVariableResponse.data
                    // bodyAsText suspends while the body is read; a data value that is neither
                    // HttpResponse nor String would fail this cast with ClassCastException.
                    val text = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $text")
                    // saveResponseTime gets the text before decoding, so it runs even when
                    // decoding then fails.
                    ApiClient.saveResponseTime(text)
                    ApiClient.json.decodeFromString<BuildingAccessCheckingListResponseModel>(text)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
     * Sends the building access check request. Returns [BuildingAccessCheckingListResponseModel]
     *
     * @param auth Represents the owner of the request
     */
    @Throws(ServerException::class)
    suspend fun checkExistsUsingPOST(
        checkingRequest: BuildingAccessCheckingRequest,
        auth: RequestOwner? = null,
    ): BuildingAccessCheckingListResponseModel {
        // The body is typed Any? to match the body parameter of request; its value is always the
        // encoded JSON string.
        val localVariableBody: Any? =
            json.encodeToString(BuildingAccessCheckingRequest.serializer(), checkingRequest)
        // The header map is built inline with the content type as its only entry.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access/check",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = emptyMap()
        )
        // The call number is taken before the call and passed as its id.
        val itemId = nextNumber
        // The cast widens the response to a nullable payload type, so the when branches below name
        // their type arguments with the nullable model.
        val localVariableResponse: Response<BuildingAccessCheckingListResponseModel?> =
            request<BuildingAccessCheckingListResponseModel>(
                localVariableConfig,
                localVariableBody,
                itemId,
                auth
            ) as Response<BuildingAccessCheckingListResponseModel?>

        // Unlike its siblings, this method has no file-wrapper check, so success text is always
        // decoded into the model.
        return when (localVariableResponse) {
            is Response.Success<BuildingAccessCheckingListResponseModel?> -> {
                // The payload is either the unread HTTP response or text already in hand
                val data: Any? = localVariableResponse.data
                val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $responseBody")
                saveResponseTime(responseBody)
                // Decoding uses the explicit serializer, so the result is always a
                // BuildingAccessCheckingListResponseModel or an exception.
                json.decodeFromString(BuildingAccessCheckingListResponseModel.serializer(), responseBody)
            }
            is Response.Redirection<BuildingAccessCheckingListResponseModel?> -> throw NotImplementedError()
            is Response.ClientError<*> -> throw localVariableResponse.swdkError
            is Response.ServerError<BuildingAccessCheckingListResponseModel?> -> throw localVariableResponse.swdkError
            is Response.Informational<BuildingAccessCheckingListResponseModel?> -> throw NotImplementedError()
        }
    }


    /**
     * Self-enrollment Checking.
     * @param checkingRequest
     * @param auth request Owner
     * @return SelfEnrollmentCheckingResponseModel
     */
    suspend fun checkSelfEnrollmentUsingPOST(checkingRequest: SelfEnrollmentCheckingRequest, auth: RequestOwner?) : SelfEnrollmentCheckingResponseModel {

            // The reified encodeToString picks the serializer from SelfEnrollmentCheckingRequest.
            val localVariableBody = json.encodeToString(checkingRequest)

            // The query is typed Map<String, String> here, while most other methods use list
            // values.
            val localVariableQuery = emptyMap<String, String>()
            val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

            val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/access/self-enrollment/check",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            // Config, body and owner are passed positionally, with no call number.
            val localVariableResponse = request<SelfEnrollmentCheckingResponseModel>(
                localVariableConfig,
                localVariableBody, auth
            )

            return when (localVariableResponse) {
                is Response.Success -> {
                    val data = localVariableResponse.data
                    // Generic file-download path: the raw HTTP response is handed back unparsed
                    if (SelfEnrollmentCheckingResponseModel::class == FileResponseBase::class) {
                        return FileResponseBase(data as HttpResponse) as SelfEnrollmentCheckingResponseModel
                    }
                    // The text comes either from reading the HttpResponse or from data already
                    // held as a String.
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                    ApiClient.saveResponseTime(responseBody)
                    // The decoded model is the value of the when and so the method's return value.
                    json.decodeFromString<SelfEnrollmentCheckingResponseModel>(responseBody)
                }

                is Response.ClientError -> throw localVariableResponse.swdkError
                is Response.ServerError -> throw localVariableResponse.swdkError
                is Response.Informational -> TODO()
                is Response.Redirection -> TODO()
            }
        }


    /**
    * Check Badge Number with wiegand
    * 
    * @param checkingRequest  
    * @return WiegandCheckingResponseModel
    */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkWiegandUsingPOST(checkingRequest: WiegandCheckingRequest, auth: RequestOwner?): WiegandCheckingResponseModel {
        // There are no extra headers of its own; this empty map is merged first, so the content
        // type added after it always wins.
        val localVariableHeaders = emptyMap<String, String>()
        // The headers go into a LinkedHashMap, so the merged entries keep their insertion order.
        val config = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/access/wiegand/check",
                headers = LinkedHashMap<String, String>().apply {
                    putAll(localVariableHeaders)
                    putAll(mapOf("Content-Type" to "application/json"))
                },
                query = emptyMap()
        )
        // The body is encoded inline, and auth is passed by name so it binds to the owner
        // parameter without a call number.
        val localVariableResponse = request<WiegandCheckingResponseModel>(
                config,
                json.encodeToString(checkingRequest),
                auth = auth
        )
        return when(localVariableResponse) {
            is Response.Success -> {
                // The class object is compared by identity with FileResponseBase::class to choose
                // between wrapping and decoding.
                val actualType = WiegandCheckingResponseModel::class
                if (actualType == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as WiegandCheckingResponseModel
                } else {
                    // data is read through localVariableResponse each time, so the cast on the
                    // next line is written out explicitly.
                    val responseText = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $responseText")
                    // Save response API time
                    saveResponseTime(responseText)
                    // decodeFromString throws on text that does not fit
                    // WiegandCheckingResponseModel, and that exception leaves this method.
                    val decodeElement = json.decodeFromString<WiegandCheckingResponseModel>(responseText)
                    decodeElement
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }


    /**
     * Fetches the building access list matching the given filters.
     * Null filters are left out of the query.
     * Error responses are thrown as their server exception.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun filterUsingGET1(appleAccessDeviceUdid: kotlin.String?, appleAccessUuid: kotlin.String?, buildingSystemId: kotlin.Long?, cardSystemId: kotlin.Long?, credentialNumber: kotlin.Long?, endDateBefore: kotlin.Long?, hasDummyPeople: kotlin.Boolean?, isNeverExpire: kotlin.Boolean?, limit: kotlin.Int?, order: kotlin.String?, orderBy: kotlin.String?, start: kotlin.Int?, startDateBefore: kotlin.Long?, userId: kotlin.Long?, username: kotlin.String?, virtualCredential: kotlin.String?, windowsHelloCompatible: kotlin.String?, auth: RequestOwner?): BuildingAccessListResponseModel {

        // Every key is always present; a null filter gives an empty list via listOfNotNull. For
        // example, limit = 20 and start = null give "limit" to ["20"] and "start" to [].
        val localVariableQuery = mapOf<String, List<String>>("apple_access_device_udid" to listOfNotNull(appleAccessDeviceUdid), "apple_access_uuid" to listOfNotNull(appleAccessUuid), "building_system_id" to listOfNotNull(buildingSystemId?.toString()), "card_system_id" to listOfNotNull(cardSystemId?.toString()), "credential_number" to listOfNotNull(credentialNumber?.toString()), "end_date_before" to listOfNotNull(endDateBefore?.toString()), "has_dummy_people" to listOfNotNull(hasDummyPeople?.toString()), "is_never_expire" to listOfNotNull(isNeverExpire?.toString()), "limit" to listOfNotNull(limit?.toString()), "order" to listOfNotNull(order?.toString()), "orderBy" to listOfNotNull(orderBy?.toString()), "start" to listOfNotNull(start?.toString()), "start_date_before" to listOfNotNull(startDateBefore?.toString()), "user_id" to listOfNotNull(userId?.toString()), "username" to listOfNotNull(username?.toString()), "virtual_credential" to listOfNotNull(virtualCredential?.toString()), "windows_hello_compatible" to listOfNotNull(windowsHelloCompatible?.toString()))
        val localVariableHeaders = mutableMapOf<String, String>()
        // Both merges add nothing, so this GET sends no headers of its own and no Content-Type, as
        // it has no body.
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())
        // The path carries a template whose braces name the seventeen filter keys; their values
        // travel in the query map.
        val localVariableConfig = RequestConfig(method = RequestMethod.GET, path = "/v3/access/fetch{?apple_access_device_udid,apple_access_uuid,building_system_id,card_system_id,credential_number,end_date_before,has_dummy_people,is_never_expire,limit,order,orderBy,start,start_date_before,user_id,username,virtual_credential,windows_hello_compatible}", headers = localVariableHeaders, query = localVariableQuery)

        // No body is passed, only the config and, by name, the owner.
        val localVariableResponse = request<BuildingAccessListResponseModel>(
            localVariableConfig,
            auth = auth,
        )

        // This when only keeps Success; any other subtype throws here, so the code below handles
        // successful data only.
        val localVariableSuccess = when (localVariableResponse) {
            is Response.Success -> localVariableResponse
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        val localVariableData: Any? = localVariableSuccess.data
        // The target class is held as KClass<*> so it can be compared with
        // FileResponseBase::class.
        val localVariableType: KClass<*> = BuildingAccessListResponseModel::class
        // When the target is the file wrapper, the HttpResponse is returned unread and the
        // decoding below is skipped.
        if (localVariableType == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as BuildingAccessListResponseModel
        }

        // Success data is either the raw HTTP response or an already read body
        val localVariableBody = if (localVariableData is HttpResponse) {
            localVariableData.bodyAsText()
        } else {
            localVariableData as String
        }
        Logger.verbose("${this}[${localVariableSuccess.id}]", "Response: $localVariableBody")
        ApiClient.saveResponseTime(localVariableBody)
        // Decoding uses the explicit serializer; text that does not fit the model throws out of
        // this method.
        return ApiClient.json.decodeFromString(BuildingAccessListResponseModel.serializer(), localVariableBody)
    }


    /**
     * Fetches one access entry by its numeric id. Result handling is left to handleResponse on the
     * returned Response, not branched on here.
     */
    suspend fun getByKeyUsingGET(accessId: Long, auth: RequestOwner?): BuildingAccessResponseModel {
        val localVariablePath = "/v3/access/{accessId}"
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        // Adding an empty map to the content-type map gives a read-only map with that single
        // entry.
        val localVariableHeaders: Map<String, String> =
            emptyMap<String, String>() + mapOf("Content-Type" to "application/json")
        // Arguments are positional in the order method, path, headers, query. The placeholder is
        // replaced textually, so accessId 42 gives /v3/access/42.
        val reqConfig = RequestConfig(
            RequestMethod.GET,
            localVariablePath.replace("{accessId}", "$accessId"),
            localVariableHeaders,
            localVariableQuery
        )
        return request<BuildingAccessResponseModel>(reqConfig, auth = auth).handleResponse()
    }


    /**
     * Self-enroll in building access
     * @param selfEnrollmentRequest Self-enrollment information
     * @param auth owner of the request, used when reporting errors
     * @return BuildingAccessResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun selfEnrollmentUsingPOST(selfEnrollmentRequest: BuildingAccessSelfEnrollmentRequest, auth: RequestOwner?): BuildingAccessResponseModel {
        // The reified encodeToString uses the serializer of BuildingAccessSelfEnrollmentRequest.
        val localVariableBody = ApiClient.json.encodeToString(selfEnrollmentRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Merging an empty map and then the content type leaves only Content-Type:
        // application/json.
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/access/self-enrollment",
            localVariableHeaders,
            localVariableQuery
        )

        // Named arguments bind config, body and owner, with no call number.
        val localVariableResponse = request<BuildingAccessResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> {
                if (BuildingAccessResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingAccessResponseModel
                } else {
                    // The payload is either the raw HTTP response or an already prepared JSON string
                    val localVariableText = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                    ApiClient.saveResponseTime(localVariableText)
                    // The reified decodeFromString picks the serializer from
                    // BuildingAccessResponseModel.
                    ApiClient.json.decodeFromString<BuildingAccessResponseModel>(localVariableText)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }


    /**
     * Sync wallet credential
     * @param credentialId
     * @param request
     * @param auth  (optional)
     * @return WalletCredentialSettingResponseModel
     */
    suspend fun syncWalletCredentialUsingPOST(credentialId: kotlin.Long, request: AppWalletCredentialSettingRequest, auth: RequestOwner?) : WalletCredentialSettingResponseModel {
        // The parameter named request is only the body model. The call below writes this.request
        // to reach the inherited function.
        val localVariableBody = json.encodeToString(request)

        val localVariableQuery = emptyMap<String, List<String>>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            put("Content-Type", "application/json")
        }

        // The placeholder is built as "{" + "credentialId" + "}", so credentialId 7 gives
        // /v3/access/7/wallet-setting.
        val localVariableConfig = RequestConfig(
                RequestMethod.POST,
                "/v3/access/{credentialId}/wallet-setting".replace("{" + "credentialId" + "}", "$credentialId"),
                localVariableHeaders,
                localVariableQuery
        )

        // Sends the request, maps error responses to exceptions and decodes the body
        return this.request<WalletCredentialSettingResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        ).handleResponse()
    }


    /**
     * Sends a PUT that updates a single credential and decodes the server's answer.
     * Client and server errors are thrown as their mapped errors.
     */
    @Throws(ServerException::class)
    suspend fun updateSingleCredentialUsingPUT(credentialId: Long, updatingRequest: BuildingAccessSingleUpdatingRequest, auth: RequestOwner?) : BuildingAccessResponseModel {
        // The suppression applies to the body value declared on the next line.
        @Suppress("NAME_SHADOWING")
        val body = json.encodeToString(BuildingAccessSingleUpdatingRequest.serializer(), updatingRequest)
        // The query map is mutable but stays empty.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The arguments are named, so query may come before headers. credentialId 15 gives the
        // path /v3/access/15.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/access/{credentialId}".replace("{credentialId}", credentialId.toString()),
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The call number is read once and passed as the call id.
        val updateSingleCredentialUsingPUTId = nextNumber

        // super.request names the ApiClient implementation directly.
        val localResponse = super.request<BuildingAccessResponseModel>(localVariableConfig, body, updateSingleCredentialUsingPUTId, auth)
        // The error branches come after Informational and Redirection here; order does not matter
        // because each subtype matches exactly one branch.
        return when (localResponse) {
            is Response.Success -> {
                if (BuildingAccessResponseModel::class == FileResponseBase::class) {
                    // File responses wrap the raw HTTP response instead of decoding JSON
                    FileResponseBase(localResponse.data as HttpResponse) as BuildingAccessResponseModel
                } else {
                    val data = localResponse.data
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localResponse.id}]", "Response: $responseBody")
                    saveResponseTime(responseBody)
                    // The explicit serializer decodes into BuildingAccessResponseModel; text that
                    // does not fit throws out of the method.
                    json.decodeFromString(BuildingAccessResponseModel.serializer(), responseBody)
                }
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localResponse.swdkError
            is Response.ServerError -> throw localResponse.swdkError
        }
    }


    /**
     * Updates the PIN of a user through the building access endpoint.
     */
    @Suppress("LocalVariableName", "unchecked_cast")
    suspend fun updateUserPinUsingPUT(updatePinRequest: BuildingAccessUpdatePinRequest, auth: RequestOwner?): BuildingAccessResponseModel {
        // The config is not passed to request. Its method, path and headers are read below to
        // build the HTTP call by hand.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/access/user-pin",
            headers = mutableMapOf(
                "Content-Type" to "application/json"
            ),
            query = emptyMap(),
        )

        // The call number is used as the id of the Response built below, so the log tags carry it.
        val id = nextNumber
        // The body is encoded with the explicit serializer before the URL is built.
        val localVariableBody = json.encodeToString(BuildingAccessUpdatePinRequest.serializer(), updatePinRequest)

        // Join base path and request path with exactly one slash between them
        val localVariableBasePath = basePath()
        // The split keeps the text before any "{?" query template. This path has none, so split
        // returns it whole as element 0.
        val localVariablePath = localVariableConfig.path.split("{?")[0]
        // With no slash on either side, one is added; "api" and "v3/x" give "api/v3/x".
        val localVariableUrl = when {
            !localVariableBasePath.endsWith("/") && !localVariablePath.startsWith("/") -> "$localVariableBasePath/"
            // With a slash on both sides, the base loses its last one; "api/" and
            // "/v3/access/user-pin" give "api/v3/access/user-pin".
            localVariableBasePath.endsWith("/") && localVariablePath.startsWith("/") -> localVariableBasePath.substringBeforeLast("/")
            else -> localVariableBasePath
        } + localVariablePath

        // The builder sets the joined URL, the method, each config header and the encoded JSON
        // body.
        val localVariableRequest = buildRequestData {
            url(localVariableUrl)
            // The enum name, for example PUT, is parsed into the Ktor HttpMethod of the same name.
            method = HttpMethod.parse(localVariableConfig.method.name)
            localVariableConfig.headers.forEach { (key, value) -> header(key, value) }
            setBody(localVariableBody)
        }

        // The statement runs on the shared httpClient, and execute returns the HttpResponse
        // whatever its status.
        val response = HttpStatement(localVariableRequest, httpClient).execute()

        // isSuccess covers status 200 through 299; the raw response is stored as data and read
        // later.
        val responseWrapper = if (response.status.isSuccess()) {
            Response.Success<Any?>(
                id = id,
                data = response
            )
        } else {
            // The error body is read once here, so the log, both decoding attempts and ClientError
            // can all use the same text.
            val statusCode = response.status.value
            val errorBody = response.bodyAsText()
            // Every non-2xx status is logged at debug level with its code and body.
            Logger.debug (
                tag = "$this[$id]",
                message = "Exception[$tag] -> StatusCode = $statusCode, Error = $errorBody"
            )

            // Status 500 to 599 maps straight to a ServerError without parsing the body; every
            // other failing status goes through body parsing.
            when (statusCode) {
                in 500..599 -> {
                    // Only 504 gets the timeout code and a fixed message; for example, 502 gets
                    // the unhandled code and "Server Error Code: 502".
                    if (statusCode == 504) {
                        val code = ServerErrorCode.ERROR_PROCESS_TIMEOUT
                        Response.ServerError(
                            swdkError = ServerException(
                                code = code,
                                httpCode = statusCode
                            ),
                            message = "504 Gateway Time-out"
                        )
                    } else {
                        val code = ServerErrorCode.ERROR_EXCEPTION_UNHANDLED
                        Response.ServerError(
                            swdkError = ServerException(
                                code = code,
                                httpCode = statusCode
                            ),
                            message = "Server Error Code: $statusCode"
                        )
                    }
                }
                else -> {
                    // appEventDto stays null unless the body decodes as ErrorDetailsResponse with
                    // an appEvent.
                    var appEventDto: AppEventDto? = null
                    try {
                        // Any Throwable from this decode is caught and ignored, so the
                        // ErrorResponse path below is taken instead.
                        appEventDto = json.decodeFromString<ErrorDetailsResponse>(errorBody).appEvent
                    } catch (_: Throwable) {

                    }
                    // With an app event, the exception carries the code found from it, the status,
                    // the owner's account and user ids, the decoded event properties, the request
                    // URL and the sent body.
                    val exception = if (appEventDto != null) {
                        ServerException(
                            ServerErrorCode.find(appEventDto),
                            statusCode,
                            auth?.accountId,
                            auth?.userId,
                            json.decodeFromString(AppEventProperties.serializer().nullable, appEventDto.properties.toString()),
                            response.call.request.url.toString(),
                            localVariableBody.toString()
                        )
                    } else {
                        // If the body is not an ErrorResponse either, an ErrorResponse holding
                        // "Unknown" is used instead.
                        val errorResponse = try {
                            json.decodeFromString<ErrorResponse>(errorBody)
                        } catch (_: Throwable) {
                            ErrorResponse("Unknown")
                        }
                        Logger.debug(
                            tag = "$this[$id]",
                            message = "Error = $errorResponse"
                        )
                        // The code is looked up from the error message text, and the exception
                        // carries only that code and the status.
                        val code = ServerErrorCode.findByMessage(errorResponse.error)
                        ServerException(code = code, httpCode = statusCode)
                    }

                    // 400 is checked first, so it never reaches the 401..499 branch. 300..399
                    // becomes Redirection and 401..499 becomes ClientError. Any other status, such
                    // as 600 and up, is thrown as ResponseException with the error body.
                    when (statusCode) {
                        400 -> {
                            // A 400 whose code is NOT_FOUND is turned into a success whose data is
                            // JSON text instead of a thrown error.
                            if (exception.code == ServerErrorCode.NOT_FOUND) {
                                Response.Success<Any?>(
                                    data = when (BuildingAccessResponseModel::class.simpleName == "List") {
                                        true -> "[]"
                                        else -> "{}"
                                    }
                                )
                            } else Response.ClientError<Any?>(
                                body = errorBody,
                                swdkError = exception
                            )
                        }
                        in 300..399 -> Response.Redirection(
                            swdkError = exception
                        )
                        in 401..499 -> Response.ClientError(
                            body = errorBody,
                            swdkError = exception
                        )
                        else -> throw ResponseException(response, errorBody)
                    }
                }
            }
        }

        // From here on the wrapper is handled the same way as the Response in the other methods;
        // Redirection, including 3xx mapped above, ends in NotImplementedError.
        return when (responseWrapper) {
            is Response.Success -> {
                if (BuildingAccessResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(responseWrapper.data as HttpResponse) as BuildingAccessResponseModel
                } else {
                    // Data is the HttpResponse for real successes, or the "{}" string from the
                    // NOT_FOUND case.
                    val data = when (responseWrapper.data is HttpResponse) {
                        true -> (responseWrapper.data as HttpResponse).bodyAsText()
                        false -> responseWrapper.data as String
                    }
                    Logger.verbose(
                        tag = "$this[${responseWrapper.id}]",
                        message = "Response: $data"
                    )
                    // Save runs before decoding, so it also sees the "{}" text of the NOT_FOUND
                    // case.
                    saveResponseTime(data)

                    // decodeFromString throws if the text does not fit
                    // BuildingAccessResponseModel, and that exception leaves this method.
                    json.decodeFromString(BuildingAccessResponseModel.serializer(), data)
                }
            }
            is Response.ClientError -> throw responseWrapper.swdkError
            is Response.ServerError -> throw responseWrapper.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }


    /**
     * Change building access.
     * @param credentialRequest
     * @param auth the owner that has sent the request
     * @return BuildingAccessListResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun updateUsingPUT1(credentialRequest: BuildingAccessUpdatingRequest, auth: RequestOwner?): BuildingAccessListResponseModel {
        // The explicit serializer fixes the body shape to BuildingAccessUpdatingRequest.
        val localVariableBody = json.encodeToString(BuildingAccessUpdatingRequest.serializer(), credentialRequest)

        // PUT on the same path that addUsingPOST uses with POST, with only the JSON content type.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/access",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // The local name shadows the inherited property; reading it once means the same value is
        // passed as the call id.
        val nextNumber = ApiClient.nextNumber

        // Config, body, call number and owner are passed in that order.
        val localVariableResponse = request<BuildingAccessListResponseModel>(
            localVariableConfig,
            localVariableBody,
            nextNumber,
            auth
        )

        // Client and server errors throw their swdkError; Informational and Redirection throw
        // NotImplementedError.
        return when (localVariableResponse) {
            is Response.Success -> {
                if (BuildingAccessListResponseModel::class == FileResponseBase::class) {
                    (localVariableResponse.data as HttpResponse).let { FileResponseBase(it) as BuildingAccessListResponseModel }
                } else {
                    // let branches on the data's runtime type: it reads an HttpResponse body,
                    // otherwise it casts the data to String.
                    val responseBody = localVariableResponse.data.let { if (it is HttpResponse) it.bodyAsText() else it as String }
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: ${responseBody}")
                    saveResponseTime(responseBody)
                    // The reified decodeFromString picks the serializer of
                    // BuildingAccessListResponseModel; invalid text throws out of this method.
                    json.decodeFromString<BuildingAccessListResponseModel>(responseBody)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
