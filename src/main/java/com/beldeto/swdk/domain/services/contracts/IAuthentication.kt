/*
 * Declares the authentication service contract: account status and lookup, captcha and OTP
 * requests, account and device activation, sign-in by email and password, OAuth, SAML, Google
 * token, OTP or deep link, privacy acceptance, and organization selection with optional two-factor
 * OTP. Nearly every member is a suspend function, so callers must invoke them from a coroutine and
 * get entities such as Account, Captcha or Organization as results. The two link getters are
 * exceptions: they return Unit and deliver their strings through callbacks. Several methods use
 * default arguments or overloads so callers can leave out optional inputs.
 */
package com.beldeto.swdk.domain.services.contracts

import android.content.Context
import android.webkit.WebView

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.AuthenticationInfo
import com.beldeto.swdk.domain.entities.authentication.Captcha
import com.beldeto.swdk.domain.entities.authentication.CaptchaPhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.PhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.Privacy
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationType
import com.beldeto.swdk.domain.entities.authentication.enums.SWDKAccountStatus
import com.beldeto.swdk.domain.entities.authentication.enums.SelectOrgStep
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.sharing.webview.WebViewDelegate

import java.util.ArrayList

interface IAuthentication : IBase {

    /**
     * Returns Unit, and its output arrives through two callbacks, each pairing a String with an
     * optional ErrorCode, so callers must handle the error argument in both.
     */
    suspend fun getSamlLink(
        username: String,
        pin: String,
        urlCallBack: (String, ErrorCode?) -> Unit,
        accountCallBack: (String, ErrorCode?) -> Unit
    )

    suspend fun getOAuthTokenLink(
        username: String,
        urlCallBack: (String, ErrorCode?) -> Unit,
        tokenCallBack: (String, ErrorCode?) -> Unit
    )

    suspend fun setActiveUserAndUserContext(
        tagFlow: String,
        user: User,
        isSetActive: Boolean
    )

    // User API
    fun setDownloadLogoCallback(callback: (Organization) -> Unit)
    suspend fun getAccountStatus(userIdentifier: String): SWDKAccountStatus
    suspend fun getAuthenticationInfo(email: String): AuthenticationInfo
    suspend fun getCacheOrganization(organizationId: String): Organization
    suspend fun refreshCaptcha(userIdentifier: String): Captcha
    suspend fun verifyCaptcha(userIdentifier: String, captchaCode: String): Boolean
    suspend fun requestNewActivationCode(
        accountId: String,
        captchaCode: String
    ): Captcha

    suspend fun requestNewActivationCodeByIdentity(
        identity: String,
        captchaCode: String?,
        captchaKey: String?
    ): Captcha

    /**
     * captchaCode defaults to null, so a call with only the phone number is enough.
     */
    suspend fun requestOtpCodeForPhoneNumber(
        phoneNumber: String,
        captchaCode: String? = null
    ): Captcha

    suspend fun getDelegateAuthContext(userIdentifier: String): String
    suspend fun processDelegatedAuthSession(authContext: String, authResult: String): Boolean
    /**
     * Because context has a default but username does not, leaving out context needs a named
     * argument, for example getOAuthToken(username = name); this overload and the next differ only
     * by extraState.
     */
    suspend fun getOAuthToken(context: Context? = null, username: String): String
    suspend fun getOAuthToken(context: Context? = null, username: String, extraState: String): String
    /**
     * WebView variant: the caller supplies the view, and isComposeView defaults to false when left
     * out.
     */
    suspend fun getOAuthToken(
        username: String,
        webview: WebView,
        isComposeView: Boolean = false
    ): String

    fun getOAuthDelegate(): WebViewDelegate
    suspend fun authenticateWithOAuthToken(email: String, token: String): Account
    suspend fun authenticateWithSaml(email: String, pin: String, context: Context? = null): String
    suspend fun authenticateWithSaml(
        email: String, pin: String, webview: WebView, isComposeView: Boolean = false
    ): String

    suspend fun registerAccount(
        email: String,
        firstname: String,
        lastName: String,
        countryCode: Long
    ): Account

    suspend fun activateAccountChecking(userIdentifier: String, pin: String): AuthenticationInfo

    suspend fun activateAccount(userIdentifier: String, password: String, pin: String): String

    suspend fun activateDevice(accountId: String, pin: String): String

    suspend fun activateDeviceFromLink(urlData: String): String

    /**
     * A two-argument call such as authenticateWithEmail(email, password) uses isApiPassword =
     * false, ignoreCheckingDevice = false and isCheckPasswordReset = true.
     */
    suspend fun authenticateWithEmail(
        email: String,
        password: String,
        isApiPassword: Boolean = false,
        ignoreCheckingDevice: Boolean = false,
        isCheckPasswordReset: Boolean = true
    ): Account

    suspend fun authenticateWithGoogleOauthToken(
        email: String,
        googleToken: String
    ): Account

    suspend fun verifyOtp(phoneNumber: String, otpCode: String): Account

    suspend fun getPrivacy(accountId: String): Privacy

    suspend fun getPrivacy(): Privacy

    suspend fun acceptPrivacy(): Boolean

    /**
     * Returns a mutable java.util.ArrayList, as imported above, rather than a read-only List.
     */
    suspend fun getOrganizations(accountId: String): ArrayList<Organization>

    suspend fun getPhoneCallStatus(phoneNumber: String): PhoneCallResult

    suspend fun requestPhoneCallForOtpCode(
        phoneNumber: String,
        captchaCode: String?
    ): CaptchaPhoneCallResult

    suspend fun registerDevice(
        userIdentifier: String,
        password: String,
        type: AuthenticationType
    ): Account

    suspend fun acceptInvitation(accountId: String, organizationId: String, inviteAccepted: Boolean): Boolean

    suspend fun decodeDeepLink(urlData: String): Account

    // Use when authenticate by link url.
    suspend fun processAuthenticateLink(linkData: String)

    suspend fun getTwoFaInfo(): TwoFaInfo

    // For account has multi orgs
    suspend fun requestOtpForTwoFa(accountId: String, organizationIds: List<String>)

    /**
     * Only accountId and organizationId are required; otpForTwoFa and the nullable onStep
     * callback, which receives SelectOrgStep values, both have defaults.
     */
    suspend fun selectOrganization(
        accountId: String,
        organizationId: String,
        otpForTwoFa: String = "",
        onStep: ((SelectOrgStep) -> Unit)? = null
    )

    // For check account need join org
    suspend fun isJoiningOrg(): Boolean

    /**
     * Takes the full User rather than an id and returns a String.
     */
    suspend fun loginToUniversal(activeUser: User): String
}
