/*
 * Shared base for remote repositories: it resolves the server context and base URL, builds the
 * header tokens that authenticate each call, and runs requests through doRequest, which checks
 * connectivity and turns server, I/O and other failures into ErrorDetail. The entry points
 * accountLevelReq, userLevelReq and appAuthRequest each gather credentials (from the local store
 * for the first two) and pass them to beforeCallApi. beforeCallApi derives a password with
 * generatePwd, then a token with buildHeaderToken. Each entry point then hands a RequestOwner
 * carrying that token to the caller's lambda inside doRequest, and userLevelReq also runs it
 * within UserScopeManager under the user id. executeAll pages through list endpoints until a page
 * comes back empty or the reported capacity is reached.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.Const
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.MD5
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.ASCII
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.Base64
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.AppEventProperties
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.ble.authentication.BuildHeaderTokenRequest
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.helper.ServerErrorCodeMapper
import com.beldeto.swdk.domain.repository.remote.helper.UserScopeManager
import com.beldeto.swdk.domain.services.helpers.app.HandleServerException
import com.beldeto.swdk.domain.services.helpers.version.VersionHelper
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IMapper
import com.beldeto.swdk.utils.logs.Log

import java.io.IOException

/**
 * All Remote repository subsidiary will extends this Remote Base
 */
open class RemoteRepoBase : DomainBase() {

    /**
     * Fixed pieces used to join token fields and to rewrite a PATCH as a PUT with a query marker.
     */
    companion object {
        private const val SLASH = "/"
        private const val METHOD_PATCH = "patch"
        private const val METHOD_PUT = "put"
        private const val PATCH_SUFFIX = "?invoke=PATCH"
    }

    /**
     * Evaluated on each call, not cached: it reads the ServerApiContext stored under key "ID" and
     * throws SwdkNeedInitializeWithUrl when nothing is stored, so remote calls that need it fail
     * until that context has been saved.
     */
    val serverApiContext: suspend () -> ServerApiContext = {
        LocalRepoBase.get<ServerApiContext>("ID", true)
            ?: throw ErrorDetail(errorCode = ErrorCode.SwdkNeedInitializeWithUrl)
    }

    /**
     * An explicit apiUrl wins; when it is empty the URL is built from serverUrl with an https
     * scheme and an /apis path.
     */
    val basePath: suspend () -> String = {
        val apiContext = serverApiContext()
        if (apiContext.apiUrl.isEmpty()) {
            "https://${apiContext.serverUrl}/apis"
        } else {
            apiContext.apiUrl
        }
    }

    /**
     * Version placed into tokens and passwords; falls back to the constant in Const when
     * VersionHelper reports an empty string.
     */
    suspend fun getServerVersion(): String {
        val version = VersionHelper.getVersion()
        return if (version.isEmpty()) {
            Const.VERSION
        } else {
            version
        }
    }

    /**
     * Computed on first access and then reused for the lifetime of this instance.
     */
    val deviceInfo: HardwareInfo by lazy { deviceAdapter.getDeviceInfo() }

    /**
     * Base64 of the password bytes with one extra '=' appended whatever the length; beforeCallApi
     * passes this to generatePwd as the encoded password.
     */
    fun encodeApiPassword(apiPassword: String): String {
        return Base64.encode(apiPassword.encodeToByteArray()) + "="
    }

    /**
     * Two modes: a request carrying a token yields a token built from that token, the device id
     * and the version, otherwise a digest-based token is built from account, login key, device id,
     * password, version, endpoint and method; the Pair is read from Account after jsonWebToken or
     * oldToken is set.
     */
    private suspend fun buildHeaderToken(
        request: BuildHeaderTokenRequest = BuildHeaderTokenRequest(),
        pwd: String = ""
    ): Pair<String, String> {
        // Read once from the inherited udid so both branches and the log use the same value.
        val udid = udid
        Log.v(this, "AccountId = ${request.accountId} \nloginKey = ${request.loginKey} " +
                "\nudid = $udid \nendpoint = ${request.endpoint} " +
                "\nmethod = ${request.method}")
        val account = Account()
        // A non-null, non-empty token selects the token branch; the other request fields are then
        // used only for logging.
        val isJwtAuth = !request.token.isNullOrEmpty()
        if (isJwtAuth) {
            val authToken = "${request.token}$SLASH$udid$SLASH${getServerVersion()}"
            val authTokenBytes = authToken.encodeToByteArray()
            val authTokenBase64 = Base64.encode(authTokenBytes)
            // One '=' is appended only when the byte count is a multiple of three, e.g. 9 bytes
            // get it and 10 bytes do not.
            val padding = if (authTokenBytes.size % 3 == 0) "=" else ""
            account.jsonWebToken = authTokenBase64 + padding
            return account.getAuthToken()!!
        }

        // An empty login key becomes "-1" so the slash-separated fields keep their positions.
        val loginKey = request.loginKey.ifEmpty { "-1" }
        var endpoint = request.endpoint
        var method = request.method

        // A PATCH is signed as PUT, with the marker added to the endpoint once (checked
        // case-insensitively); e.g. patch on users/1 is signed as users/1?invoke=PATCH with put.
        if (method == METHOD_PATCH) {
            if (!endpoint.contains(PATCH_SUFFIX, true)) {
                endpoint += PATCH_SUFFIX
            }
            method = METHOD_PUT
        }
        // A single leading slash is dropped so "/users" and "users" sign identically.
        val endPointProcessed =
            if (endpoint.startsWith(SLASH)) endpoint.removeRange(0, 1) else endpoint

        // Fields in the order accountId/loginKey/udid/pwd/version; the same prefix goes both into
        // the digest and, in plain form, into the final token.
        val udi = "${request.accountId}$SLASH$loginKey$SLASH$udid$SLASH$pwd$SLASH${getServerVersion()}"
        val str = "$udi$SLASH$endPointProcessed$SLASH${method.lowercase()}:safetrust-access-server"
        // MD5 over the prefix, endpoint, lowercased method and a fixed suffix, rendered as hex
        // text; that hex text, not the raw digest, is then Base64 encoded.
        val md5 = MD5.digest(ASCII(str)).hex

        val base64 = Base64.encode(md5.encodeToByteArray()) + "="

        // The token is Base64 of the prefix plus the encoded digest, with two '=' appended in the
        // next step.
        account.oldToken = Base64.encode("$udi$SLASH$base64".encodeToByteArray())
        account.oldToken = account.oldToken + "=="

        return account.getAuthToken()!!
    }

    /**
     * Wrap for ServerHeaderToken more simply and some default values for common use cases
     */
    suspend fun beforeCallApi(
        request: BuildHeaderTokenRequest,
        credential: UserCredential = UserCredential()
    ): Pair<String, String> {
        // The password is always encoded first, even when empty, so generatePwd always takes its
        // non-null branch from here.
        val prevApiPwd = encodeApiPassword(credential.apiPassword)
        val pwd = generatePwd(
            request.accountId,
            request.checkCode,
            prevApiPwd
        )
        // The login key falls back to the credential's username when blank, and the credential's
        // token (empty when null) decides whether buildHeaderToken uses token mode.
        return buildHeaderToken(
            BuildHeaderTokenRequest(
                accountId = request.accountId,
                loginKey = request.loginKey.ifBlank { credential.username },
                endpoint = request.endpoint,
                method = request.method,
                checkCode = request.checkCode,
                token = credential.token.orEmpty()
            ),
            pwd
        )
    }

    /**
     * Runs a request for an account whose AccountContext must already be stored; a missing context
     * throws NotFoundAccountContext before any network check.
     */
    suspend fun <R> accountLevelReq(
        accountId: String,
        request: suspend RequestOwner.(RequestOwner) -> R
    ): R? {
        val accountContext: AccountContext = LocalRepoBase.get(accountId, true)
            ?: throw ErrorDetail(
                errorCode = ErrorCode.NotFoundAccountContext,
                message = "Account Id: $accountId"
            )
        //============ buildHeaderToken =======================
        val accountKey = accountContext.credential?.accountKey ?: "-1"
        val loginKey = accountContext.credential?.loginKey.orEmpty()
        // The stored accountKey (default "-1") is signed as the account id; the accountId argument
        // only goes into RequestOwner.
        val apiBuild = BuildHeaderTokenRequest(
            accountId = accountKey,
            loginKey = loginKey,
        )
        // Without stored credentials an empty UserCredential is used.
        val credential = accountContext.credential ?: UserCredential()
        val headerToken = beforeCallApi(apiBuild, credential)

        // The caller's lambda runs with the RequestOwner as both receiver and argument.
        return doRequest(
            request = {
                RequestOwner(accountId, token = headerToken).let { it.request(it) }
            }
        )
    }

    /**
     * Requests of the user run in the user's scope.
     */
    suspend fun <R> userLevelReq(
        userId: String,
        ignoreErrorCodes: List<ServerErrorCode> = emptyList(),
        request: suspend RequestOwner.(RequestOwner) -> R
    ): R? {
        // Unlike accountLevelReq, a missing UserContext is not an error: empty id and login key
        // are used and a token is still built.
        val userContext: UserContext? = LocalRepoBase.get(userId, true)
        //============ buildHeaderToken =======================
        val accountId = userContext?.id ?: ""
        val loginKey = userContext?.credential?.loginKey ?: ""
        val credential = userContext?.credential ?: UserCredential()
        val apiBuild = BuildHeaderTokenRequest(accountId = accountId, loginKey = loginKey)
        val headerToken = beforeCallApi(apiBuild, credential)
        // Runs inside the scope keyed by userId, the same key doRequest passes to
        // UserScopeManager.cancel when a handled ServerException carries a user id.
        return UserScopeManager.runAsync(userId) {
            doRequest(ignoreErrorCodes = ignoreErrorCodes) {
                RequestOwner(userId = userId, token = headerToken).let { it.request(it) }
            }
        }
    }

    suspend fun <R> appAuthRequest(
        userIdentifier: String,
        request: suspend RequestOwner.(RequestOwner) -> R
    ): R? {
        // Spaces are stripped before the identifier becomes the username, e.g. "a b c" is signed
        // as "abc".
        val credential = UserCredential().apply {
            username = userIdentifier.replace(" ", "")
        }
        // If this default request has a blank login key, beforeCallApi takes the stripped username
        // instead.
        val apiBuild = BuildHeaderTokenRequest()
        val headerToken = beforeCallApi(apiBuild, credential)
        return doRequest(request = {
            RequestOwner(token = headerToken).let { it.request(it) }
        })
    }

    /**
     * Runs the request when the network is available and maps its errors to ErrorDetail
     */
    suspend fun <R> doRequest(
        ignoreErrorCodes: List<ServerErrorCode> = emptyList(),
        forceThrowCodes: List<ServerErrorCode> = emptyList(),
        request: suspend () -> R?
    ): R? {
        // Being offline is reported as NetworkNotAvailable, which the ErrorDetail catch below logs
        // and rethrows unchanged.
        try {
            if (networkAdapter.isConnected()) return request()
            throw ErrorDetail(errorCode = ErrorCode.NetworkNotAvailable)
        } catch (e: ServerException) {
            // Listed codes are swallowed and give null instead of an error.
            if (ignoreErrorCodes.contains(e.code)) {
                Log.i(this, "Ignore error $e")
                return null
            }
            // When the handler reports the exception as handled, null is returned unless the code
            // is in forceThrowCodes, which falls through to the throw.
            if (HandleServerException.instance.handleServerAction(e) &&
                !forceThrowCodes.contains(e.code)) {
                // Handled by the server exception handler: cancel the pending requests of the user
                e.userId?.let { UserScopeManager.cancel(it, true) }
                return null
            }
            Log.e(this, "==== doRequest ServerException: ${e.message} \n", e)
            // Missing properties become -1 or an empty list so callers see defined values; the
            // last three fields stay nullable.
            throw ErrorDetail(
                errorCode = ServerErrorCodeMapper.map(e.code),
                serverErrorCode = e.code.code,
                message = e.code.message,
                properties = AppEventProperties(
                    secondRemaining = e.properties?.secondRemaining ?: -1,
                    captchaKey = e.properties?.captchaKey ?: -1,
                    messageFormatParams = e.properties?.messageFormatParams ?: emptyList(),
                    maximumPersonalSSIDInstance = e.properties?.maximumPersonalSSIDInstance
                        ?: -1,
                    sabreResultDesc = e.properties?.sabreResultDesc,
                    sabreResultId = e.properties?.sabreResultId,
                    timeBlock = e.properties?.timeBlock,
                )
            )
        } catch (e: IOException) {
            // Any I/O failure is reported as Timeout.
            Log.e(this, "==== doRequest IOException: ", e)
            throw ErrorDetail(errorCode = ErrorCode.Timeout)
        } catch (e: ErrorDetail) {
            Log.e(this, "==== doRequest ErrorDetail: ${e.errorCode} - ${e.message}")
            throw e
        } catch (e: Exception) {
            // Other exceptions are logged and rethrown as they are, without mapping.
            Log.e(this, "==== doRequest Exception:  ${e.message}", e)
            throw e
        }
    }

    /**
     * MD5 hex string of the password
     */
    fun generateApiPassword(password: String): String =
        MD5.digest(ASCII("$password:safetrust-access-server")).hex

    /**
     * Builds the password part of the header token
     *
     * @param accountId
     * @param checkCode
     * @param passwordEncoded
     */
    suspend fun generatePwd(
        accountId: String?,
        checkCode: String?,
        passwordEncoded: String?
    ): String {
        // Null or empty account id and check code become "-1" so the colon-separated layout stays
        // fixed.
        val accountIdSafe = if (accountId.isNullOrEmpty()) "-1" else accountId
        val checkCodeSafe = if (checkCode.isNullOrEmpty()) "-1" else checkCode
        // Without an encoded password the result is account:check:digest, with one it is
        // account:check:password:digest; the digest is MD5 hex of the check code (and password), a
        // fixed suffix and the server version, Base64 encoded with '=' appended.
        return if (passwordEncoded == null) {
            val serverVersion = getServerVersion()
            val apiPassword = "$checkCodeSafe:safetrust-access-server.$serverVersion"
            val hex = MD5.digest(ASCII(apiPassword)).hex
            "$accountIdSafe:$checkCodeSafe:${Base64.encode(hex.encodeToByteArray())}="
        } else {
            val serverVersion = getServerVersion()
            val apiPassword =
                "$checkCodeSafe:$passwordEncoded:safetrust-access-server.$serverVersion"
            val hex = MD5.digest(ASCII(apiPassword)).hex
            "$accountIdSafe:$checkCodeSafe:$passwordEncoded:${Base64.encode(hex.encodeToByteArray())}="
        }
    }

    /**
     * Recomputed on every access: an App-Auth header whose value is Base64 of seven slash-joined
     * fields, mostly fixed, with platform, the Const version and Base64 of the udid among them,
     * followed by two '='.
     */
    val appAuth: Pair<String, String>
        get() {
            val apiPassword = "-1"
            val userName = "-1"
            val platform = deviceAdapter.getCacheDeviceInfo().platform.name
            val version = Const.VERSION
            val udid = Base64.encode(udid.encodeToByteArray())
            val integritySupported = "-1"
            val secretKey = "Base64=false"

            val order = apiPassword +
                    SLASH + userName +
                    SLASH + platform +
                    SLASH + integritySupported +
                    SLASH + version +
                    SLASH + udid +
                    SLASH + secretKey
            val encoded = Base64.encode(order.encodeToByteArray())
            val apiPasswordHeader = encoded + "=="
            val appAuthName = "App-Auth"
            return appAuthName to apiPasswordHeader
        }

    /**
     * True only when the response exists and its data is non-null; a null receiver gives false.
     */
    protected fun SuccessMessageResponseModel?.asBool(): Boolean {
        val data = this?.data
        return data != null
    }

    /**
     * Calls request with pages 0, 1, 2 and so on, concatenating the items and waiting delay
     * milliseconds between pages.
     */
    protected suspend fun <T> executeAll(delay: Long = 0, request: suspend (page: Long) -> ListDataStruct<T>?): List<T> {
        val list = mutableListOf<T>()
        var total = 0L
        var capacity = 0L
        var page = 0L

        while (true) {
            val dataTmp = request(page)
            val dataList = dataTmp?.dataList
            var received = false
            if (dataList != null) {
                // A capacity of zero or less keeps the last positive one, so a page that omits it
                // doesn't change the stop point.
                if (dataTmp.dataCapacity > 0L) {
                    capacity = dataTmp.dataCapacity
                }
                if (dataList.isNotEmpty()) {
                    list.addAll(dataList)
                    total += dataList.size
                    page += 1
                    received = true
                }
            }

            // A missing or empty page ends the paging
            if (!received) break

            // Stops once the collected count reaches the latest capacity; e.g. capacity 25 with
            // pages of 10 fetches pages 0, 1, 2 and stops at 30 items, and if no page reports a
            // capacity it stops after the first non-empty page.
            if (total < capacity) {
                kotlinx.coroutines.delay(delay)
            } else {
                break
            }
        }

        return list
    }

    /**
     * Looks up the mapper registered for T and casts to it; the reified type lets callers write
     * map<SomeMapper>().
     */
    inline fun <reified T : IMapper> map(): T = MapperManager.instance.getMapper<T>() as T
}
