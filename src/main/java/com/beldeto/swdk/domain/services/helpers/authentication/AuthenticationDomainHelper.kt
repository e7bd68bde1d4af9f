/*
 * Builds and decodes the data passed through sign-in flows. It serializes an auth context from
 * device info and the stored server API context, and packs the server URL with a link type into
 * extra data for SAML or OA token links. It turns Base64 JSON payloads from web flows into Account
 * objects with a matching credential attached. launchOAuth picks a webview adapter call and passes
 * the returned payload to decodeOAuthData, while parseAuthenticateLink reads the same kind of
 * payload plus its nested extra data to recover the link type and server.
 * processDelegationAuthResult checks a delegated result against its auth context and either
 * returns the matching entries or throws ErrorDetail.
 */
package com.beldeto.swdk.domain.services.helpers.authentication

import android.content.Context
import android.webkit.WebView

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.Base64
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.AuthContext
import com.beldeto.swdk.domain.entities.authentication.credentials.BasicCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.CertificateCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.GoogleCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OAuthCredential
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.helper.ServerErrorCodeMapper
import com.beldeto.swdk.domain.services.helpers.version.VersionHelper
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.extends.models.AuthContextDto
import com.beldeto.swdk.serverapi.extends.models.DataResponse
import com.beldeto.swdk.serverapi.models.SwdkDelegateAuthenticateResponseDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.IAuthContextMapper
import com.beldeto.swdk.sharing.utils.Utility.Companion.stringToModel
import com.beldeto.swdk.utils.logs.Log

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * Authentication helpers: auth context generation, OAuth/SAML link handling
 * and delegated authentication results.
 */
class AuthenticationDomainHelper : DomainBase() {

    suspend fun generateAuthContext(userIdentifier: String): String {
        val _hardwareInfo = deviceInfoSvc.getInfo()
        val _serverApiContext = doAfterGet(LocalRepoBase.get<ServerApiContext>("ID"))
        // ifEmpty turns an empty sdkUuid into null, so a missing context and an empty uuid both
        // throw ErrorSwdkUuidIsNotExist before any AuthContext is built.
        val sdkUuid = _serverApiContext?.sdkUuid?.ifEmpty { null }

        if (_serverApiContext == null || sdkUuid == null)
            throw ErrorDetail(errorCode = ErrorCode.ErrorSwdkUuidIsNotExist)

        val authContext = AuthContext(
            userIdentifier,
            VersionHelper.getVersion(), 1, sdkUuid, "", _hardwareInfo
        )

        // The entity is mapped to its DTO before encoding, so the JSON takes the DTO's shape
        // rather than the entity's.
        val authContextDto = MapperManager.instance.getMapper<IAuthContextMapper>().fromEntityToDto(authContext)
        return serializer.encodeToString(authContextDto)
    }

    /**
     * Differs from getExtraDataForOAToken only in the link type; parseAuthenticateLink later reads
     * LINK_TYPE back through LinkType.from.
     */
    suspend fun getExtraDataForSaml(): String {
        val extraData = ExtraData()
        extraData.linkType = LinkType.Saml.value
        extraData.server = configurationSvc.getSWDKSetting().serverUrl

        return serializer.encodeToString(extraData)
    }

    suspend fun getExtraDataForOAToken(): String {
        val extraData = ExtraData()
        extraData.linkType = LinkType.OaToken.value
        extraData.server = configurationSvc.getSWDKSetting().serverUrl

        return serializer.encodeToString(extraData)
    }

    fun extractUrlData(urlData: String): Account {
        // Takes the value of the "active" parameter up to the next "&", e.g. "x?active=abc&b=1"
        // gives "abc"; if "active=" is absent, substringAfter returns the whole input.
        val base64Data = urlData.substringAfter("active=").substringBefore("&")
        Log.d(this, "base64Data length -> ${base64Data.length}")
        // Control characters are stripped from the decoded text so that stray line breaks do not
        // reach the JSON parser.
        val json = Base64.decode(base64Data).decodeToString().replace(Regex("\\p{Cc}"), "")
        var account: Account? = null
        account = stringToModel<Account>(json)

        if (account == null) throw IllegalStateException("Cannot decode urlData to Account")
        // When a registrationKey is present it overrides id and accountKey, which later become the
        // credential's registrationKey and accountKey.
        account.registrationKey?.let {
            account.id = it
            account.accountKey = it
        }
        // Both userName and pin must be present, otherwise ErrorDetail with code Fail is thrown.
        if (account.userName == null) {
            throw ErrorDetail(errorCode = ErrorCode.Fail, message = "Registration key is null")
        }
        if (account.pin == null) {
            throw ErrorDetail(errorCode = ErrorCode.Fail, message = "PIN is null")
        }

        Log.d(this, "account decoded from urlData")

        val username = account.userName ?: ""
        val password = (account.password ?: "").trim()
        // The password field is itself Base64; it is trimmed before decoding and again after the
        // control characters are removed.
        val passwordDecoded = Base64.decode(password).decodeToString().replace(Regex("\\p{Cc}"), "")
            .trim()
        // The user name suffix tells which kind of credential it carries
        val baseCrd =
            when {
                username.endsWith(":g+:") -> GoogleCredential().also {
                    it.email = username
                    it.idToken = passwordDecoded
                    it.signature = "safetrust-access-server"
                }

                username.endsWith(":ssosaml:") ->
                    CertificateCredential(account.userName!!)

                username.endsWith(":oa:") ->
                    OAuthCredential(username, passwordDecoded)

                else -> BasicCredential(username, passwordDecoded)
            }


        // Every credential type receives the same key fields from account.id, which may have been
        // replaced by the registrationKey above.
        baseCrd.also {
            it.registrationKey = account.id
            it.accountKey = account.id
            it.token = account.token
        }
        account.credential = baseCrd
        return account;
    }

    suspend fun launchOAuth(
        uiContext: Context? = null,
        webview: WebView? = null,
        url: String,
        isHidden: Boolean = false,
        isComposeView: Boolean = false
    ): Account {
        // On Android at least one of uiContext or webview must be supplied.
        if (deviceAdapter.getCacheDeviceInfo().platform == TargetPlatform.Android &&
            uiContext == null && webview == null
        ) {
            throw ErrorDetail(
                errorCode = ErrorCode.Fail,
                message = "launchOAuth is required input Context or WebView"
            )
        }

        // Branch order matters: isComposeView is checked first and requires a non-null webview;
        // isHidden uses uiContext; otherwise a supplied webview is preferred over the context.
        val base64Payload: String? = when {
            isComposeView -> {
                webviewAdapter.composeLoadUrl(webview!!, url)
            }
            isHidden -> {
                webviewAdapter.loadUrl(uiContext, url)
            }
            webview != null -> {
                webviewAdapter.openUrl(webview, url)
            }
            else -> {
                webviewAdapter.openUrl(uiContext, url)
            }
        }

        // A null payload from the adapter is reported as a cancelled authentication.
        if (base64Payload == null) {
            throw ErrorDetail(errorCode = ErrorCode.Fail, message = "Authentication Cancelled")
        }

        return decodeOAuthData(base64Payload)
    }

    private fun decodeOAuthData(base64Data: String): Account {
        //remove "==" sequences
        val base64 = base64Data.replace("==", "")
        val json = Base64.decode(base64).decodeToString()
        Log.d(this, "decodeOAuthData length = ${json.length}")
        val account: Account = serializer.decodeFromString<Account?>(json)
            ?: throw ErrorDetail(
                errorCode = ErrorCode.Fail,
                message = "Decode OAuthData Error"
            )
        //Set Account ID = Account.accountKey
        account.id = account.accountKey.toString()
        if (account.idToken.isNotEmpty())
            account.token = account.idToken
        return account
    }

    fun parseAuthenticateLink(base64Data: String): AuthenticateLink? {
        //remove "==" sequences
        val base64 = base64Data.replace("==", "")
        val json = Base64.decode(base64).decodeToString()
        // Returns null only when the payload decodes to a null response; the account inside gets
        // the same id and token handling as in decodeOAuthData.
        val response: OAuthResponse? = serializer.decodeFromString(json)
        if (response != null) {
            val authenticateLink = AuthenticateLink()
            response.account?.let {
                it.id = it.accountKey.toString()
                if (it.idToken.isNotEmpty())
                    it.token = it.idToken
            }
            authenticateLink.account = response.account

            val extraJson =
                response.requestState?.oATokenExtraData ?: response.requestState?.samlExtraData

            extraJson?.let { json1 ->
                if (json1.isNotEmpty()) {
                    val extraData = serializer.decodeFromString<ExtraData?>(json1)
                    authenticateLink.server = extraData?.server
                    authenticateLink.linkType = LinkType.from(extraData?.linkType)
                }
            }
            return authenticateLink
        }
        return null
    }

    suspend fun samlAuth(
        email: String,
        pin: String,
        launchWebView: suspend (url: String) -> Account
    ): Account {
        val crd = CertificateCredential(email)
        // The SSO redirect URL is fetched for the email and pin, and the caller's launchWebView
        // then runs the browser step and returns the account.
        val ssoUrl = authenticationRemoteRepo.getSsoRedirectUrl(crd.username, pin)
            ?: throw ErrorDetail(errorCode = ErrorCode.Fail, message = "Get Sso error")

        val account = launchWebView(ssoUrl)

        // id and loginKey are taken from the account's loginKey, while registrationKey and
        // accountKey are taken from its accountKey.
        crd.id = account.loginKey
        crd.registrationKey = account.accountKey
        crd.accountKey = account.accountKey
        crd.loginKey = account.loginKey
        crd.token = account.token
        crd.acceptedPrivacyPolicy = account.acceptedPrivacyPolicy
        account.credential = crd

        return account
    }

    /**
     * Defaults to LinkType.None with no account or server until parseAuthenticateLink fills it.
     */
    class AuthenticateLink {
        var account: Account? = null
        var linkType: LinkType = LinkType.None
        var server: String? = null
    }

    @Serializable
    private class OAuthResponse() : BaseEntity() {
        /**
         * SerialName maps these fields to the upper-case keys used in the payload JSON.
         */
        @SerialName("RESULT")
        var account: Account? = null

        @SerialName("REQUESTED_STATE")
        var requestState: RequestState? = null
    }

    @Serializable
    private class RequestState() : BaseEntity() {
        @SerialName("EXTRA_STATE")
        var oATokenExtraData: String? = null

        @SerialName("EXTRA_RELAY_STATE")
        var samlExtraData: String? = null
    }

    @Serializable
    private class ExtraData() : BaseEntity() {
        @SerialName("SERVER")
        var server: String? = null

        @SerialName("LINK_TYPE")
        var linkType: String? = null
    }

    enum class LinkType(val value: String) {
        None("NONE"),
        OaToken("OA_TOKEN"),
        Saml("SAML");

        companion object {
            /**
             * Matching is exact, so "SAML" gives Saml while "saml", null or any unknown value
             * gives None.
             */
            fun from(value: String?): LinkType = entries.firstOrNull { it.value == value } ?: None
        }
    }

    fun processDelegationAuthResult(authContext: String, authResult: String): List<SwdkDelegateAuthenticateResponseDto> {
        val authContextDto: AuthContextDto = stringToModel(authContext)
            ?: throw ErrorDetail(errorCode = ErrorCode.ParamsInvalid, message = "Cannot parse Delegated Authentication context")

        val response: DataResponse<SwdkDelegateAuthenticateResponseDto>? = stringToModel(authResult)
        if (response == null) {
            throw ErrorDetail(errorCode = ErrorCode.ParamsInvalid, message = "Cannot parse Delegated Authentication result")
        }

        if (authContextDto.username.isNullOrEmpty()) {
            throw ErrorDetail(errorCode = ErrorCode.ParamsInvalid, message = "Delegated Authentication context is invalid")
        }
        // Both lists must be present, although either may be empty.
        if (response.data == null || response.dataError == null) {
            throw ErrorDetail(errorCode = ErrorCode.ParamsInvalid, message = "Delegated Authentication result is invalid")
        }

        // Non-empty data takes precedence over any errors.
        if (!response.data.isNullOrEmpty()) {
            val legitData = response.data!!
                .groupBy {
                    // The four keys are concatenated into one group key and the last entry of each
                    // group is kept, so two entries with identical keys reduce to the later one.
                    val userKey = it.userKey
                    val accKey = it.accountKey
                    val loginKey = it.loginKey
                    val deviceKey = it.deviceKey
                    "$userKey$accKey$loginKey$deviceKey"
                }
                .map { it.value.lastOrNull() }
                .filterNotNull()
                .filter {
                    // Only entries whose username equals the context username are returned; if
                    // none remain, "User identifier not match" is thrown.
                    it.username == authContextDto.username
                }
            if (legitData.isNotEmpty()) {
                return legitData
            }
            throw ErrorDetail(errorCode = ErrorCode.Fail, message = "User identifier not match")
        } else {
            val dataError = response.dataError
            // Empty data together with an empty error list is reported as Unhandle.
            if (dataError.isNullOrEmpty()) {
                throw ErrorDetail(errorCode = ErrorCode.Unhandle, message = "Delegated Authentication: unknown error")
            } else if (dataError.size == 1){
                // A single server error is mapped to a domain ErrorCode and keeps the server's
                // message.
                val serverError = ServerErrorCode.find(dataError.first())
                val err = ServerErrorCodeMapper.map(serverError)
                throw ErrorDetail(errorCode = err, message = serverError.message)
            } else {
                // With several errors each one is logged, and their codes are joined into one Fail
                // message, e.g. "[a, b]".
                val errCodeList = response.dataError?.map { errCode ->
                    val ss = ServerErrorCode.find(errCode)
                    Log.e(this, "server error: $ss")
                    ss.code
                }
                throw ErrorDetail(
                    errorCode = ErrorCode.Fail,
                    message = "Delegated Authentication failed: [${errCodeList?.joinToString(", ")}]"
                )
            }
        }
    }

}
