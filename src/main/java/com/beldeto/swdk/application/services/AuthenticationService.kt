package com.beldeto.swdk.application.services

import android.content.Context
import android.webkit.WebView

import com.beldeto.swdk.baseCore.ApplicationBaseCore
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
import com.beldeto.swdk.domain.services.contracts.IAuthentication

/**
 * Every public method forwards to the same IAuthentication member and passes its own name as the
 * tag for the base-core wrapper. The constructor is private, so callers reach this class only
 * through instance.
 */
class AuthenticationService private constructor(): ApplicationBaseCore() {
    /**
     * The lookup is deferred until the first call, not done when the eagerly built instance is
     * created. Under the default synchronized mode of lazy, concurrent first calls resolve it once
     * and then reuse it.
     */
    private val authenticationSvc : IAuthentication by lazy {service(IAuthentication::class)}
    companion object{
        /**
         * This is created when the companion is first initialized, and it is the only instance
         * callers can obtain.
         */
        val instance = AuthenticationService()
    }
    /**
     * Get organization info from cache
     * @param organizationId is organizationId input
     * @return A Organization
     */
    suspend fun getCacheOrganization(organizationId : String): Organization? = serviceHandleAsync(::getCacheOrganization.name){ authenticationSvc.getCacheOrganization(organizationId)}

    /**
     * Decode a deep link
     * @param urlData is data from deep link
     * @return Account
     */
    suspend fun decodeDeepLink(urlData: String) : Account = serviceHandleAsync(::decodeDeepLink.name){ authenticationSvc.decodeDeepLink(urlData)}


    /**
     * Get Privacy for an account.
     * @param accountId is input account id
     * @return Privacy
     */
    suspend fun getPrivacy(accountId : String) : Privacy = serviceHandleAsync("getPrivacy"){ authenticationSvc.getPrivacy(accountId)}

    /**
     * Get Privacy.
     * @return Privacy
     */
    suspend fun getPrivacy() : Privacy = serviceHandleAsync("getPrivacy"){ authenticationSvc.getPrivacy()}

    /**
     * Accept the terms.
     */
    suspend fun acceptPrivacy() :Boolean = serviceHandleAsync(::acceptPrivacy.name){ authenticationSvc.acceptPrivacy()}

    /**
     * Request an OTP code for a phone number
     * @param phoneNumber is phoneNumber number
     * @param captchaCode is code of captchas
     * @return A Captcha
     */
    suspend fun requestOtpCodeForPhoneNumber(phoneNumber: String, captchaCode: String?): Captcha  = serviceHandleAsync(::requestOtpCodeForPhoneNumber.name){ (authenticationSvc).requestOtpCodeForPhoneNumber(phoneNumber, captchaCode) }

    /**
     * Verify Otp code for phone number
     * @param phoneNumber is phone Number
     * @param otpCode otpCode
     * @return Account
     */
    suspend fun verifyOtp(phoneNumber: String, otpCode: String): Account = serviceHandleAsync(::verifyOtp.name){ (authenticationSvc).verifyOtp(phoneNumber, otpCode)}

    /**
     * Get AuthenticationInfo from email.
     * @param email is input email
     * @return AuthenticationInfo
     */
    suspend fun getAuthenticationInfo(email: String) : AuthenticationInfo = serviceHandleAsync(::getAuthenticationInfo.name){ authenticationSvc.getAuthenticationInfo(email)}

    /**
     * Register an account
     * @param email is the email from user type
     * @param firstname is the first name from user type
     * @param lastName is the last name from user type
     * @param countryCode is the country code from user type
     * @return An Account
     */
    suspend fun registerAccount(email: String,
                                firstname: String,
                                lastName: String,
                                countryCode: Long
    ) : Account = serviceHandleAsync(::registerAccount.name){ authenticationSvc.registerAccount(email, firstname,lastName,countryCode)}

    /**
     * refresh captcha
     * @param userIdentifier is input user identifier
     * @return A Captcha
     */
    suspend fun refreshCaptcha(userIdentifier : String) : Captcha = serviceHandleAsync(::refreshCaptcha.name){ authenticationSvc.refreshCaptcha(userIdentifier)}

    /**
     * get TwoFaInfo
     * @return A [TwoFaInfo]
     */
    suspend fun getTwoFaInfo() : TwoFaInfo? = serviceHandleAsync(::getTwoFaInfo.name){authenticationSvc.getTwoFaInfo()}

    /**
     * verify Captcha
     * @param userIdentifier is input user identifier
     * @param captchaCode is captcha value
     * @return Boolean
     */
    suspend fun verifyCaptcha(userIdentifier : String, captchaCode : String) : Boolean = serviceHandleAsync(::verifyCaptcha.name){ authenticationSvc.verifyCaptcha(userIdentifier, captchaCode)}


    /**
     * Null comes straight from the delegate, so callers must handle a missing status.
     */
    suspend fun getPhoneCallStatus(phoneNumber : String) : PhoneCallResult? = serviceHandleAsync(::getPhoneCallStatus.name){ authenticationSvc.getPhoneCallStatus(phoneNumber)}


    /**
     * This keys the request by account id, unlike the identity-based variant below.
     */
    suspend fun requestNewActivationCode(accountId : String, captchaCode : String) : Captcha  = serviceHandleAsync(::requestNewActivationCode.name){ authenticationSvc.requestNewActivationCode(accountId, captchaCode)}

    /**
     * captchaCode and captchaKey both default to null, so the identity alone is a valid call.
     */
    suspend fun requestNewActivationCodeByIdentity(identity: String,
                                                   captchaCode: String? = null,
                                                   captchaKey: String? = null ) : Captcha =serviceHandleAsync(::requestNewActivationCodeByIdentity.name) {
        // Nulls are forwarded as given, with no substitution here.
        authenticationSvc.requestNewActivationCodeByIdentity(identity, captchaCode, captchaKey)
    }

    /**
     * Request phone call.For [Captcha]
     * @param phoneNumber is number phone user input
     * @param captchaCode is captcha user input
     * @return A [CaptchaPhoneCallResult]
     */
    suspend fun requestPhoneCallForOtpCode(phoneNumber: String, captchaCode: String? = null) : CaptchaPhoneCallResult = serviceHandleAsync(::requestPhoneCallForOtpCode.name) { authenticationSvc.requestPhoneCallForOtpCode(phoneNumber, captchaCode)}

    /**
     * get AccountStatus from userIdentifier
     * @param userIdentifier is user identifier user input
     * @return A [SWDKAccountStatus]
     */
    suspend fun getAccountStatus(userIdentifier: String) : SWDKAccountStatus = serviceHandleAsync(::getAccountStatus.name) {authenticationSvc.getAccountStatus(userIdentifier)}


    /**
     * Activate this account
     * @param userIdentifier is user identifier
     * @param password is password
     * @param pin is 6 digit value
     * @return A String
     */
    suspend fun activateAccount(userIdentifier: String, password: String, pin: String) : String = serviceHandleAsync(::activateAccount.name) {authenticationSvc.activateAccount(userIdentifier, password,pin)}

    /**
     * Check activation of this account
     * @param userIdentifier is user identifier
     * @param pin is 6 digit value
     * @return An AuthenticationInfo
     */
    suspend fun activateAccountChecking(userIdentifier: String, pin: String) : AuthenticationInfo = serviceHandleAsync(::activateAccountChecking.name) {authenticationSvc.activateAccountChecking(userIdentifier, pin)}

    /**
     * This returns the delegate's String as is; nothing here checks the pin or its length.
     */
    suspend fun activateDevice(accountId: String, pin: String) : String = serviceHandleAsync(::activateDevice.name) {authenticationSvc.activateDevice(accountId, pin)}

    /**
     * The raw link data is handed over undecoded. Parsing belongs to the delegate.
     */
    suspend fun activateDeviceFromLink(urlData: String) : String = serviceHandleAsync(::activateDeviceFromLink.name) {authenticationSvc.activateDeviceFromLink(urlData)}

    /**
     * Register this device
     * @param userIdentifier is user identifier user input
     * @return An [Account]
     */
    suspend fun registerDevice(userIdentifier: String, password: String, type: AuthenticationType) : Account = serviceHandleAsync(::registerDevice.name) {authenticationSvc.registerDevice(userIdentifier, password, type)}

    /**
     * Get list organization from accountId,
     * @param accountId is accountId user input
     * @return A [ArrayList<Organization>]
     */
    suspend fun getOrganizations(accountId: String) : ArrayList<Organization> = serviceHandleAsync(::getOrganizations.name) {authenticationSvc.getOrganizations(accountId)}

    /**
     * Select an organization,
     * @param organizationId is organizationId user input
     * @param otpFor2fa use in authenticate with sso
     * @param onStep call back return step user login
     */
    suspend fun selectOrganization(accountId: String, organizationId: String, otpFor2fa: String = "", onStep : ((SelectOrgStep) -> Unit)? = null): Unit = serviceHandleAsync(::selectOrganization.name) {authenticationSvc.selectOrganization(accountId, organizationId, otpFor2fa, onStep)}

    /**
     * Accept or decline an invitation,
     * @param accountId is accountId user input
     * @param organizationId is organizationId user input
     * @param isAccept is user is accept or not
     */
    suspend fun acceptInvitation(accountId: String, organizationId : String, isAccept : Boolean) {
        // The block body discards the wrapper's result, so this always returns Unit whatever the
        // delegate yields.
        serviceHandleAsync(::acceptInvitation.name) {authenticationSvc.acceptInvitation(accountId, organizationId,isAccept)}
    }


    /**
     * process authenticate link
     * @param linkData is linkData user input
     */
    fun processAuthenticateLink(linkData: String) = serviceHandleForget {authenticationSvc.processAuthenticateLink(linkData)}

    /**
     * getSamlLink
     */
    suspend fun getSamlLink(username: String, pin: String, urlCallBack: (String, ErrorCode?) -> Unit, accountCallback : (String, ErrorCode?) -> Unit) = serviceHandleForget {authenticationSvc.getSamlLink(username, pin, urlCallBack,accountCallback)}


    /**
     * getOAuthToken
     */
    suspend fun getOAuthToken(username: String, webview: WebView) : String = serviceHandleAsync("getOAuthToken") {authenticationSvc.getOAuthToken(username, webview)}

    /**
     * Overloads of getOAuthToken cannot use ::getOAuthToken.name, because a callable reference to
     * an overloaded function is ambiguous without an expected type, so they all share the literal
     * tag. The delegate takes the context before the username, the reverse of this signature, so
     * keep that order when changing the forwarding call.
     */
    suspend fun getOAuthToken(username: String, context: Context? = null) : String = serviceHandleAsync("getOAuthToken") {authenticationSvc.getOAuthToken(context, username)}

    /**
     * extraState follows a defaulted context, so a caller that leaves out the context must pass
     * extraState by name. For example, getOAuthToken("u", extraState = "s") resolves here, while
     * getOAuthToken("u") and getOAuthToken("u", ctx) resolve to the overload above.
     */
    suspend fun getOAuthToken(username: String, context: Context? = null, extraState: String) : String = serviceHandleAsync("getOAuthToken") {authenticationSvc.getOAuthToken(context, username, extraState)}

    /**
     * This differs from the WebView overload only by isComposeView, which is passed straight to
     * the delegate.
     */
    suspend fun getOAuthToken(username: String, webview: WebView, isComposeView: Boolean) : String = serviceHandleAsync("getOAuthToken") {authenticationSvc.getOAuthToken(username, webview, isComposeView)}


    /**
     * This goes through serviceHandleForget, so the function returns no token. The link and the
     * token arrive only through urlCallBack and tokenCallBack, each paired with an ErrorCode.
     */
    suspend fun getOAuthTokenLink(username: String, urlCallBack: (String, ErrorCode?) -> Unit, tokenCallBack : (String, ErrorCode?) -> Unit) = serviceHandleForget {authenticationSvc.getOAuthTokenLink(username, urlCallBack, tokenCallBack)}

    /**
     * authenticateWithEmail
     */
    suspend fun authenticateWithEmail(email: String, password: String, isApiPassword: Boolean = false) : Account = serviceHandleAsync(::authenticateWithEmail.name) {authenticationSvc.authenticateWithEmail(email, password, isApiPassword)}

    /**
     * authenticateWithGoogleOauthToken
     */
    suspend fun authenticateWithGoogleOauthToken(email: String, googleToken: String) : Account = serviceHandleAsync(::authenticateWithGoogleOauthToken.name) {authenticationSvc.authenticateWithGoogleOauthToken(email, googleToken)}

    /**
     * authenticateWithOAuthToken
     */
    suspend fun authenticateWithOAuthToken(email: String, token: String) : Account = serviceHandleAsync(::authenticateWithOAuthToken.name) {authenticationSvc.authenticateWithOAuthToken(email, token)}


    /**
     * authenticateWithSaml is authenticate user with Saml
     * @param email is email user input
     * @param pin is pin user input
     * @param webview is webview user input
     */
    suspend fun authenticateWithSaml(email: String, pin: String, webview: WebView) : String = serviceHandleAsync("authenticateWithSaml") {authenticationSvc.authenticateWithSaml(email, pin, webview)}

    /**
     * The context is nullable and defaults to null. A WebView is not a Context, so a call with a
     * WebView argument always picks the WebView overloads instead of this one.
     */
    suspend fun authenticateWithSaml(email: String, pin: String, context: Context? = null) : String = serviceHandleAsync("authenticateWithSaml") {authenticationSvc.authenticateWithSaml(email, pin, context)}

    /**
     * This has the same tag as the other authenticateWithSaml overloads, for the same
     * overload-ambiguity reason as getOAuthToken. The extra isComposeView flag is forwarded
     * unchanged.
     */
    suspend fun authenticateWithSaml(email: String, pin: String, webview: WebView, isComposeView: Boolean) : String = serviceHandleAsync("authenticateWithSaml") {authenticationSvc.authenticateWithSaml(email, pin, webview, isComposeView)}

    //region Delegated Authentication
    /** Get delegated auth context for the user */
    suspend fun prepareDelegatedAuthSession(userIdentifier: String): String =
        checkSessionInitializedAsync { authenticationSvc.getDelegateAuthContext(userIdentifier) }

    /** Process delegated authentication result */
    suspend fun completeDelegatedAuthSession(authContext: String, authResult: String): Boolean =
        checkSessionInitializedAsync { authenticationSvc.processDelegatedAuthSession(authContext, authResult) }
    //endregion
}
