/*
 * Changes user passwords, encodes passwords and restores stored users on top of DomainBase, which
 * supplies authenticationSvc, userRemoteRepo, doAfterGet and setAccount. Both change-password
 * paths call the remote changePassword and authenticate with the email. The after-login path first
 * finds the account by username, then looks at the account's stored UserContexts and splits their
 * organizations into those needing an OTP and those selected directly. The two password encoders
 * keep no state, and reAuthenticate makes an already stored user the active one.
 */
package com.beldeto.swdk.domain.services.helpers.user

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.SHA256
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.fromBase64
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.toBase64
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

class UserDomainHelper : DomainBase() {
    suspend fun changePasswordAfterLogin(
        username: String,
        oldPwd: String,
        newPwd: String
    ): List<String> {
        Log.d(this, "=== CHANGE PASSWORD AFTER LOGIN ===")

        // The nullable equals extension means a context with no credential or no username never
        // matches, and when several contexts share a username the first one wins.
        val accountCtx = doAfterGet(LocalRepoBase.getAll<AccountContext>())
            ?.firstOrNull { it.credential?.username.equals(username) }
        if (accountCtx != null) {
            // Passes on the organization ids still waiting for an OTP, as changePasswordBy builds
            // them.
            return changePasswordBy(accountCtx.id, username, oldPwd, newPwd)

        } else throw ErrorDetail(errorCode = ErrorCode.Fail, message = "Not found account info")
    }

    suspend fun changePasswordBeforeLogin(username: String, oldPwd: String, newPwd: String) {
        Log.d(this, "=== CHANGE PASSWORD BEFORE LOGIN ===")
        val newClearPwd = newPwd
        var clearOldPwd = oldPwd
        var isLoginFromSavedAccount = false
        if (clearOldPwd.isEmpty()) { // no old password given: log in with the saved account's password
            val accountCtx = doAfterGet(LocalRepoBase.getAll<AccountContext>())
                ?.firstOrNull { it.credential?.username.equals(username) && !it.credential?.apiPassword.isNullOrEmpty() }
            if (accountCtx?.credential != null) {
                Log.d(this, "=== CHANGE PASSWORD BEFORE LOGIN === login from saved account")
                clearOldPwd = accountCtx.credential!!.apiPassword
                // The flag reaches authentication and also reaches changePassword as
                // isApiPassword, telling it the old password is the stored API one.
                isLoginFromSavedAccount = true
            }
        }
        val account = authenticationSvc.authenticateWithEmail(
            username,
            clearOldPwd,
            isLoginFromSavedAccount,
            true,
            false
        )
        if (account == null) {
            throw ErrorDetail(errorCode = ErrorCode.Fail, message = "account are null in Change Password before Login")
        }

        // Uses the account id that authentication just returned rather than one from local
        // storage.
        val isSuccess = userRemoteRepo.changePassword(
            accountId = account.id,
            oldPassword = clearOldPwd,
            newPassword = newClearPwd,
            isApiPassword = isLoginFromSavedAccount
        )
        if (!isSuccess) {
            throw ErrorDetail(errorCode = ErrorCode.Fail)
        }
    }

    // change password using user's password
    suspend fun changePasswordBy(
        accountId: String,
        identity: String,
        clearOldPwd: String,
        clearNewPwd: String
    ): List<String> {
        val isSuccess = userRemoteRepo.changePassword(
            accountId = accountId,
            oldPassword = clearOldPwd,
            newPassword = clearNewPwd
        )
        if (isSuccess) {
            try {
                // Authentication uses the new password, so it only runs after the remote change
                // reported success.
                val account = authenticationSvc.authenticateWithEmail(
                    identity,
                    clearNewPwd,
                    false
                ) // log in again with the new password
                if (account == null) {
                    throw ErrorDetail(errorCode = ErrorCode.Fail, message = "account are null in Change Password after Login")
                }
                // user contexts belonging to this account
                val userCtxs = doAfterGet(LocalRepoBase.getAll<UserContext>())
                    ?.filter { it.credential?.accountKey == accountId }
                val requiredOrgs = mutableListOf<String>()
                val skipped = mutableListOf<String>()

                userCtxs?.forEach { userCtx ->
                    val organizationId = userCtx.organizationId ?: return@forEach
                    val org = doAfterGet(LocalRepoBase.get<Organization>(organizationId))
                    // organizations requiring an OTP for 2FA get one requested, the others are selected directly
                    if (org?.isRequiredOtpFor2fa == true) {
                        requiredOrgs.add(organizationId)
                    } else {
                        skipped.add(organizationId)
                    }
                }


                // Direct selections all run before any OTP request is made.
                skipped.forEach { orgId ->
                    authenticationSvc.selectOrganization(
                        accountId = account.id,
                        organizationId = orgId
                    )
                }


                if (requiredOrgs.isNotEmpty()) {
                    authenticationSvc.requestOtpForTwoFa(
                        accountId = account.id,
                        organizationIds = requiredOrgs
                    )
                }
                return requiredOrgs
            } catch (detail: ErrorDetail) {
                // DeviceNotFound from any step in the try block ends with an empty list. Any other
                // ErrorDetail is rethrown, and other exception types are not caught here.
                if (detail.errorCode == ErrorCode.DeviceNotFound) {
                    Log.d(
                        this,
                        "ChangePassword() got DEVICE_NOT_FOUND exception, no need to active device on this case"
                    )
                    return ArrayList<String>()
                }
                throw detail
            }
        } else {
            // A false result from the server only logs an error; the caller gets the same empty
            // list as when no organization needs an OTP.
            Log.e(this, "ChangePassword() failed")
            return ArrayList<String>()
        }
    }

    fun generateAesPassword(password: String): String {
        val streamlinePasswordSecret = "<PASSWORD_SECRET>"
        val streamlinePasswordIv = "5D9e6XVzISQcry78/tEZ2t=="
        val apiSecretKey = "<API_SECRET_KEY>"
        // The password is joined to the API key with a colon, so "abc" becomes "abc:" followed by
        // the key.
        val withClientSecretKey = "$password:$apiSecretKey"
        val aesIv = streamlinePasswordIv.fromBase64()
        // The 32-byte SHA-256 digest of the secret is the AES key, so encryption is AES-256 in CBC
        // mode with PKCS7 padding and the IV decoded from base64.
        val passwordHash = SHA256.digest(streamlinePasswordSecret.encodeToByteArray())
        val data = withClientSecretKey.encodeToByteArray()
        val passwordAes =
            AES.encryptAesCbc(data, passwordHash.bytes, aesIv, padding = Padding.PKCS7Padding)
        // The ciphertext is base64-encoded and given the "::V2" suffix, and the whole string is
        // then base64-encoded again, so the result is base64 twice.
        val aesPasswordV2 = "${passwordAes.toBase64()}::V2"
        val aesPasswordV2Utf8 = aesPasswordV2.encodeToByteArray()
        return aesPasswordV2Utf8.toBase64()
    }

    fun generateBase64Password(password: String): String {
        // Plain base64 of the UTF-8 bytes, with no key or encryption.
        val passwordUtf8 = password.encodeToByteArray()
        return passwordUtf8.toBase64()
    }

    suspend fun reAuthenticate(user: User?, isSetActive: Boolean): User? {
        Log.d(this, "ReAuthenticate id = ${user?.id}")

        // Returns null with no side effects when there is no user, no account, or no token.
        if (user == null || user.account == null) {
            return null
        }


        if (user.token.isNullOrEmpty()) {
            return null
        }

        // The account is stored before the user and its UserContext are set active.
        user.account?.let {
            setAccount(it, "=== RE-AUTHENTICATE ===")
        }

        // Set active user And UserContext
        authenticationSvc.setActiveUserAndUserContext("=== SYNC DATA ===", user, isSetActive)

        // Returns the same instance it was given.
        return user
    }

}
