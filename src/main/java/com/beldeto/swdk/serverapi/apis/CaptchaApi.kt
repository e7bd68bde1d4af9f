/*
 * Wraps three captcha endpoints as suspend calls over the shared ApiClient request machinery. Each
 * method builds a RequestConfig with a JSON Content-Type header and an empty query map, putting
 * the captcha key into the path where the route needs it. The config goes to request together with
 * the optional RequestOwner. The returned Response is then mapped: Success yields the decoded
 * body, client and server errors rethrow their swdkError, and informational or redirection
 * outcomes throw NotImplementedError. The class adds no state of its own beyond the basePath
 * supplier handed to ApiClient.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CaptchaResponseModel
import com.beldeto.swdk.serverapi.models.CaptchaVerificationRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import kotlinx.serialization.encodeToString

import kotlin.NotImplementedError

/**
 * The base path is a suspending supplier rather than a fixed string, so its value is whatever the
 * caller's lambda returns.
 */
class CaptchaApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
     * v3/captcha/{captchaKey}
     *
     * @param captchaKey The captcha key
     * @return CaptchaResponseModel
     */
    suspend fun getCaptchaUsingGET(captchaKey: kotlin.Long, auth : RequestOwner? = null): CaptchaResponseModel {

        // The query map stays empty; the only parameter travels in the path.
        val headers = mutableMapOf<String, String>()
        val query = mutableMapOf<String, String>()
        headers.putAll(
            mapOf(
                "Content-Type" to "application/json"
            )
        )

        // The key is rendered with its plain string form, so captchaKey 42 gives "/v3/captcha/42"
        // and a negative key keeps its minus sign.
        val requestConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/captcha/{captchaKey}".replace("{" + "captchaKey" + "}", "$captchaKey"),
            headers,
            query
        )

        val call = request<CaptchaResponseModel>(requestConfig = requestConfig, auth = auth)

        // Only Success returns a value; every other branch throws, so callers must be ready to
        // catch swdkError and NotImplementedError.
        return when (call) {
            is Response.Success -> call.body()
            is Response.ClientError -> throw call.swdkError
            is Response.ServerError -> throw call.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

    }

    /**
     * v3/captcha/{captchaKey}/refresh
     *
     * @param captchaKey The captcha key
     * @return CaptchaResponseModel
     */
    suspend fun refreshCaptchaUsingGET(captchaKey: kotlin.Long, auth: RequestOwner? = null): CaptchaResponseModel {
        val headers = mutableMapOf<String, String>()
        val query = mutableMapOf<String, String>()
        headers.putAll(
            mapOf(
                "Content-Type" to "application/json"
            )
        )

        // Same substitution as the fetch route, so captchaKey 42 gives "/v3/captcha/42/refresh".
        val requestConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/captcha/{captchaKey}/refresh".replace("{" + "captchaKey" + "}", "$captchaKey"),
            headers,
            query
        )

        val call = request<CaptchaResponseModel>(requestConfig = requestConfig, auth = auth)

        return when (call) {
            is Response.Success -> call.body()
            is Response.ClientError -> throw call.swdkError
            is Response.ServerError -> throw call.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

    }

    /**
     * v3/captcha/verify
     *
     * @param captchaVerificationRequest The captchaVerificationRequest
     * @return SuccessMessageResponseModel
     */
    suspend fun verifyCaptchaUsingPOST(
        captchaVerificationRequest: CaptchaVerificationRequest,
        auth: RequestOwner? = null
    ): SuccessMessageResponseModel {

        // The request body is sent as an already encoded JSON string
        val body = ApiClient.json.encodeToString(captchaVerificationRequest)
        val headers = mutableMapOf<String, String>()
        val query = mutableMapOf<String, String>()
        headers.putAll(
            mapOf(
                "Content-Type" to "application/json"
            )
        )

        // The path has no placeholders, so all request data travels in the body.
        val requestConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/captcha/verify",
            headers,
            query
        )
        // bodyData carries the pre-encoded JSON text, not the request object itself.
        val call =
            request<SuccessMessageResponseModel>(
                requestConfig = requestConfig,
                bodyData = body,
                auth = auth
            )

        // Same mapping as the other calls, but a successful result decodes to a
        // SuccessMessageResponseModel.
        return when (call) {
            is Response.Success -> call.body()
            is Response.ClientError -> throw call.swdkError
            is Response.ServerError -> throw call.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }

    }

}
