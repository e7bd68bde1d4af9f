/*
 * Converts stored account contexts to domain AccountContext objects and back, keeping the
 * credential as serialized text in storage. Reading decodes that text with the shared Utility
 * serializer. convertWithType then rebuilds the credential as the subclass that matches its
 * LoginType and copies the common key, token and privacy fields onto it. Writing encodes the
 * credential with the base UserCredential serializer. A failed decode falls back to a default
 * credential, while a failed encode stores null.
 */
package com.beldeto.swdk.sharing.mapper.models.user

import com.beldeto.swdk.database.models.AccountContextDb
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.credentials.BasicCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.CertificateCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.GoogleCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OAuthCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OTPCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.LoginType
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountContextMapper
import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.serialization.builtins.nullable

class AccountContextMapper : IAccountContextMapper {

    override fun fromDbToEntity(db: AccountContextDb?): AccountContext {

        // A null or empty stored string skips decoding, and the nullable serializer also accepts a
        // stored JSON null. Parse errors are printed and treated as no credential.
        val credential = db?.credential?.let {
            if (it.isNotEmpty()) {
                try {
                    Utility.serializer.decodeFromString(UserCredential.serializer().nullable, it)
                } catch (e: Exception) {
                    println(e.stackTraceToString())
                    null
                }
            } else null
        }

        val accountContext = AccountContext(
            credential,
            db?.checkCode
        )

        // The !! makes a non-null db a precondition: a null db throws here, after the context was
        // already built from null values.
        accountContext.id = db?.id!!

        // This always leaves a non-null credential. A missing one becomes a default
        // UserCredential, which then goes through convertWithType like any decoded one.
        accountContext.credential = convertWithType(accountContext.credential ?: UserCredential())

        return accountContext
    }

    /**
     * Each row goes through fromDbToEntity, so every element must have a non-null id; a null list
     * returns null.
     */
    override fun fromDbToEntityList(dbList: List<AccountContextDb>?) = dbList?.map { fromDbToEntity(it) }

    /**
     * Requires a non-null entity. A null credential is stored as null, and an encoding failure is
     * also swallowed to null, so the row is still written.
     */
    override fun fromEntityToDb(entity: AccountContext?) = AccountContextDb(
        entity?.id!!,
        try {
            entity.credential?.let {
                Utility.serializer.encodeToString(UserCredential.serializer(), it)
            }
        } catch (e: Exception) {
            null
        },
        entity.checkCode,
    )

    /**Convert [UserCredential] to the correct type*/
    private fun convertWithType(input: UserCredential): UserCredential {
        // Each listed LoginType picks its own subclass and constructor. For example, a Basic input
        // becomes BasicCredential(username, apiPassword), while Certificate and Delegation keep
        // only the username. Any other type falls back to a plain UserCredential carrying the
        // username and password.
        val credential = when (input.type) {
            LoginType.Basic -> BasicCredential(input.username, input.apiPassword)
            LoginType.Certificate -> CertificateCredential(input.username)
            // Google stores the username in email and sets a fixed signature value instead of one
            // taken from the input.
            LoginType.Google -> GoogleCredential().also {
                it.email = input.username
                it.apiPassword = input.apiPassword
                it.signature = "safetrust-access-server"
            }
            LoginType.OAuth -> OAuthCredential(input.username, input.apiPassword)
            LoginType.Otp -> OTPCredential(input.username, input.apiPassword)
            LoginType.Delegation -> DelegatedCredential(input.username)
            else -> UserCredential().also {
                it.username = input.username
                it.apiPassword = input.apiPassword
            }
        }
        // These fields are copied after construction for every branch. A field added to
        // UserCredential but not copied here is lost on each read from storage.
        credential.accountKey = input.accountKey
        credential.deviceKey = input.deviceKey
        credential.registrationKey = input.registrationKey
        credential.loginKey = input.loginKey
        credential.token = input.token
        credential.orgToken = input.orgToken
        credential.privacyVersion = input.privacyVersion
        credential.acceptedPrivacyPolicy = input.acceptedPrivacyPolicy
        credential.isValid = input.isValid

        return credential
    }
}
