/*
 * Turns each IAuthenticationRemoteRepo call into one server API request, built from deviceInfo,
 * udid and getServerVersion, and maps the reply into domain entities. Replies that carry an
 * account pass through toAccount, which first copies keys and tokens into the UserCredential the
 * caller handed in, so that object changes as a side effect. Missing data usually ends in an
 * ErrorDetail with a specific ErrorCode, though several reads fall back to empty or default values
 * instead. Two pieces of instance state tie calls together: captchaKey feeds the captcha and OTP
 * requests, and callSid links requestMakeCallOTP to getPhoneCallStatus.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.Captcha
import com.beldeto.swdk.domain.entities.authentication.CaptchaPhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.PhoneCallEnum
import com.beldeto.swdk.domain.entities.authentication.PhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.Privacy
import com.beldeto.swdk.domain.entities.authentication.ServerContext
import com.beldeto.swdk.domain.entities.authentication.activation.ActivationInfo
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.PrivacyStatus
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.ble.authentication.BuildHeaderTokenRequest
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IAuthenticationRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.helper.MediaRemoteHelper
import com.beldeto.swdk.serverapi.apis.AccountApi
import com.beldeto.swdk.serverapi.apis.CaptchaApi
import com.beldeto.swdk.serverapi.apis.ContextServiceApi
import com.beldeto.swdk.serverapi.apis.DeviceApi
import com.beldeto.swdk.serverapi.apis.OTPApi
import com.beldeto.swdk.serverapi.apis.OrganizationApi
import com.beldeto.swdk.serverapi.apis.PasswordPolicyApi
import com.beldeto.swdk.serverapi.apis.PendingActivationsApi
import com.beldeto.swdk.serverapi.apis.PrivacyApi
import com.beldeto.swdk.serverapi.apis.RegistrationApi
import com.beldeto.swdk.serverapi.apis.SSOServicesApi
import com.beldeto.swdk.serverapi.apis.UserApi
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AccountRegistrationRequest
import com.beldeto.swdk.serverapi.models.ActivationAccountRequest
import com.beldeto.swdk.serverapi.models.ActivationCodeCheckingRequest
import com.beldeto.swdk.serverapi.models.AuthenticationResponse
import com.beldeto.swdk.serverapi.models.CaptchaResponse
import com.beldeto.swdk.serverapi.models.CaptchaVerificationRequest
import com.beldeto.swdk.serverapi.models.DeviceActivationRequest
import com.beldeto.swdk.serverapi.models.DeviceRegistrationRequest
import com.beldeto.swdk.serverapi.models.NameModel
import com.beldeto.swdk.serverapi.models.OauthRedirectURLRequestDto
import com.beldeto.swdk.serverapi.models.OtherAccountInfo
import com.beldeto.swdk.serverapi.models.OtpCheckCallingStatusRequest
import com.beldeto.swdk.serverapi.models.OtpMakeCallRequest
import com.beldeto.swdk.serverapi.models.OtpRequest
import com.beldeto.swdk.serverapi.models.PwPolicyCheckRequest
import com.beldeto.swdk.serverapi.models.ResendActivationRequest
import com.beldeto.swdk.serverapi.models.SAMLRedirectURLRequestDto
import com.beldeto.swdk.serverapi.models.SsoServicesResponse
import com.beldeto.swdk.serverapi.models.UserAcceptanceRequest
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.IActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IOrganizationMapper
import com.beldeto.swdk.sharing.mapper.contracts.password.IPasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper

/**
 * Sign-in, device registration and activation, privacy, organizations, captcha/OTP and SSO, on
 * the account, device, organization, privacy, registration and context APIs. Calls made before
 * sign-in carry the App-Auth header of the user's identifier; later ones that of the account.
 */
internal class AuthenticationRemoteRepoImpl : RemoteRepoBase(), IAuthenticationRemoteRepo {
    /**
     * Each client is built on first use from basePath as it is at that moment and then kept for
     * the life of this repository.
     */
    private val accountApi by lazy { AccountApi(basePath) }
    private val deviceApi by lazy { DeviceApi(basePath) }
    private val privacyApi by lazy { PrivacyApi(basePath) }
    private val registrationApi by lazy { RegistrationApi(basePath) }
    private val contextApi by lazy { ContextServiceApi(basePath) }
    private val pendingActivationsApi by lazy { PendingActivationsApi(basePath) }
    private val passwordPolicyApi by lazy { PasswordPolicyApi(basePath) }
    private val captchaApi by lazy { CaptchaApi(basePath) }
    private val ssoApi by lazy { SSOServicesApi(basePath) }
    private val userApi by lazy { UserApi(basePath) }
    val organizationApi by lazy { OrganizationApi(basePath) }
    val otpApi by lazy { OTPApi(basePath) }

    /** The last captcha and phone call the server handed out, which refresh and status ask about. */
    private var captchaKey: Long? = null
    /**
     * Set from the sid of the last requestMakeCallOTP reply, keeping the old value when the reply
     * lacks one; getPhoneCallStatus sends it, so it is null until a call has been requested.
     */
    private var callSid: String? = null

    /** A request under the header that the credential's keys, password or token give. */
    private suspend fun <R> credentialReq(credential: UserCredential, request: suspend RequestOwner.(RequestOwner) -> R): R? {
        // accountKey falls back to "-1" and loginKey to an empty string when the credential has
        // none, so a header can be built for a credential without keys.
        val header = beforeCallApi(
            BuildHeaderTokenRequest(accountId = credential.accountKey ?: "-1", loginKey = credential.loginKey.orEmpty()),
            credential
        )
        // The RequestOwner is both receiver and argument of the block, so callers pass this as the
        // auth parameter; a null result reaches callers, most of which treat it as missing data.
        return doRequest { RequestOwner(credential.accountKey, token = header).let { it.request(it) } }
    }

    /**
     * Reads the locally stored account, so activeDevice and resendActivateAccount fail with
     * AccountNotFound, the id in the message, before any network call when the id is unknown.
     */
    private suspend fun account(accountId: String): Account =
        LocalRepoBase.get<Account>(accountId, true)
            ?: throw ErrorDetail(errorCode = ErrorCode.AccountNotFound, message = "Account Id: $accountId")

    /**
     * Fields of the reply overwrite the caller's credential in place. Keys are stringified, e.g.
     * accountKey 42 becomes "42", while a null key or token leaves the old value. privacyVersion
     * and acceptedPrivacyPolicy are copied even when null. The mapper then builds the Account from
     * the reply and the updated credential.
     */
    private fun toAccount(dto: AuthenticationResponse?, credential: UserCredential): Account {
        // A null reply throws here, before the credential is touched.
        dto ?: throw ErrorDetail(errorCode = ErrorCode.AccountNotFound)
        credential.accountKey = dto.accountKey?.toString() ?: credential.accountKey
        credential.loginKey = dto.loginKey?.toString() ?: credential.loginKey
        credential.deviceKey = dto.deviceKey?.toString() ?: credential.deviceKey
        credential.token = dto.token ?: credential.token
        credential.orgToken = dto.orgToken ?: credential.orgToken
        credential.privacyVersion = dto.privacyVersion
        credential.acceptedPrivacyPolicy = dto.acceptedPrivacyPolicy
        return MapperManager.instance.getMapper<IAccountMapper>().fromDtoToEntity(dto, credential)
    }

    /**
     * base64Image is empty whenever the reply or its image is missing, and id keeps Captcha's
     * default when the reply has no key.
     */
    private fun toCaptcha(dto: CaptchaResponse?) = Captcha().apply {
        captchaKey = dto?.captchaKey ?: captchaKey
        id = dto?.captchaKey?.toString() ?: id
        base64Image = dto?.captcha.orEmpty()
    }

    /**
     * Unknown status strings and a null status become PhoneCallEnum.Unknown, and a missing
     * timeBlock becomes -1; e.g. status null with timeBlock 30 gives (Unknown, 30).
     */
    private fun phoneCall(status: String?, timeBlock: Int?) = PhoneCallResult(
        PhoneCallEnum.entries.firstOrNull { it.value == status } ?: PhoneCallEnum.Unknown,
        timeBlock?.toLong() ?: -1
    )

    /**
     * True only for a success value of exactly "T"; "F", a null field or no reply at all give
     * false.
     */
    override suspend fun checkAccount(userIdentify: String): Boolean =
        appAuthRequest(userIdentify) { accountApi.checkAccountUsingGET(this) }?.data?.success == "T"

    override suspend fun pendingActivation(userIdentifier: String): Boolean =
        appAuthRequest(userIdentifier) {
            pendingActivationsApi.getPendingActivationByUsernameUsingGET(userIdentifier, this)
        }?.data?.success == "T"

    override suspend fun authenticate(
        credential: UserCredential,
        ignoreCheckingDevice: Boolean,
        isCheckPasswordReset: Boolean,
    ): Account {
        val sdkUuid = serverApiContext().sdkUuid
        val response = credentialReq(credential) {
            accountApi.authenticateAccountUsingGET(
                appPackageName = deviceInfo.appPackageName,
                appVersion = deviceInfo.appVersion,
                deviceName = deviceInfo.deviceName,
                deviceType = deviceInfo.platform.name,
                hardware = deviceInfo.hardware,
                ignoreCheckingDevice = ignoreCheckingDevice,
                operatingSystem = deviceInfo.os,
                sdkUuid = sdkUuid,
                auth = this
            )
        }?.data
        // The reset check runs before toAccount, so a reset account throws ErrorUsernameHasReset
        // without the credential being updated. With a null reply the check is skipped and
        // toAccount throws AccountNotFound.
        if (isCheckPasswordReset && response?.passwordReset == "T") {
            throw ErrorDetail(errorCode = ErrorCode.ErrorUsernameHasReset)
        }
        return toAccount(response, credential)
    }

    override suspend fun registerDevice(credential: UserCredential): Account {
        // An empty apiPassword is sent as null rather than as an empty string.
        val request = DeviceRegistrationRequest(
            deviceType = deviceInfo.platform.name,
            username = credential.username,
            uDID = udid,
            version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName,
            appVersion = deviceInfo.appVersion,
            name = deviceInfo.deviceName,
            operatingSystem = deviceInfo.os,
            pwd = credential.apiPassword.ifEmpty { null },
            swdkUuid = serverApiContext().sdkUuid
        )
        val response = appAuthRequest(credential.username) { deviceApi.registerDeviceUsingPOST(request, this) }?.data
            ?: throw ErrorDetail(errorCode = ErrorCode.AccountNotFound)
        // registrationKey is overwritten even with null, then copied onto the returned Account
        // after mapping.
        credential.registrationKey = response.registrationKey?.toString()
        // The registration reply is repacked as an AuthenticationResponse so that toAccount's
        // credential update and mapper apply; a missing username falls back to the credential's.
        return toAccount(
            AuthenticationResponse(
                acceptedPrivacyPolicy = response.acceptedPrivacyPolicy,
                accountKey = response.accountKey,
                deviceKey = response.deviceKey,
                loginKey = response.loginKey,
                token = response.token,
                username = response.username ?: credential.username,
                privacyVersion = response.privacyVersion,
                uDID = response.uDID
            ),
            credential
        ).apply { registrationKey = credential.registrationKey }
    }

    override suspend fun activeDevice(accountId: String, pin: String): Account {
        val account = account(accountId)
        // Without a stored credential, a fresh one holding only the username receives toAccount's
        // updates.
        val credential = account.credential ?: UserCredential().apply { username = account.userName.orEmpty() }
        // The registration key comes from the account, else from the credential; a non-numeric
        // string parses to null via toLongOrNull. An empty token is sent as null.
        val request = DeviceActivationRequest(
            deviceType = deviceInfo.platform.name,
            pIN = pin,
            username = account.userName,
            version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName,
            appVersion = deviceInfo.appVersion,
            hardware = deviceInfo.hardware,
            name = deviceInfo.deviceName,
            operatingSystem = deviceInfo.os,
            registrationKey = (account.registrationKey ?: credential.registrationKey)?.toLongOrNull(),
            swdkUuid = serverApiContext().sdkUuid,
            token = account.token.ifEmpty { null },
            uDID = udid
        )
        val response = appAuthRequest(credential.username) { deviceApi.activateDeviceUsingPUT(request, this) }?.data
        return toAccount(
            response?.let {
                // Arguments are positional, so they must stay in the order of
                // AuthenticationResponse's constructor parameters. A null reply gives null here
                // and toAccount throws.
                AuthenticationResponse(
                    it.acceptedPrivacyPolicy, it.accountKey, it.deviceKey, it.loginKey, it.token, it.username,
                    it.notify, it.orgToken, it.passwordReset, it.privacyVersion, it.uDID
                )
            },
            credential
        )
    }

    /**
     * No credential is involved here; only a missing reply is an error, reported as
     * AccountNotFound.
     */
    override suspend fun activationAccountChecking(userIdentity: String, activationCode: String): ActivationInfo {
        val response = appAuthRequest(userIdentity) {
            registrationApi.checkActivationCodeUsingPOST(ActivationCodeCheckingRequest(activationCode, userIdentity), this)
        }?.data ?: throw ErrorDetail(errorCode = ErrorCode.AccountNotFound)
        return MapperManager.instance.getMapper<IActivationInfoMapper>().fromDtoToEntity(response)
    }

    override suspend fun activateAccount(account: Account, password: String, pin: String): Account {
        val username = account.userName.orEmpty()
        val credential = account.credential ?: UserCredential().apply { this.username = username }
        // An empty password becomes a null pwd. The reply updates the account's credential, or a
        // fresh one holding just the username.
        val request = ActivationAccountRequest(
            deviceType = deviceInfo.platform.name,
            pIN = pin,
            username = username,
            version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName,
            appVersion = deviceInfo.appVersion,
            hardware = deviceInfo.hardware,
            name = deviceInfo.deviceName,
            operatingSystem = deviceInfo.os,
            pwd = password.ifEmpty { null },
            swdkUuid = serverApiContext().sdkUuid,
            uDID = udid
        )
        val response = appAuthRequest(username) { accountApi.activateAccountUsingPUT(request, this) }?.data
        return toAccount(response, credential)
    }

    override suspend fun resendActivateAccount(accountId: String, password: String, pin: String): Captcha {
        val account = account(accountId)
        // A registration key that is not a number is sent as null.
        return resend(account.userName.orEmpty(), password, pin, null, account.registrationKey?.toLongOrNull())
    }

    /**
     * Requesting a new code sends no password or registration key, only the captcha answer and its
     * key.
     */
    override suspend fun resendNewActiveCode(username: String, captchaCode: String, captchaKey: Long?): Captcha =
        resend(username, null, captchaCode, captchaKey, null)

    private suspend fun resend(
        username: String, password: String?, captchaCode: String?, captchaKey: Long?, registrationKey: Long?
    ): Captcha {
        val request = ResendActivationRequest(
            deviceType = deviceInfo.platform.name,
            registrationKey = registrationKey,
            username = username,
            uDID = udid,
            version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName,
            appVersion = deviceInfo.appVersion,
            captchaCode = captchaCode,
            captchaKey = captchaKey,
            pwd = password,
            swdkUuid = serverApiContext().sdkUuid
        )
        val response = appAuthRequest(username) { accountApi.resendActivationUsingPOST(request, this) }?.data
        // The returned Captcha carries only an id: the reply's registrationKey as text, or
        // Captcha's default id when it is absent.
        return Captcha().apply { id = response?.registrationKey?.toString() ?: id }
    }

    override suspend fun signup(identifier: String, password: String, fistName: String, lastName: String, countryCode: Long): Account {
        val request = AccountRegistrationRequest(
            deviceType = deviceInfo.platform.name,
            username = identifier,
            uDID = udid,
            version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName,
            appVersion = deviceInfo.appVersion,
            countryKey = countryCode,
            info = OtherAccountInfo(name = NameModel(fistName, lastName)),
            name = deviceInfo.deviceName,
            operatingSystem = deviceInfo.os,
            pwd = password,
            swdkUuid = serverApiContext().sdkUuid
        )
        val response = appAuthRequest(identifier) { accountApi.signUpUsingPOST(request, this) }?.data
        // The Account is built here rather than through toAccount, so no credential is updated;
        // with no reply, token is empty and the other fields are null.
        return Account().apply {
            userName = identifier
            passwordDefine = response?.passwordDefine
            registrationKey = response?.registrationKey?.toString()
            token = response?.token.orEmpty()
        }
    }

    override suspend fun getPasswordPolicy(username: String): PasswordPolicy {
        // Missing policy data is reported as AccountNotFound rather than as an empty policy.
        val response = appAuthRequest(username) { passwordPolicyApi.getPwPolicyByUsernameUsingGET(username, this) }?.data
            ?: throw ErrorDetail(errorCode = ErrorCode.AccountNotFound)
        return MapperManager.instance.getMapper<IPasswordPolicyMapper>().fromDtoToEntity(response)
    }

    /**
     * Only ErrorDetail is turned into its errorCode; any other exception propagates. A reply that
     * does not throw counts as Success whatever its body says. The empty string is passed as the
     * identifier argument.
     */
    override suspend fun validatePassword(password: String): ErrorCode = try {
        appAuthRequest("") { passwordPolicyApi.checkPwPolicyUsingPOST(PwPolicyCheckRequest(password), this) }
        ErrorCode.Success
    } catch (e: ErrorDetail) {
        e.errorCode
    }

    override suspend fun getPrivacy(credential: UserCredential): Privacy {
        val response = credentialReq(credential) { privacyApi.getCurrentPrivacyPolicyUsingGET(this) }?.data
        // A null reply still yields a Privacy with null fields and NotUsed status; only the status
        // value "IN_USED" maps to InUsed.
        return Privacy().apply {
            created = response?.createdDate
            currentVersion = response?.currentVersion
            deleted = response?.deleted
            minimumVersion = response?.minimumVersion
            privacyConfigKey = response?.privacyConfigKey
            privacyDetail = response?.privacyDetail
            privacyKey = response?.privacyKey
            privacyVersion = response?.privacyVersion
            status = if (response?.status?.value == "IN_USED") PrivacyStatus.InUsed else PrivacyStatus.NotUsed
        }
    }

    /**
     * True whenever credentialReq returns any non-null result; the reply's body is not examined.
     */
    override suspend fun acceptPrivacy(credential: UserCredential): Boolean =
        credentialReq(credential) { privacyApi.acceptCurrentPrivacyPolicyUsingPUT(this) } != null

    override suspend fun getServerContext(accountId: String): ServerContext {
        val response = accountLevelReq(accountId) { contextApi.getServerContextUsingGET(this) }?.data
        return ServerContext().apply {
            // Without data, the context reports no universal support and null ids.
            isSupportUniversal = response?.universalSupport ?: false
            universalCardSystemId = response?.universalCardSystemKey
            universalIdentitySystemId = response?.universalIdentitySystemKey
            universalOrgId = response?.universalOrganizationKey
            // The sensor profile keys are copied into a list; a missing array stays null.
            universalSensorProfileIds = response?.sensorProfileKey?.toList()
        }
    }

    override suspend fun getOrganizations(accountId: String): ArrayList<Organization> {
        val response = accountLevelReq(accountId) { organizationApi.fetchOrganizationsUsingGET(auth = this) }
        val mapper = MapperManager.instance.getMapper<IOrganizationMapper>()
        // A null reply or null data gives an empty list; the ArrayList copy gives the mutable type
        // the interface returns.
        val organizations = ArrayList(response?.data?.map { mapper.fromDtoToEntity(it) }.orEmpty())
        // Each organization's logo is fetched in the background and handed to the logo callback.
        organizations.forEach { MediaRemoteHelper.downloadOrganizationLogo(accountId, it) }
        return organizations
    }

    override suspend fun selectOrganization(accountId: String, organizationId: String, otpFor2fa: String): User {
        val response = accountLevelReq(accountId) {
            // toLong runs inside the request block, so a non-numeric organizationId throws
            // NumberFormatException from there; an empty OTP is sent as null.
            organizationApi.authenticateToOrgUsingGET(organizationId.toLong(), otpAtLogin = otpFor2fa.ifEmpty { null }, auth = this)
        }?.data ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound, message = "Organization Id: $organizationId")
        return MapperManager.instance.getMapper<IUserMapper>().fromDtoToEntity(response)
    }

    override suspend fun acceptInvitation(accountId: String, organizationId: String, isAccept: Boolean): Boolean {
        // Here toLong runs before the request, so a non-numeric id throws without contacting the
        // server.
        val request = UserAcceptanceRequest(
            companyKey = organizationId.toLong(),
            userStatus = if (isAccept) UserAcceptanceRequest.UserStatus.Accepted else UserAcceptanceRequest.UserStatus.Rejected
        )
        // Reports acceptance or rejection as sent only when success is "T".
        return accountLevelReq(accountId) { userApi.acceptOrRejectInvitationUsingPOST(request, this) }?.data?.success == "T"
    }

    override suspend fun requestOtpForTwoFa(accountId: String, organizationIds: List<String>) {
        // The three-argument call resolves to another requestOtpForTwoFa that takes the request
        // owner, not to this override; its result is dropped.
        accountLevelReq(accountId) { requestOtpForTwoFa(this, organizationIds, accountId) }
    }

    /**
     * While captchaKey is null, the request carries -1 as the key.
     */
    override suspend fun getCaptcha(phoneNumber: String): Captcha =
        toCaptcha(appAuthRequest(phoneNumber) { captchaApi.getCaptchaUsingGET(captchaKey ?: -1, this) }?.data)

    override suspend fun refreshCaptcha(phoneNumber: String): Captcha =
        toCaptcha(appAuthRequest(phoneNumber) { captchaApi.refreshCaptchaUsingGET(captchaKey ?: -1, this) }?.data)

    /**
     * Sends the held captchaKey, possibly null, with the answer; true only for success "T".
     */
    override suspend fun verifyCaptcha(phoneNumber: String, captchaCode: String): Boolean =
        appAuthRequest(phoneNumber) {
            captchaApi.verifyCaptchaUsingPOST(CaptchaVerificationRequest(captchaCode, captchaKey), this)
        }?.data?.success == "T"

    override suspend fun requestOTP(phoneNumber: String, captchaCode: String): Captcha {
        val request = OtpRequest(
            username = phoneNumber, uDID = udid, version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName, captchaCode = captchaCode, captchaKey = captchaKey
        )
        // The reply is discarded; the returned id is the held captchaKey as text, or Captcha's
        // default when none is held.
        appAuthRequest(phoneNumber) { otpApi.requestOtpUsingPOST(request, this) }
        return Captcha().apply { id = captchaKey?.toString() ?: id }
    }

    override suspend fun requestMakeCallOTP(phoneNumber: String, captchaCode: String): CaptchaPhoneCallResult {
        val request = OtpMakeCallRequest(
            username = phoneNumber, uDID = udid, version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName, captchaCode = captchaCode, captchaKey = captchaKey
        )
        // The reply of requestPhoneCall supplies sid, status and timeBlock directly, without a
        // data wrapper.
        val response = appAuthRequest(phoneNumber) { requestPhoneCall(this, request) }
        callSid = response?.sid ?: callSid
        return CaptchaPhoneCallResult(phoneCallResult = phoneCall(response?.status, response?.timeBlock))
    }

    override suspend fun getPhoneCallStatus(phoneNumber: String): PhoneCallResult {
        // The sid is the one kept by requestMakeCallOTP, null if no call was requested, so that
        // method must run first.
        val request = OtpCheckCallingStatusRequest(
            username = phoneNumber, uDID = udid, version = getServerVersion(),
            appPackageName = deviceInfo.appPackageName, sid = callSid
        )
        val response = appAuthRequest(phoneNumber) { otpApi.checkSIDStatusUsingPOST(request, this) }?.data
        return phoneCall(response?.status, response?.timeBlock)
    }

    /**
     * A null domain is sent as an empty string, and no data means SSO is reported as unsupported.
     */
    override suspend fun getSamlServer(domain: String?): SsoServicesResponse =
        appAuthRequest(domain.orEmpty()) { ssoApi.checkDomainSupportSingleSignOnUsingGET(domain.orEmpty(), this) }?.data
            ?: SsoServicesResponse(ssoIsSupport = false)

    /**
     * The whole email is sent for the domain check; no data means SSO is reported as unsupported.
     */
    override suspend fun getSupportSsoServer(email: String): SsoServicesResponse =
        appAuthRequest(email) { ssoApi.checkDomainSupportSsoUsingGET(email, this) }?.data
            ?: SsoServicesResponse(ssoIsSupport = false)

    override suspend fun getSsoRedirectUrl(username: String, pin: String, extraState: String?): String {
        val request = SAMLRedirectURLRequestDto(
            username = username, uDID = udid, activationCode = pin, appPackageName = deviceInfo.appPackageName,
            extraRelayState = extraState, name = deviceInfo.deviceName, swdkUuid = serverApiContext().sdkUuid,
            version = getServerVersion()
        )
        // An empty string stands for no redirect URL in the reply.
        return appAuthRequest(username) { ssoApi.requestAuthNRedirectUrlUsingPOST(request, this) }?.data.orEmpty()
    }

    override suspend fun getOauthToken(username: String, extraState: String?): String {
        val request = OauthRedirectURLRequestDto(
            username = username, appPackageName = deviceInfo.appPackageName, extraState = extraState,
            name = deviceInfo.deviceName, uDID = udid
        )
        return appAuthRequest(username) { ssoApi.requestOauthRedirectUrlUsingPOST(request, this) }?.data.orEmpty()
    }

    override fun setDownloadLogoCallback(callback: (Organization) -> Unit) {
        // The callback is held by MediaRemoteHelper rather than by this repository, and each call
        // replaces the one set before.
        MediaRemoteHelper.onLogoDownloaded.value = callback
    }
}
