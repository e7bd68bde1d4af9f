/*
 * Converts a stored Account into an AccountContext by picking a concrete credential subtype and
 * then layering values onto it. The subtype comes from the stored credential's username suffix, or
 * from its LoginType when no suffix matches. Fields are copied from the stored credential first,
 * then overwritten by the Account's own present values, so account-level data wins. The result is
 * logged at verbose level before it is returned.
 */
package com.beldeto.swdk.sharing.extensions

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.credentials.BasicCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.CertificateCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.GoogleCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OAuthCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OTPCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.LoginType
import com.beldeto.swdk.utils.logs.Log

class AccountContextExt {
    companion object {
        fun Account.toAccountContext(): AccountContext {
            // A null credential becomes a default UserCredential, so nothing below has to handle
            // null.
            val credential = this.credential ?: UserCredential()
            val username = credential.username
            val apiPassword = credential.apiPassword
            // The username suffix tells which login provider the account uses
            val isGoogle = username.endsWith(":g+:")
            val isSSO = username.endsWith(":ssosaml:")
            val isOAuth = username.endsWith(":oa:")
            // The suffix checks win in the order OAuth, Google, SSO. The stored LoginType is used
            // only when none of them match, and an unlisted type falls back to a plain
            // UserCredential.
            val accountCredential: UserCredential = when {
                isOAuth ->
                    OAuthCredential(username, apiPassword).also {
                        it.accountKey = credential.accountKey
                    }
                isGoogle ->
                    GoogleCredential().also {
                        it.email = username
                        it.apiPassword = apiPassword
                        it.signature = "safetrust-access-server"
                        it.accountKey = credential.accountKey
                    }
                isSSO ->
                    CertificateCredential(username).also {
                        // For SSO the account key is seeded from the registration key, the same
                        // rule the SSO branch below applies.
                        it.accountKey = credential.registrationKey
                    }
                else ->
                    when(credential.type) {
                        LoginType.Basic -> BasicCredential(username, apiPassword)
                        LoginType.Delegation -> DelegatedCredential(username)
                        LoginType.Otp -> OTPCredential(credential.username, credential.apiPassword)
                        else -> UserCredential()
                    }
            }

            // These are defaults from the stored credential. Each check that follows replaces one
            // of them only when the Account's value is non-null and non-empty.
            accountCredential.id = id
            accountCredential.deviceKey = credential.deviceKey
            accountCredential.registrationKey = credential.registrationKey
            accountCredential.loginKey = credential.loginKey
            accountCredential.token = credential.token
            accountCredential.orgToken = credential.orgToken
            accountCredential.privacyVersion = credential.privacyVersion
            accountCredential.acceptedPrivacyPolicy = credential.acceptedPrivacyPolicy

            if (!userName.isNullOrEmpty()) {
                accountCredential.username = userName ?: ""
            }

            if (registrationKey != null) {
                accountCredential.registrationKey = registrationKey
            }

            when {
                // SSO accounts take their account key from the Account's registrationKey, and all
                // others take it from accountKey. For example, an SSO account with registrationKey
                // "R" ends with accountKey "R" even when accountKey is set.
                isSSO -> {
                    if (registrationKey != null) {
                        accountCredential.accountKey = registrationKey
                    }
                }
                else -> {
                    if (!accountKey.isNullOrEmpty()) {
                        accountCredential.accountKey = accountKey
                    }
                }
            }

            if (!deviceKey.isNullOrEmpty()) {
                accountCredential.deviceKey = deviceKey
            }

            // loginKey and token are tested only for emptiness, so an empty Account value keeps
            // the stored credential's value.
            if (loginKey.isNotEmpty()) {
                accountCredential.loginKey = loginKey
            }

            if (token.isNotEmpty()) {
                accountCredential.token = token
            }

            if (!orgToken.isNullOrEmpty()) {
                accountCredential.orgToken = orgToken
            }

            if (!privacyVersion.isNullOrEmpty()) {
                accountCredential.privacyVersion = privacyVersion
            }

            if (!acceptedPrivacyPolicy.isNullOrEmpty()) {
                accountCredential.acceptedPrivacyPolicy = acceptedPrivacyPolicy
            }

            // Sets the stored credential's username last, so the result carries the same username
            // the suffix checks ran on.
            accountCredential.username = username

            // The Account id goes on both the credential and the context.
            val accountContext = AccountContext(accountCredential)
            accountContext.id = id
            Log.v(this, accountContext.toString())

            return accountContext
        }
    }
}
