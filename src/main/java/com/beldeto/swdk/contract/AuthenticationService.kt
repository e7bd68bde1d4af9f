package com.beldeto.swdk.contract

import android.content.Context
import android.webkit.WebView
import com.beldeto.swdk.model.Account
import com.beldeto.swdk.model.AuthenticationInfo
import com.beldeto.swdk.model.AuthenticationType
import com.beldeto.swdk.model.Captcha
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.PhoneCallResult
import com.beldeto.swdk.model.SWDKAccountStatus

interface AuthenticationService {
    /**
     * This method is used for LOGIN features without activation link
     *
     * @param email is passed as the login account ID/ email
     * @param password is passed to login credential
     * @param callback retrives information for login success or error, invoked when done.
     */
    fun authenticateWithEmail(email: String, password: String, callback: (Account?, ErrorDetail?) -> Unit)

    /**
     * This method is used for LOGIN features with AuthenticationType enum.
     *
     * @param userIdentifier is passed as the login account ID/ email
     * @param password is login credential
     * @param type is passed the login credential type
     * @param callback retrives information for login success or error, invoked when done.
     */
    fun registerDevice(
        userIdentifier: String,
        password: String,
        type: AuthenticationType,
        callback: (Account?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for activating an account
     *
     * @param userIdentifier is passed as the login account ID/ email
     * @param password is passed as the account password
     * @param pin is passed as the pin
     * @param callback invoked when done.
     */
    fun activateAccount(
        userIdentifier: String,
        password: String,
        pin: String,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for requesting a password reset
     *
     * @param username is passed as the login account ID/ email.
     * @param callback invoked when done.
     */
    fun requestResetPassword(
        username: String,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for ACTIVATE features
     *
     * @param accountId is passed as the login account ID/ email.
     * @param pin is passed as the pin
     * @param callback invoked when done.
     */
    fun activateDevice(
        accountId: String,
        pin: String,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for ACTIVATE features
     *
     * @param accountId is passed as the login account ID/ email.
     * @param captchaCode is passed as the captcha
     * @param callback retrives information for new activation code
     */
    fun requestNewActivationCode(
        accountId: String,
        captchaCode: String?,
        callback: (Captcha?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for changing the password
     *
     * @param username is passed as the login account ID/ email/ user name
     * @param oldPassword is passed as the old password
     * @param newPassword is passed as the new password
     * @param callback invoked when done.
     */
    fun changeUserPassword(
        username: String,
        oldPassword: String,
        newPassword: String,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for REGISTER features
     *
     * @param email is passed as the login account ID/ email.
     * @param firstName is passed as the first name
     * @param lastName is passed as the last name
     * @param countryCode is passed as long country code
     * @param callback retrives information for register success or error.
     */
    fun registerAccount(
        email: String,
        firstName: String,
        lastName: String,
        countryCode: Long,
        callback: (Account?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for ACTIVATE features
     *
     * @param urlData is passed as the URL data
     * @param callback retrives information for activation success or error.
     */
    fun activateFromUrl(
        urlData: String,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * Select organization for the account
     *
     * @param accountId is passed as the login account ID/ email/ user name
     * @param organizationId organization identifier
     * @param callback invoked when done.
     */
    fun selectOrganization(
        accountId: String,
        organizationId: String,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     * Check account status, this method will return account status result
     *
     * @param userIdentifier is passed as the login account ID/ email/ user name
     * @param pin is passed as the pin
     * @param callback is passed for status result
     */
    fun activeChecking(userIdentifier: String, pin: String, callback: (AuthenticationInfo?, ErrorDetail?) -> Unit)

    /**
     * Request OTP code for Phone number
     *
     * @param phoneNumber is passed as the phone number for otp
     * @param captchaCode is passed as the captcha
     * @param callback invoked when done.
     */
    fun requestOtpCodeForPhoneNumber(
        phoneNumber: String,
        captchaCode: String?,
        callback: (Captcha?, ErrorDetail?) -> Unit,
    )

    /**
     * Request OTP code for Phone number without captcha
     *
     * @param phoneNumber is passed as the phone number for otp
     * @param callback invoked when done.
     */
    @Deprecated("This method is deprecated, use requestOtpCodeForPhoneNumber with captcha instead")
    fun requestOtpCodeForPhoneNumber(
        phoneNumber: String,
        callback: (ErrorDetail?) -> Unit,
    )

    /**
     * Request a phone call for OTP code
     *
     * @param phoneNumber is passed as the phone number
     * @param captchaCode is passed as the captcha
     * @param callback invoked when done.
     */
    fun requestPhoneCallForOtpCode(
        phoneNumber: String,
        captchaCode: String?,
        callback: (Captcha?, PhoneCallResult?, ErrorDetail?) -> Unit,
    )

    /**
     * Start authenticate by phone number and OTP code that received in step requestOtpCodeForPhoneNumber
     *
     * @param phoneNumber is passed as the phone number
     * @param otpCode is passed as the otp received via phone number
     * @param callback invoked when done.
     */
    fun verifyOtp(
        phoneNumber: String,
        otpCode: String,
        callback: (Account?, ErrorDetail?) -> Unit,
    )

    /**
     * Check phone call status
     *
     * @param phoneNumber is passed as the phone number
     * @param callback is passed for status result
     */
    fun getPhoneCallStatus(phoneNumber: String, callback: (PhoneCallResult?, ErrorDetail?) -> Unit)

    /**
     * Retrieves the authentication information based on the email provided.
     *
     * @param email is passed as the user's email for authentication.
     * @param callback is passed to return the authentication info or error details.
     */
    fun getAuthenticationInfo(email: String, callback: (AuthenticationInfo?, ErrorDetail?) -> Unit)

    /**
     * Activate device from an activation link
     *
     * @param urlData is passed as the link data
     * @param callback retrives information for activation success or error.
     */
    fun activateDeviceFromLink(
        urlData: String,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * Authenticate with Google OAuth token
     *
     * @param email is passed as the user's email
     * @param googleToken is passed as the google token
     * @param callback retrives information for authentication success or error.
     */
    fun authenticateWithGoogleOauthToken(
        email: String,
        googleToken: String,
        callback: (Account?, ErrorDetail?) -> Unit,
    )

    /**
     * Refresh captcha image with user identifier
     *
     * @param userIdentifier is passed as the login account ID/ email/ user name
     * @param callback retrives information for captcha image data
     */
    fun refreshCaptcha(
        userIdentifier: String,
        callback: (Captcha?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used to log in using OAuth features
     *
     * @param email is passed as the user's email
     * @param token is passed when user log in with OAuth provider
     * @param callback retrives information for login success or error.
     */
    fun authenticateWithOAuthToken(
        email: String,
        token: String,
        callback: (Account?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used to get OAuth features
     *
     * @param username user name
     * @param context The context of the activity/fragment
     * @param callback retrives information for login success or error.
     */
    fun getOAuthToken(
        username: String,
        context: Context,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * Get SAML token after a successful authentication
     *
     * @param username user name
     * @param pin pin object
     * @param context context object
     * @param callback retrives information for SAML login success or error.
     */
    fun authenticateWithSaml(
        username: String,
        pin: String,
        context: Context,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * Get SAML token after a successful authentication
     *
     * @param username user name
     * @param pin pin object
     * @param webview web view object
     * @param callback retrives information for SAML login success or error.
     */
    fun authenticateWithSaml(
        username: String,
        pin: String,
        webview: WebView,
        callback: (String?, ErrorDetail?) -> Unit
    )

    /**
     * This method is used to get OAuth features
     *
     * @param username user name
     * @param context The context of the activity/fragment
     * @param extraState additional state data (optional, can be null or empty)
     * @param callback retrives information for login success or error.
     */
    fun getOAuthToken(
        username: String,
        context: Context,
        extraState: String?,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used to get OAuth features
     *
     * @param username user name
     * @param webview The web view used for the authentication
     * @param callback retrives information for login success or error.
     */
    fun getOAuthToken(
        username: String,
        webview: WebView,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * Prepare a delegated auth session.
     *
     * @param userIdentifier user identifier (email/phone)
     * @param callback retrieves the authContext on success
     */
    fun prepareDelegatedAuthSession(
        userIdentifier: String,
        callback: (String?, ErrorDetail?) -> Unit,
    )

    /**
     * Complete a delegated auth session.
     *
     * @param authContext the authContext string returned from prepareDelegatedAuthSession
     * @param authResult response blob from the external auth service
     * @param callback retrieves true on success
     */
    fun completeDelegatedAuthSession(
        authContext: String,
        authResult: String,
        callback: (Boolean?, ErrorDetail?) -> Unit,
    )

    /**
     * Get account status for the given identifier
     * 
     * @param userIdentifier user identifier (can be email or phone number)
     * @param callback retrieves SWDKAccountStatus on success
     */
    fun getAccountStatus(
        userIdentifier: String,
        callback: (SWDKAccountStatus?, ErrorDetail?) -> Unit,
    )
}
