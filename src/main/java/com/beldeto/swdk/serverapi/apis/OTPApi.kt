/*
 * Sends one-time-password requests to a server as JSON POST calls and turns the replies into typed
 * models. Every public method follows the same pipeline. It serializes the request model with the
 * shared ApiClient.json instance and builds a RequestConfig with a fixed path and a JSON content
 * type. It then passes both to the inherited request call along with the optional RequestOwner and
 * branches on the returned Response. On success the body text is logged, passed to
 * ApiClient.saveResponseTime and decoded into the method's return type, while client and server
 * errors are rethrown as the error object the response carries.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BaseOtpRequest
import com.beldeto.swdk.serverapi.models.MessageResourceResponseModel
import com.beldeto.swdk.serverapi.models.OtpCheckCallingStatusRequest
import com.beldeto.swdk.serverapi.models.OtpMakeCallRequest
import com.beldeto.swdk.serverapi.models.OtpMakeCallResponseModel
import com.beldeto.swdk.serverapi.models.OtpRequest
import com.beldeto.swdk.serverapi.models.SignupOtpCheckCallingStatusRequest
import com.beldeto.swdk.serverapi.models.SignupOtpMakeCallRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * basePath is a suspending supplier handed unchanged to ApiClient; this class holds no state of
 * its own and adds only endpoint methods on top of the inherited request call.
 */
class OTPApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * To check otp
     *
     * @param otpRequest
     * @return SuccessMessageResponseModel
     */
    suspend fun checkRequestOtpUsingPOST(otpRequest: BaseOtpRequest, auth: RequestOwner? = null): SuccessMessageResponseModel {
        // encodeToString picks its serializer from the declared type BaseOtpRequest, not the
        // runtime subclass passed in, so subclass fields reach the body only if BaseOtpRequest's
        // serializer is polymorphic.
        val localVarBody = ApiClient.json.encodeToString(otpRequest)

        // The map stays empty, since all input for this endpoint travels in the JSON body.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        // A fresh header map is built per call, so nothing is shared between requests, and the
        // content type matches the JSON string produced above.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        // The path is relative and begins with /v3/otp, like every endpoint in this class.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/otp/check",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // auth is forwarded as given, so with the null default the call goes out without a
        // RequestOwner; the body is still decoded by hand below.
        val response = request<SuccessMessageResponseModel>(
            localVariableConfig,
            localVarBody,
            auth
        )

        // The when is used as an expression with no else branch, so it must cover every Response
        // subtype, and adding a subtype makes this stop compiling until a branch is added.
        return when (response) {
            is Response.Success<SuccessMessageResponseModel> -> {
                // The success payload is either the raw HTTP response or an already-read body string
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The tag joins this object's toString with the response id, so log lines from
                // concurrent calls can be matched to their request.
                Logger.verbose("${this}[${response.id}]", "Response: $body")
                // The body is handed over before decoding, so saveResponseTime runs even when the
                // decode on the next line throws.
                ApiClient.saveResponseTime(body)
                // decodeFromString throws if the body does not fit SuccessMessageResponseModel,
                // and that exception propagates to the caller uncaught.
                ApiClient.json.decodeFromString<SuccessMessageResponseModel>(body)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * Check calling status
     *
     * @param request
     * @return MessageResourceResponseModel
     */
    suspend fun checkSIDStatusUsingPOST(request: OtpCheckCallingStatusRequest, auth: RequestOwner? = null): MessageResourceResponseModel {
        // Here the declared type is OtpCheckCallingStatusRequest, so that type's serializer writes
        // the body.
        val localVarBody = ApiClient.json.encodeToString(request)

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        // This endpoint returns the same response model as the signup variant at
        // /v3/otp/sign-up/sid-status; only the request model and path differ.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/otp/sid-status",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // Nothing is caught here: a ClientError or ServerError outcome below becomes a thrown
        // swdkError for the caller to handle.
        val response = request<MessageResourceResponseModel>(
            localVariableConfig,
            localVarBody,
            auth
        )

        // Only the Success branch yields a value, and both error branches end the call by
        // throwing.
        return when (response) {
            is Response.Success<MessageResourceResponseModel> -> {
                val data = response.data
                // bodyAsText is a suspending read of the HTTP body, one reason every endpoint
                // method is declared suspend.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // The same string that was logged and passed to saveResponseTime is decoded, so
                // the verbose log shows exactly what was parsed.
                ApiClient.json.decodeFromString<MessageResourceResponseModel>(body)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * To request call to phone number
     *
     * @param otpRequest
     * @return OtpMakeCallResponseModel
     */
    suspend fun requestMakeCallUsingPOST(otpRequest: OtpMakeCallRequest, auth: RequestOwner? = null): OtpMakeCallResponseModel {
        // The reply model OtpMakeCallResponseModel is shared with signUpRequestMakeCallUsingPOST,
        // so callers handle both results the same way.
        val localVarBody = ApiClient.json.encodeToString(otpRequest)

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        // This path differs from the signup call only by the missing sign-up segment.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/otp/make-call",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<OtpMakeCallResponseModel>(
            localVariableConfig,
            localVarBody,
            auth
        )

        // The type argument on Success must match the one given to request above, or this branch
        // would not line up with the decoded model.
        return when (response) {
            is Response.Success<OtpMakeCallResponseModel> -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${response.id}]", "Response: $body")
                // saveResponseTime is given the body string rather than a time value, so whatever
                // it records comes from the response content.
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString<OtpMakeCallResponseModel>(body)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * To request otp
     *
     * @param otpRequest
     * @return SuccessMessageResponseModel
     */
    suspend fun requestOtpUsingPOST(otpRequest: OtpRequest, auth: RequestOwner? = null): SuccessMessageResponseModel {
        // requestOtpUsingPOST and checkRequestOtpUsingPOST return the same
        // SuccessMessageResponseModel, so a caller tells the two results apart only by which
        // method it called.
        val localVarBody = ApiClient.json.encodeToString(otpRequest)

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        // /v3/otp is the bare prefix that every other path in this class extends.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/otp",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<SuccessMessageResponseModel>(
            localVariableConfig,
            localVarBody,
            auth
        )

        return when (response) {
            is Response.Success<SuccessMessageResponseModel> -> {
                val data = response.data
                // When data is not an HttpResponse, it is taken to be the body already read as a
                // String.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // Decoding happens last, after logging and timing, so a malformed body is still
                // visible in the verbose log.
                ApiClient.json.decodeFromString<SuccessMessageResponseModel>(body)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * Check signup calling status
     *
     * @param request
     * @return MessageResourceResponseModel
     */
    suspend fun signUpCheckSIDStatusUsingPOST(request: SignupOtpCheckCallingStatusRequest, auth: RequestOwner? = null): MessageResourceResponseModel {
        // The signup variant takes its own SignupOtpCheckCallingStatusRequest, so its JSON fields
        // follow that model rather than OtpCheckCallingStatusRequest.
        val localVarBody = ApiClient.json.encodeToString(request)

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        // The sign-up segment is the only difference from the path used by
        // checkSIDStatusUsingPOST.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/otp/sign-up/sid-status",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<MessageResourceResponseModel>(
            localVariableConfig,
            localVarBody,
            auth
        )

        // Errors carry no decoded model here; the caller receives swdkError instead of a
        // MessageResourceResponseModel.
        return when (response) {
            is Response.Success<MessageResourceResponseModel> -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // For example, a body that logs as Response: {...} is parsed by the same
                // ApiClient.json instance used to encode the request.
                ApiClient.json.decodeFromString<MessageResourceResponseModel>(body)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }

    /**
     * To request call to phone number for signup
     *
     * @param request
     * @return OtpMakeCallResponseModel
     */
    suspend fun signUpRequestMakeCallUsingPOST(request: SignupOtpMakeCallRequest, auth: RequestOwner? = null): OtpMakeCallResponseModel {
        // The request model is SignupOtpMakeCallRequest, while the reply type is the same
        // OtpMakeCallResponseModel used by requestMakeCallUsingPOST.
        val localVarBody = ApiClient.json.encodeToString(request)

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        // The sign-up segment separates this call from the plain make-call endpoint.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/otp/sign-up/make-call",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        val response = request<OtpMakeCallResponseModel>(
            localVariableConfig,
            localVarBody,
            auth
        )

        // As in every method here, success returns a decoded model, and client or server errors
        // end the call with a thrown swdkError.
        return when (response) {
            is Response.Success<OtpMakeCallResponseModel> -> {
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("${this}[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                // Whatever the server returns must decode as OtpMakeCallResponseModel; otherwise
                // the decode exception reaches the caller.
                ApiClient.json.decodeFromString<OtpMakeCallResponseModel>(body)
            }
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }
}
