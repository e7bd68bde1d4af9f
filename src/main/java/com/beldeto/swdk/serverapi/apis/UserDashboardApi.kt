/*
 * Wraps five GET endpoints of a per-user dashboard on top of ApiClient. Each method builds a query
 * map and a path with the user key filled in, then calls the inherited request function with an
 * optional RequestOwner. A successful payload is read as text, logged, passed to
 * ApiClient.saveResponseTime and then decoded with the shared ApiClient.json into the method's
 * model. Client and server error responses rethrow the swdkError they carry. The class keeps no
 * state of its own, so calls are independent and need no particular order.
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
import com.beldeto.swdk.serverapi.models.SensorUsedResponseResponseModel
import com.beldeto.swdk.serverapi.models.UserAuthenticationModel
import com.beldeto.swdk.serverapi.models.UserDeviceAuthenticationResponseModel
import com.beldeto.swdk.serverapi.models.UserNumberOfTransactionsResponseModel
import com.beldeto.swdk.serverapi.models.UserTransactionStatisticResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The basePath supplier is a suspend function and is handed unchanged to ApiClient; this class
 * declares no fields.
 */
class UserDashboardApi(basePath: suspend () -> String): ApiClient(basePath) {

    /**
     * Both time bounds are required and sent as decimal strings, while userKey goes into the path
     * instead of the query; positional callers must pass endAt before startAt.
     */
    @Throws(ServerException::class)
    suspend fun getTopSensorsUsedUsingGET(endAt: Long, startAt: Long, userKey: Long, auth: RequestOwner? = null) : SensorUsedResponseResponseModel {
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "endAt" to listOf(endAt.toString()),
            "startAt" to listOf(startAt.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Only the {userKey} placeholder is substituted here, so userKey 42 gives
        // "/v3/dashboard/user/42/top-sensors-used{?endAt,startAt}" with the query template left as
        // it is in the path handed to RequestConfig.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/dashboard/user/{userKey}/top-sensors-used{?endAt,startAt}".replace("{" + "userKey" + "}", userKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The null second argument means no request body is sent, and auth is forwarded as given,
        // including null.
        val localVarResponse = request<SensorUsedResponseResponseModel>(localVariableConfig, null, auth)

        // The when is used as an expression over the Response subtypes, so each branch must either
        // yield the model or throw.
        return when (localVarResponse) {
            is Response.Success -> {
                // This branch is taken only when the expected model class is FileResponseBase
                // itself, in which case the raw HttpResponse is wrapped without its body being
                // read.
                if (SensorUsedResponseResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as SensorUsedResponseResponseModel
                } else {
                    // Success data is either the raw HttpResponse or an already read body string
                    val data = localVarResponse.data
                    // Data that is neither an HttpResponse nor a String fails the cast with a
                    // ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    // The log tag joins this instance's string form with the response id, so log
                    // lines from one call can be matched to each other.
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                    // This runs before decoding, so it receives the body even when decoding then
                    // fails.
                    ApiClient.saveResponseTime(body)
                    // kotlinx.serialization throws a SerializationException here if the body does
                    // not fit the model's serializer.
                    ApiClient.json.decodeFromString(SensorUsedResponseResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * targetDate is optional; when it is null, listOfNotNull gives an empty list, so the key stays
     * in the map with no value.
     */
    @Throws(ServerException::class)
    suspend fun getUserAuthenticationUsingGET(userKey: Long, targetDate: Long? = null, auth: RequestOwner? = null) : UserAuthenticationModel {
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "targetDate" to listOfNotNull(targetDate?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/dashboard/user/{userKey}/authentication{?targetDate}".replace("{" + "userKey" + "}", userKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVarResponse = request<UserAuthenticationModel>(localVariableConfig, null, auth)

        return when (localVarResponse) {
            is Response.Success -> {
                // Same check as in the other methods: the wrapping path runs only when the model
                // type is FileResponseBase.
                if (UserAuthenticationModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as UserAuthenticationModel
                } else {
                    // Success data is either the raw HttpResponse or an already read body string
                    val data = localVarResponse.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                    // Called before decoding, as in the other methods, so the saved data does not
                    // depend on the model parsing.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(UserAuthenticationModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * chartTimeFrame is nullable but has no default, so callers must pass it, even as null, before
     * the required endAt, startAt and userKey. This number-authentications endpoint decodes into
     * UserNumberOfTransactionsResponseModel.
     */
    @Throws(ServerException::class)
    suspend fun getUserAuthenticationsUsingGET(chartTimeFrame: String?, endAt: Long, startAt: Long, userKey: Long, auth: RequestOwner? = null) : UserNumberOfTransactionsResponseModel {
        // A null chartTimeFrame becomes an empty list, while both time bounds are always sent.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "chartTimeFrame" to listOfNotNull(chartTimeFrame),
            "endAt" to listOf(endAt.toString()),
            "startAt" to listOf(startAt.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/dashboard/user/{userKey}/number-authentications{?chartTimeFrame,endAt,startAt}".replace("{" + "userKey" + "}", userKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVarResponse = request<UserNumberOfTransactionsResponseModel>(localVariableConfig, null, auth)

        return when (localVarResponse) {
            is Response.Success -> {
                if (UserNumberOfTransactionsResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as UserNumberOfTransactionsResponseModel
                } else {
                    // Success data is either the raw HttpResponse or an already read body string
                    val data = localVarResponse.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(UserNumberOfTransactionsResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Both time bounds are optional and independent, so either one, both or neither can be left
     * out, and userKey is the only positional parameter required.
     */
    @Throws(ServerException::class)
    suspend fun getUserDeviceAuthenticatedUsingGET(userKey: Long, endAt: Long? = null, startAt: Long? = null, auth: RequestOwner? = null) : UserDeviceAuthenticationResponseModel {
        // Each null bound maps to an empty list; with endAt 100 and startAt null, the map is endAt
        // to ["100"] and startAt to [].
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "endAt" to listOfNotNull(endAt?.toString()),
            "startAt" to listOfNotNull(startAt?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/dashboard/user/{userKey}/device{?endAt,startAt}".replace("{" + "userKey" + "}", userKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVarResponse = request<UserDeviceAuthenticationResponseModel>(localVariableConfig, null, auth)

        return when (localVarResponse) {
            is Response.Success -> {
                if (UserDeviceAuthenticationResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as UserDeviceAuthenticationResponseModel
                } else {
                    // Success data is either the raw HttpResponse or an already read body string
                    val data = localVarResponse.data
                    // The same text extraction as in the other methods, covering both a raw
                    // HttpResponse and a body that has already been read.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(UserDeviceAuthenticationResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Same parameter shape as getUserAuthenticationsUsingGET, but it calls the number-transactions
     * endpoint and decodes into UserTransactionStatisticResponseModel.
     */
    @Throws(ServerException::class)
    suspend fun getUserNumberOfTransactionsUsingGET(chartTimeFrame: String?, endAt: Long, startAt: Long, userKey: Long, auth: RequestOwner? = null) : UserTransactionStatisticResponseModel {
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "chartTimeFrame" to listOfNotNull(chartTimeFrame),
            "endAt" to listOf(endAt.toString()),
            "startAt" to listOf(startAt.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Only the path segment differs from the number-authentications request; query keys and
        // substitution are the same.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/dashboard/user/{userKey}/number-transactions{?chartTimeFrame,endAt,startAt}".replace("{" + "userKey" + "}", userKey.toString()),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The type argument passed to request matches the model decoded below, so both steps use
        // the same type.
        val localVarResponse = request<UserTransactionStatisticResponseModel>(localVariableConfig, null, auth)

        return when (localVarResponse) {
            is Response.Success -> {
                if (UserTransactionStatisticResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVarResponse.data as HttpResponse) as UserTransactionStatisticResponseModel
                } else {
                    // Success data is either the raw HttpResponse or an already read body string
                    val data = localVarResponse.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // The decoded model is the method's return value; a decoding failure leaves
                    // the method with an exception instead of a partial result.
                    ApiClient.json.decodeFromString(UserTransactionStatisticResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
