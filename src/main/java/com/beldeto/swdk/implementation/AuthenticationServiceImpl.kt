/*
 * Adapts the contract's callback-style authentication API to the application-layer services. Every
 * public method wraps one blocking service call in ScopesExt.runOnIO and hands the resulting
 * (value, error) pair to the caller's callback. Most calls convert domain results to model types
 * with Mapper.map inside the IO block; getAccountStatus maps in the callback instead. The methods
 * that request activation codes, OTPs and phone calls also reinterpret the pair before passing it
 * on: an error that carries the SUCCESS code becomes plain success, and a returned captcha is
 * either forwarded or turned into an error.
 */
package com.beldeto.swdk.implementation

import android.content.Context
import android.webkit.WebView
import com.beldeto.swdk.application.services.AuthenticationService as ApplicationAuthenticationService
import com.beldeto.swdk.application.services.UserService
import com.beldeto.swdk.contract.AuthenticationService
import com.beldeto.swdk.domain.entities.authentication.PhoneCallEnum
import com.beldeto.swdk.model.Account
import com.beldeto.swdk.model.AuthenticationInfo
import com.beldeto.swdk.model.AuthenticationType
import com.beldeto.swdk.model.Captcha
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.PhoneCallResult
import com.beldeto.swdk.model.SWDKAccountStatus
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt
import lorsavel.SWDKErrorCode

class AuthenticationServiceImpl : AuthenticationService {
    /**
     * By lazy, the singleton is fetched on first use instead of at construction, and Kotlin's
     * default lazy initialisation is synchronised across threads.
     */
    private val service: ApplicationAuthenticationService by lazy { ApplicationAuthenticationService.instance }
    private val userService: UserService by lazy { UserService.instance }
    override fun activateAccount(userIdentifier: String, password: String, pin: String, callback: (String?, ErrorDetail?) -> Unit) {
        // The service result is a String and reaches the callback unmapped, as it does in every
        // String-returning method here.
        ScopesExt.runOnIO({ service.activateAccount(userIdentifier, password, pin) }, callback = callback)
    }

    override fun activateDevice(
        accountId: String,
        pin: String,
        callback: (String?, ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({ service.activateDevice(accountId, pin) }, callback = callback)
    }

    /**
     * Both activateDeviceFromLink and activateFromUrl call the same service method with the same
     * argument, so they behave identically.
     */
    override fun activateDeviceFromLink(urlData: String, callback: (String?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            service.activateDeviceFromLink(urlData)
        }, callback)
    }

    override fun activateFromUrl(urlData: String, callback: (String?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({ service.activateDeviceFromLink(urlData) }, callback = callback)
    }

    /**
     * Delegates to activateAccountChecking and maps its result to the model AuthenticationInfo.
     */
    override fun activeChecking(userIdentifier: String, pin: String, callback: (AuthenticationInfo?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            service.activateAccountChecking(userIdentifier, pin).map()
        }, callback = callback)
    }

    override fun authenticateWithEmail(email: String, password: String, callback: (Account?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({ service.authenticateWithEmail(email, password).map() }, callback = callback)
    }

    override fun authenticateWithGoogleOauthToken(email: String, googleToken: String, callback: (Account?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            service.authenticateWithGoogleOauthToken(email, googleToken).map()
        }, callback = callback)
    }

    override fun authenticateWithOAuthToken(
        email: String,
        token: String,
        callback: (Account?, ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            (
                service
                    .authenticateWithOAuthToken(
                        email, token
                    )
            ).map()
        }, callback = callback)
    }

    /**
     * The two authenticateWithSaml overloads differ only in passing a WebView or a Context through
     * to the service.
     */
    override fun authenticateWithSaml(username: String, pin: String, webview: WebView, callback: (String?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO(block = { service.authenticateWithSaml(username, pin, webview) }, callback = callback)
    }

    override fun authenticateWithSaml(username: String, pin: String, context: Context, callback: (String?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO(block = { service.authenticateWithSaml(username, pin, context) }, callback = callback)
    }


    override fun changeUserPassword(username: String, oldPassword: String, newPassword: String, callback: (ErrorDetail?) -> Unit) {
        // changePassword's return value is dropped, so the caller learns only whether an error
        // occurred.
        ScopesExt.runOnIO({ userService.changePassword(username, oldPassword, newPassword) }) { _, error ->
            callback(error)
        }
    }

    override fun completeDelegatedAuthSession(
        authContext: String,
        authResult: String,
        callback: (Boolean?, ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            service.completeDelegatedAuthSession(
                authContext, authResult
            )
        }, callback = callback)
    }

    override fun getAccountStatus(userIdentifier: String, callback: (SWDKAccountStatus?, ErrorDetail?) -> Unit) {
        // Unlike most methods, mapping happens in the callback after runOnIO finishes, and a null
        // result stays null instead of being mapped.
        ScopesExt.runOnIO({ service.getAccountStatus(userIdentifier) }) { result, error ->
            callback(result?.let { it.map() }, error)
        }
    }

    override fun getAuthenticationInfo(email: String, callback: (AuthenticationInfo?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({ service.getAuthenticationInfo(email).map() }, callback = callback)
    }

    override fun getOAuthToken(
        username: String,
        context: Context,
        extraState: String?,
        callback: (String?, ErrorDetail?) -> Unit
    ) {
        // A null extraState is sent as an empty string, so the service cannot tell null from "".
        ScopesExt.runOnIO(block = { service.getOAuthToken(username, context, extraState.orEmpty()) }, callback = callback)
    }

    override fun getOAuthToken(
        username: String,
        context: Context,
        callback: (String?, ErrorDetail?) -> Unit
    ) {
        // This overload omits extraState entirely rather than passing an empty one.
        ScopesExt.runOnIO(block = { service.getOAuthToken(username, context) }, callback = callback)
    }

    override fun getOAuthToken(
        username: String,
        webview: WebView,
        callback: (String?, ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO(
            block = { service.getOAuthToken(username, webview) },
            callback = callback
        )
    }

    override fun getPhoneCallStatus(phoneNumber: String, callback: (PhoneCallResult?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO(block = { service.getPhoneCallStatus(phoneNumber).map() }, callback = callback)
    }

    override fun prepareDelegatedAuthSession(userIdentifier: String, callback: (String?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({ service.prepareDelegatedAuthSession(userIdentifier) }, callback = callback)
    }

    override fun refreshCaptcha(userIdentifier: String, callback: (Captcha?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({ service.refreshCaptcha(userIdentifier).map() }, callback)
    }

    override fun registerAccount(email: String, firstName: String, lastName: String, countryCode: Long, callback: (Account?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            (
                service
                    .registerAccount(
                        email, firstName, lastName, countryCode
                    )
            ).map()
        }, callback = callback)
    }

    override fun registerDevice(userIdentifier: String, password: String, type: AuthenticationType, callback: (Account?, ErrorDetail?) -> Unit) {
        // The service receives the identifier with type.suffix appended, so one identifier
        // registered under types with different suffixes yields different usernames. The type
        // itself is also mapped to the service's own enum.
        ScopesExt.runOnIO({
            (
                service
                    .registerDevice(
                        userIdentifier + type.suffix,
                        password,
                        type.map()
                    )
            ).map()
        }, callback)
    }

    override fun requestNewActivationCode(accountId: String, captchaCode: String?, callback: (Captcha?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({ service.requestNewActivationCode(accountId, captchaCode!!).map() }) { captcha, error ->
            // A SUCCESS code can arrive as an error detail; report it as plain success.
            when {
                // Error codes are decimal text holding an enum ordinal, the same form that
                // requestOtpCodeForPhoneNumber builds for CAPTCHA_REQUIRE, so comparing against
                // SUCCESS.ordinal detects a success reported as an error. This branch is checked
                // first, so such a result yields (null, null) even if a captcha also came back.
                error != null && error.code.toInt() == SWDKErrorCode.SUCCESS.ordinal -> {
                    callback(null, null)
                }
                // Any captcha is forwarded without the error.
                captcha != null -> {
                    callback(captcha, null)
                }
                else -> {
                    // Here the captcha is null, so the caller gets (null, error), or (null, null)
                    // when the service also returned no error.
                    callback(captcha, error)
                }
            }
        }
    }

    override fun requestOtpCodeForPhoneNumber(phoneNumber: String, captchaCode: String?, callback: (Captcha?, ErrorDetail?) -> Unit) {

        ScopesExt.runOnIO({
            // This overload forwards a caller-supplied captcha code, which may be null, and
            // applies the same three-way rule as requestNewActivationCode.
            service.requestOtpCodeForPhoneNumber(phoneNumber, captchaCode).map()
        }) { captcha, swdkError ->
            when {
                swdkError != null && swdkError.code.toInt() == SWDKErrorCode.SUCCESS.ordinal -> {
                    callback(null, null)
                }
                captcha != null -> {
                    callback(captcha, null)
                }
                else -> {
                    callback(captcha, swdkError)
                }
            }
        }
    }

    /**
     * This overload has no captcha in its callback, so a captcha from the service is reported as a
     * CAPTCHA_REQUIRE error instead.
     */
    override fun requestOtpCodeForPhoneNumber(phoneNumber: String, callback: (ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            // Passing null means no captcha answer is attached to the request.
            service.requestOtpCodeForPhoneNumber(phoneNumber, null).map()
        }) { captcha, swdkError ->
            when {
                swdkError != null && swdkError.code.toInt() == SWDKErrorCode.SUCCESS.ordinal -> {
                    callback(null)
                }
                // A returned captcha means it has to be solved before an OTP is sent.
                captcha != null -> {
                    // The error code is built as the ordinal's decimal string, matching how the
                    // SUCCESS checks read codes back.
                    callback(ErrorDetail(SWDKErrorCode.CAPTCHA_REQUIRE.ordinal.toString()))
                }
                else -> {
                    // This covers both a real error and the case where neither captcha nor error
                    // arrived, which gives callback(null).
                    callback(swdkError)
                }
            }
        }
    }

    override fun requestPhoneCallForOtpCode(
        phoneNumber: String,
        captchaCode: String?,
        callback: (Captcha?, PhoneCallResult?, ErrorDetail?) -> Unit
    ) {
        // The raw result is not mapped; its captcha and phoneCallResult fields are read in the
        // callback and turned into at most one of the three callback values.
        ScopesExt.runOnIO({
            service
                .requestPhoneCallForOtpCode(
                    phoneNumber, captchaCode
                )
        }, callback = { data, swdkError ->
            val result = data?.captcha
            val phoneCallResult = data?.phoneCallResult

            when {
                // Any error wins here, including one carrying the SUCCESS code, which this method
                // does not translate, unlike the OTP and activation methods.
                swdkError != null -> {
                    callback(null, null, swdkError)
                }
                // Both later outcomes require data.captcha to be non-null; when it is null, the
                // else branch reports nothing even if a phone call result exists.
                result != null -> {
                    // A non-empty image takes precedence, and the captcha is rebuilt from its
                    // image and voice strings. swdkError is null on this path.
                    if (result.base64Image.isNotEmpty()) {
                        callback(Captcha(result.base64Image, result.base64Voice), null, swdkError)
                    } else if (phoneCallResult != null && phoneCallResult.status != PhoneCallEnum.Unknown) {
                        callback(
                            null,
                            PhoneCallResult(phoneCallResult.timeBlock, phoneCallResult.status.value),
                            null
                        )
                    } else {
                        callback(null, null, swdkError)
                    }
                }
                else -> {
                    callback(null, null, swdkError)
                }
            }
        })
    }

    override fun requestResetPassword(username: String, callback: (ErrorDetail?) -> Unit) {
        // resetPassword's return value is dropped; only the error reaches the caller.
        ScopesExt.runOnIO({ userService.resetPassword(username) }) { _, error ->
            callback(error)
        }
    }

    override fun selectOrganization(
        accountId: String,
        organizationId: String,
        callback: (ErrorDetail?) -> Unit
    ) {
        // selectOrganization's result is dropped; the callback only says whether an error
        // occurred.
        ScopesExt.runOnIO({
            service
                .selectOrganization(
                    accountId, organizationId
                )
        }, callback = { _, swdkError ->
            callback(swdkError)
        })
    }

    override fun verifyOtp(phoneNumber: String, otpCode: String, callback: (Account?, ErrorDetail?) -> Unit) {
        // The result is mapped to the model Account, and the callback is passed positionally as
        // runOnIO's second argument.
        ScopesExt.runOnIO({ service.verifyOtp(phoneNumber, otpCode).map() }, callback)
    }

    private class RequestCallResult(
        val base64Image: String?,
        val base64Voice: String?,
        val timeBlock: Long?,
        val status: String?,
    )

    private class UserWithToken(
        val username: String,
        val token: String
    )
}
