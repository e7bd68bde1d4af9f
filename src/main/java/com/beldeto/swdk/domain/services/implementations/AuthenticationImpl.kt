/*
 * Sign-in, activation, registration and organization flows call the authentication remote repo,
 * and each flow that yields an account hands it to signedIn, which stores it and makes it the
 * current account for calls that name none. The companion state (current account, two-factor info,
 * the SAML and OAuth callbacks and the joining flag) is shared by every instance, so the last
 * writer wins. getSamlLink and getOAuthTokenLink store a callback that processAuthenticateLink
 * reads later, so one of them must run before the link comes back. Stored account credentials are
 * read back from each AccountContext in the local repo.
 */
package com.beldeto.swdk.domain.services.implementations

import android.content.Context
import android.webkit.WebView
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.AuthenticationInfo
import com.beldeto.swdk.domain.entities.authentication.Captcha
import com.beldeto.swdk.domain.entities.authentication.CaptchaPhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.PhoneCallResult
import com.beldeto.swdk.domain.entities.authentication.Privacy
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.credentials.BasicCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.CertificateCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.GoogleCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OAuthCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OTPCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationType
import com.beldeto.swdk.domain.entities.authentication.enums.SWDKAccountStatus
import com.beldeto.swdk.domain.entities.authentication.enums.SelectOrgStep
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.domain.services.contracts.IAuthentication
import com.beldeto.swdk.domain.services.helpers.authentication.AuthenticationDomainHelper
import com.beldeto.swdk.sharing.webview.WebViewDelegate
import com.beldeto.swdk.utils.logs.Log
import java.util.ArrayList

/**
 * Sign-in and account flows: each one goes through the authentication remote repo, and a signed-in
 * account is kept with its context, so that later calls of that account can build their header.
 */
class AuthenticationImpl : DomainBase(), IAuthentication {
    /**
     * Held in the companion rather than on the instance, so several AuthenticationImpl objects see
     * and overwrite the same values.
     */
    companion object {
        /** The account that signed in last, for the calls that name none. */
        private var currentAccountId: String? = null
        /**
         * Starts empty and is replaced only after requestOtpForTwoFa succeeds; getTwoFaInfo hands
         * out whichever value was stored last.
         */
        private var twoFaInfo = TwoFaInfo()
        /**
         * Written by getSamlLink and read by processAuthenticateLink; a second getSamlLink
         * replaces the first callback, so only the latest caller hears the result.
         */
        private var samlAccountCallBack: ((String, ErrorCode?) -> Unit)? = null
        /**
         * Written by getOAuthTokenLink and read by processAuthenticateLink when the link is of the
         * OaToken type.
         */
        private var oAuthTokenCallBack: ((String, ErrorCode?) -> Unit)? = null
        /** True while an organization is being selected, when no session may start. */
        @Volatile
        private var joiningOrg = false
    }

    /**
     * Built on first use and then kept for this instance.
     */
    private val helper by lazy { AuthenticationDomainHelper() }

    /**
     * setAccount runs first, so if it throws, the current account id stays as it was; the same
     * account is returned so callers can chain .id.
     */
    private suspend fun signedIn(account: Account, tag: String): Account {
        setAccount(account, tag)
        currentAccountId = account.id
        return account
    }

    /**
     * The two flags go to the remote call unchanged, and the defaults (check the device, check a
     * password reset) apply to the OAuth, Google and OTP flows.
     */
    private suspend fun authenticate(
        credential: UserCredential, tag: String, ignoreCheckingDevice: Boolean = false, isCheckPasswordReset: Boolean = true
    ): Account = signedIn(authenticationRemoteRepo.authenticate(credential, ignoreCheckingDevice, isCheckPasswordReset), tag)

    /**
     * Throws NotFoundAccountContext, with the id in the message, both when no context is stored
     * for the account and when the stored context has no credential.
     */
    private suspend fun credentialOf(accountId: String): UserCredential =
        doAfterGet(LocalRepoBase.get<AccountContext>(accountId))?.credential
            ?: throw ErrorDetail(errorCode = ErrorCode.NotFoundAccountContext, message = "Account Id: $accountId")

    /**
     * The in-memory id from the last sign-in wins, and the active user's account id is the
     * fallback; if both are null it throws.
     */
    private suspend fun currentAccount(): String =
        currentAccountId ?: userSvc.getActiveUser().accountId
        ?: throw ErrorDetail(errorCode = ErrorCode.NotFoundAccountContext)

    override suspend fun getSamlLink(
        username: String, pin: String, urlCallBack: (String, ErrorCode?) -> Unit, accountCallBack: (String, ErrorCode?) -> Unit
    ) {
        // Stored before the request, so the callback is in place even when fetching the URL fails.
        samlAccountCallBack = accountCallBack
        // Only ErrorDetail is turned into a callback with an empty URL and its error code; any
        // other exception reaches the caller.
        try {
            urlCallBack(authenticationRemoteRepo.getSsoRedirectUrl(username, pin, helper.getExtraDataForSaml()), null)
        } catch (e: ErrorDetail) {
            urlCallBack("", e.errorCode)
        }
    }

    override suspend fun getOAuthTokenLink(
        username: String, urlCallBack: (String, ErrorCode?) -> Unit, tokenCallBack: (String, ErrorCode?) -> Unit
    ) {
        // Same pattern as getSamlLink: the token callback is kept for processAuthenticateLink and
        // failures go to urlCallBack with an empty string.
        oAuthTokenCallBack = tokenCallBack
        try {
            urlCallBack(authenticationRemoteRepo.getOauthToken(username, helper.getExtraDataForOAToken()), null)
        } catch (e: ErrorDetail) {
            urlCallBack("", e.errorCode)
        }
    }

    override suspend fun setActiveUserAndUserContext(tagFlow: String, user: User, isSetActive: Boolean) {
        Log.d(this, "$tagFlow: set user context id=${user.id}")
        // A user without its own account id falls back to the account that signed in last; with
        // neither there is no credential and the UserContext holds null.
        val accountId = user.accountId ?: currentAccountId
        val credential = accountId?.let { doAfterGet(LocalRepoBase.get<AccountContext>(it))?.credential }
        // Keeps the stored token when the user carries none; when credential is null nothing is
        // assigned.
        credential?.token = user.token ?: credential?.token
        // The context is keyed by the user id and pairs the user's organization with the account
        // credential.
        LocalRepoBase.set(UserContext(user.organizationId, credential).apply { id = user.id })
        updateUser(user)
        // With isSetActive false the context is stored but the active user stays as it was, as
        // loginToUniversal relies on.
        if (isSetActive) userSvc.setActiveUser(user.id)
    }

    override fun setDownloadLogoCallback(callback: (Organization) -> Unit) =
        authenticationRemoteRepo.setDownloadLogoCallback(callback)

    /**
     * Traced: checkAccount true gives AccountExisted; a DeviceNotFound error returns at once; any
     * other ErrorDetail counts as not existing; then pendingActivation decides between
     * AccountPendingActivation and AccountNotFound, and any failure there counts as not pending.
     */
    override suspend fun getAccountStatus(userIdentifier: String): SWDKAccountStatus {
        val exists = try {
            authenticationRemoteRepo.checkAccount(userIdentifier)
        } catch (e: ErrorDetail) {
            if (e.errorCode == ErrorCode.DeviceNotFound) return SWDKAccountStatus.DeviceNotFound
            false
        }
        if (exists) return SWDKAccountStatus.AccountExisted
        val pending = runCatching { authenticationRemoteRepo.pendingActivation(userIdentifier) }.getOrDefault(false)
        return if (pending) SWDKAccountStatus.AccountPendingActivation else SWDKAccountStatus.AccountNotFound
    }

    override suspend fun getAuthenticationInfo(email: String): AuthenticationInfo {
        val sso = authenticationRemoteRepo.getSupportSsoServer(email)
        return AuthenticationInfo().apply {
            // OAuth wins over SAML whenever oauthName is non-empty. For example, ssoIsSupport
            // true, oauthName empty and samlByPassActivateAccount "T" give Saml with
            // isByPassActive true; any value other than exactly "T" gives false.
            if (sso.ssoIsSupport == true) {
                val oAuth = !sso.oauthName.isNullOrEmpty()
                authenticationType = if (oAuth) AuthenticationType.OAuth else AuthenticationType.Saml
                isByPassActive = (if (oAuth) sso.oauthByPassActivateAccount else sso.samlByPassActivateAccount) == "T"
                name = (if (oAuth) sso.oauthName else sso.samlName) ?: sso.name.orEmpty()
            } else {
                // Without SSO support, authenticationType and isByPassActive keep the defaults of
                // AuthenticationInfo.
                name = sso.name.orEmpty()
            }
            description = sso.description.orEmpty()
        }
    }

    override suspend fun getCacheOrganization(organizationId: String): Organization =
        doAfterGet(LocalRepoBase.get<Organization>(organizationId))
            ?: throw ErrorDetail(errorCode = ErrorCode.CompanyNotFound, message = "Organization Id: $organizationId")

    override suspend fun refreshCaptcha(userIdentifier: String): Captcha = authenticationRemoteRepo.refreshCaptcha(userIdentifier)

    override suspend fun verifyCaptcha(userIdentifier: String, captchaCode: String): Boolean =
        authenticationRemoteRepo.verifyCaptcha(userIdentifier, captchaCode)

    /**
     * Needs the stored credential's API password, so an account that was never stored fails with
     * NotFoundAccountContext before any request is made.
     */
    override suspend fun requestNewActivationCode(accountId: String, captchaCode: String): Captcha =
        authenticationRemoteRepo.resendActivateAccount(accountId, credentialOf(accountId).apiPassword, captchaCode)

    /**
     * A captcha key that is not a number is sent as null, and a null captcha code as an empty
     * string.
     */
    override suspend fun requestNewActivationCodeByIdentity(identity: String, captchaCode: String?, captchaKey: String?): Captcha =
        authenticationRemoteRepo.resendNewActiveCode(identity, captchaCode.orEmpty(), captchaKey?.toLongOrNull())

    override suspend fun requestOtpCodeForPhoneNumber(phoneNumber: String, captchaCode: String?): Captcha =
        authenticationRemoteRepo.requestOTP(phoneNumber, captchaCode.orEmpty())

    override suspend fun getDelegateAuthContext(userIdentifier: String): String = helper.generateAuthContext(userIdentifier)

    override suspend fun processDelegatedAuthSession(authContext: String, authResult: String): Boolean {
        // Each result is signed in in turn, so with several results the last one ends up as the
        // current account; the method returns true whenever no exception escapes.
        helper.processDelegationAuthResult(authContext, authResult).forEach { dto ->
            val credential = DelegatedCredential(dto.username.orEmpty()).apply {
                accountKey = dto.accountKey?.toString()
                loginKey = dto.loginKey?.toString()
                deviceKey = dto.deviceKey?.toString()
                token = dto.token
                orgToken = dto.orgToken
                privacyVersion = dto.privacyVersion
                acceptedPrivacyPolicy = dto.acceptedPrivacyPolicy
            }
            val account = Account(
                userName = dto.username, credential = credential, accountKey = credential.accountKey,
                deviceKey = credential.deviceKey, loginKey = credential.loginKey.orEmpty(), token = dto.token.orEmpty(),
                orgToken = dto.orgToken, privacyVersion = dto.privacyVersion, acceptedPrivacyPolicy = dto.acceptedPrivacyPolicy
            ).apply { id = credential.accountKey ?: id }
            signedIn(account, "=== DELEGATED AUTHENTICATION ===")
        }
        return true
    }

    override suspend fun getOAuthToken(context: Context?, username: String): String = getOAuthToken(context, username, "")

    override suspend fun getOAuthToken(context: Context?, username: String, extraState: String): String {
        // An empty extra state is sent as null, so the one-argument overload adds no state.
        val url = authenticationRemoteRepo.getOauthToken(username, extraState.ifEmpty { null })
        return helper.launchOAuth(uiContext = context, url = url).token
    }

    override suspend fun getOAuthToken(username: String, webview: WebView, isComposeView: Boolean): String {
        val url = authenticationRemoteRepo.getOauthToken(username)
        return helper.launchOAuth(webview = webview, url = url, isComposeView = isComposeView).token
    }

    override fun getOAuthDelegate(): WebViewDelegate = webviewAdapter.getDelegate()

    override suspend fun authenticateWithOAuthToken(email: String, token: String): Account =
        authenticate(OAuthCredential(email, token), "=== AUTHENTICATE WITH OAUTH ===")

    override suspend fun authenticateWithSaml(email: String, pin: String, context: Context?): String =
        signedIn(helper.samlAuth(email, pin) { url ->
            if (context != null) helper.launchSamlOAuth(context, url) else helper.launchOAuth(url = url)
        }, "=== SAML ===").id

    override suspend fun authenticateWithSaml(email: String, pin: String, webview: WebView, isComposeView: Boolean): String =
        signedIn(
            helper.samlAuth(email, pin) { helper.launchSamlOAuthWebView(webview, it, isComposeView) },
            "=== SAML ==="
        ).id

    override suspend fun registerAccount(email: String, firstname: String, lastName: String, countryCode: Long): Account =
        authenticationRemoteRepo.signup(email, "", firstname, lastName, countryCode)

    override suspend fun activateAccountChecking(userIdentifier: String, pin: String): AuthenticationInfo {
        val info = authenticationRemoteRepo.activationAccountChecking(userIdentifier, pin)
        return AuthenticationInfo().apply {
            isByPassActive = info.activateOneTime
            // The first method the server lists wins; with none listed it is Saml when SSO is
            // supported and EmailOrMobileNumber otherwise.
            authenticationType = AuthenticationType.from(info.authenticationMethods).firstOrNull()
                ?: if (info.ssoIsSupport == true) AuthenticationType.Saml else AuthenticationType.EmailOrMobileNumber
            name = info.idpMeta?.displayName.orEmpty()
            description = info.idpMeta?.description.orEmpty()
            logo = info.idpMeta?.logo.orEmpty()
        }
    }

    override suspend fun activateAccount(userIdentifier: String, password: String, pin: String): String {
        val account = Account(userName = userIdentifier, credential = BasicCredential(userIdentifier, password))
        // What gets signed in is the account the server returns, not the local one built with the
        // plain password.
        return signedIn(authenticationRemoteRepo.activateAccount(account, password, pin), "=== ACTIVATE ACCOUNT ===").id
    }

    override suspend fun activateDevice(accountId: String, pin: String): String =
        signedIn(authenticationRemoteRepo.activeDevice(accountId, pin), "=== ACTIVATE DEVICE ===").id

    override suspend fun activateDeviceFromLink(urlData: String): String {
        val account = helper.extractUrlData(urlData)
        // The account from the link is stored first but not made current; activateDevice then
        // signs in what the server returns, and a missing pin is sent as empty.
        setAccount(account, "=== ACTIVATE DEVICE FROM LINK ===")
        return activateDevice(account.id, account.pin.orEmpty())
    }

    override suspend fun authenticateWithEmail(
        email: String, password: String, isApiPassword: Boolean, ignoreCheckingDevice: Boolean, isCheckPasswordReset: Boolean
    ): Account = authenticate(
        BasicCredential(email, if (isApiPassword) password else RemoteRepoBase().generateApiPassword(password)),
        "=== AUTHENTICATE WITH EMAIL ===", ignoreCheckingDevice, isCheckPasswordReset
    )

    override suspend fun authenticateWithGoogleOauthToken(email: String, googleToken: String): Account =
        authenticate(GoogleCredential().apply {
            this.email = email
            idToken = googleToken
        }, "=== AUTHENTICATE WITH GOOGLE ===")

    override suspend fun verifyOtp(phoneNumber: String, otpCode: String): Account =
        authenticate(OTPCredential(phoneNumber, otpCode), "=== VERIFY OTP ===")

    override suspend fun getPrivacy(accountId: String): Privacy = authenticationRemoteRepo.getPrivacy(credentialOf(accountId))

    /**
     * Both of these flows act on currentAccount, the last signed-in account or the active user's.
     */
    override suspend fun getPrivacy(): Privacy = getPrivacy(currentAccount())

    override suspend fun acceptPrivacy(): Boolean = authenticationRemoteRepo.acceptPrivacy(credentialOf(currentAccount()))

    /**
     * The account's organizations, those it may sign in to first, then those it is signed in to,
     * then by name.
     */
    override suspend fun getOrganizations(accountId: String): ArrayList<Organization> {
        val organizations = authenticationRemoteRepo.getOrganizations(accountId)
        val signedInOrganizations = userSvc.getAllUsers().filter { it.accountId == accountId }.mapNotNull { it.organizationId }
        // An organization counts as signed in when a stored user of this account belongs to it;
        // users with no organization id are left out.
        organizations.forEach { it.isLoggedIn = it.id in signedInOrganizations }
        organizations.sortWith(NameComparator(LoggedInComparator(AuthNotAllowedComparator())))
        set(organizations.toList())
        return organizations
    }

    override suspend fun getPhoneCallStatus(phoneNumber: String): PhoneCallResult =
        authenticationRemoteRepo.getPhoneCallStatus(phoneNumber)

    override suspend fun requestPhoneCallForOtpCode(phoneNumber: String, captchaCode: String?): CaptchaPhoneCallResult =
        authenticationRemoteRepo.requestMakeCallOTP(phoneNumber, captchaCode.orEmpty())

    override suspend fun registerDevice(userIdentifier: String, password: String, type: AuthenticationType): Account {
        // The password slot carries the Google ID token or the OAuth token for those types and is
        // ignored for Saml.
        val credential = when (type) {
            AuthenticationType.EmailOrMobileNumber -> BasicCredential(userIdentifier, password)
            AuthenticationType.GoogleOauth -> GoogleCredential().apply {
                email = userIdentifier
                idToken = password
            }
            AuthenticationType.Saml -> CertificateCredential(userIdentifier)
            AuthenticationType.OAuth -> OAuthCredential(userIdentifier, password)
        }
        return signedIn(authenticationRemoteRepo.registerDevice(credential), "=== REGISTER DEVICE ===")
    }

    override suspend fun acceptInvitation(accountId: String, organizationId: String, inviteAccepted: Boolean): Boolean {
        val accepted = authenticationRemoteRepo.acceptInvitation(accountId, organizationId, inviteAccepted)
        // A false result becomes an exception naming accept or reject, so a normal return is
        // always true.
        if (!accepted) {
            throw ErrorDetail(errorCode = if (inviteAccepted) ErrorCode.InvitationAcceptFailed else ErrorCode.InvitationRejectFailed)
        }
        return accepted
    }

    override suspend fun decodeDeepLink(urlData: String): Account = helper.extractUrlData(urlData)

    override suspend fun processAuthenticateLink(linkData: String) {
        val link = helper.parseAuthenticateLink(linkData)
        val account = link?.account
        // The callback is chosen before the account is checked, so a link that fails to parse
        // reports Fail to the SAML callback.
        val callBack = if (link?.linkType == AuthenticationDomainHelper.LinkType.OaToken) oAuthTokenCallBack else samlAccountCallBack
        if (account == null) {
            callBack?.invoke("", ErrorCode.Fail)
            return
        }
        if (link.linkType == AuthenticationDomainHelper.LinkType.OaToken) {
            // The OAuth branch only hands over the token; no account is signed in.
            callBack?.invoke(account.token, null)
        } else {
            // The link's login key serves as both the credential id and its login key, and its
            // account key as both the registration and the account key.
            account.credential = CertificateCredential(account.userName.orEmpty()).apply {
                id = account.loginKey
                registrationKey = account.accountKey
                accountKey = account.accountKey
                loginKey = account.loginKey
                token = account.token
            }
            // Neither stored callback is cleared after use, so a later link reuses it.
            callBack?.invoke(signedIn(account, "=== AUTHENTICATE LINK ===").id, null)
        }
    }

    override suspend fun getTwoFaInfo(): TwoFaInfo = twoFaInfo

    override suspend fun requestOtpForTwoFa(accountId: String, organizationIds: List<String>) {
        authenticationRemoteRepo.requestOtpForTwoFa(accountId, organizationIds)
        twoFaInfo = TwoFaInfo().apply {
            this.accountId = accountId
            orgIds = organizationIds
        }
    }

    override suspend fun selectOrganization(
        accountId: String, organizationId: String, otpForTwoFa: String, onStep: ((SelectOrgStep) -> Unit)?
    ) {
        // A single flag, so when two selections overlap, the first to finish clears it while the
        // other is still running.
        joiningOrg = true
        try {
            onStep?.invoke(SelectOrgStep.CreatingAnAccountLinkToSelectOrg)
            val user = authenticationRemoteRepo.selectOrganization(accountId, organizationId, otpForTwoFa)
            // Ids missing from the server reply are filled from the request, so the context and
            // the sync below have them.
            user.accountId = user.accountId ?: accountId
            user.organizationId = user.organizationId ?: organizationId
            onStep?.invoke(SelectOrgStep.AssigningDefaultAccount)
            setActiveUserAndUserContext("=== SELECT ORGANIZATION ===", user, true)
            onStep?.invoke(SelectOrgStep.SyncAll)
            userSvc.syncUserData(user.id)
        } finally {
            joiningOrg = false
        }
    }

    override suspend fun isJoiningOrg(): Boolean = joiningOrg

    override suspend fun loginToUniversal(activeUser: User): String {
        // Fails unless the user has an account id and the server context supports a universal
        // organization with an id.
        val accountId = activeUser.accountId ?: throw ErrorDetail(errorCode = ErrorCode.NotFoundAccountContext)
        val context = authenticationRemoteRepo.getServerContext(accountId)
        val universalOrgId = context.universalOrgId
        if (!context.isSupportUniversal || universalOrgId == null) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorNotSupportWriteUniversal)
        }
        // Selects the universal organization without an OTP, and stores the user as universal
        // without making it active.
        val user = authenticationRemoteRepo.selectOrganization(accountId, universalOrgId.toString())
        user.accountId = accountId
        user.organizationId = universalOrgId.toString()
        user.isUniversalUser = true
        setActiveUserAndUserContext("=== LOGIN TO UNIVERSAL ===", user, false)
        return user.id
    }
}
