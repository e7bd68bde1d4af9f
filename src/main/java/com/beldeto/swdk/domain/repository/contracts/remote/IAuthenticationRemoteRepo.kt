/*
 * Declares the remote authentication contract over Account. It has suspending calls for sign-in,
 * device registration and activation, organization selection, captcha and OTP requests, privacy
 * acceptance and SSO lookup, plus one callback setter that does not suspend. Results come back as
 * domain objects such as Account, Captcha, User and ServerContext, or as Booleans. The SSO lookups
 * instead return the server API's SsoServicesResponse model directly. The interface itself states
 * no order of calls.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.Captcha
import com.beldeto.swdk.domain.entities.authentication.CaptchaPhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.PhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.Privacy
import com.beldeto.swdk.domain.entities.authentication.ServerContext
import com.beldeto.swdk.domain.entities.authentication.activation.ActivationInfo
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.serverapi.models.SsoServicesResponse

import java.util.ArrayList

import kotlin.Unit

interface IAuthenticationRemoteRepo : IRemoteRepo<Account> {

    /**
     * A caller that passes only a credential gets ignoreCheckingDevice = false and
     * isCheckPasswordReset = true.
     */
    suspend fun authenticate(
        credential: UserCredential,
        ignoreCheckingDevice: Boolean = false,
        isCheckPasswordReset: Boolean = true,
    ): Account

    suspend fun pendingActivation(userIdentifier: String): Boolean

    suspend fun getPasswordPolicy(username: String): PasswordPolicy

    /**
     * extraState defaults to null, so callers may omit it; getSsoRedirectUrl takes the same
     * optional parameter.
     */
    suspend fun getOauthToken(username: String, extraState: String? = null): String

    suspend fun getPrivacy(credential: UserCredential): Privacy

    suspend fun acceptPrivacy(credential: UserCredential): Boolean

    /**
     * Returns an ErrorCode rather than a Boolean, so callers branch on the code value instead of a
     * yes/no result.
     */
    suspend fun validatePassword(password: String): ErrorCode

    suspend fun acceptInvitation(accountId: String, organizationId: String, isAccept: Boolean): Boolean

    suspend fun activeDevice(accountId: String, pin: String): Account

    suspend fun activationAccountChecking(userIdentity: String, activationCode: String): ActivationInfo

    suspend fun activateAccount(account: Account, password: String, pin: String): Account

    suspend fun resendActivateAccount(accountId: String, password: String, pin: String): Captcha

    /**
     * otpFor2fa has a default value, so callers without a one-time code can leave it out.
     */
    suspend fun selectOrganization(accountId: String, organizationId: String, otpFor2fa: String = ""): User

    suspend fun registerDevice(credential: UserCredential): Account

    /**
     * Named-argument callers must spell the parameter fistName exactly as declared.
     */
    suspend fun signup(identifier: String, password: String, fistName: String, lastName: String, countryCode: Long): Account

    suspend fun getServerContext(accountId: String): ServerContext

    suspend fun checkAccount(userIdentify: String): Boolean

    suspend fun verifyCaptcha(phoneNumber: String, captchaCode: String): Boolean

    /**
     * captchaKey is nullable, unlike the captcha code string passed beside it.
     */
    suspend fun resendNewActiveCode(username: String, captchaCode: String, captchaKey: Long?): Captcha

    suspend fun requestOTP(phoneNumber: String, captchaCode: String): Captcha

    suspend fun requestMakeCallOTP(phoneNumber: String, captchaCode: String): CaptchaPhoneCallResult

    suspend fun refreshCaptcha(phoneNumber: String): Captcha

    suspend fun getCaptcha(phoneNumber: String): Captcha

    /**
     * Declares java.util.ArrayList, imported above, as the return type. Implementations must
     * therefore return that concrete mutable type and not just any List.
     */
    suspend fun getOrganizations(accountId: String): ArrayList<Organization>

    suspend fun getPhoneCallStatus(phoneNumber: String): PhoneCallResult

    /**
     * Only domain is nullable here; getSupportSsoServer requires a non-null email.
     */
    suspend fun getSamlServer(domain: String?): SsoServicesResponse

    suspend fun getSupportSsoServer(email: String): SsoServicesResponse

    suspend fun getSsoRedirectUrl(username: String, pin: String, extraState: String? = null): String

    /**
     * Declares no return value, so callers get only normal completion of the suspend call.
     */
    suspend fun requestOtpForTwoFa(accountId: String, organizationIds: List<String>)

    /**
     * This member does not suspend; the callback receives an Organization and returns Unit.
     */
    fun setDownloadLogoCallback(callback: ((Organization) -> Unit))
}
