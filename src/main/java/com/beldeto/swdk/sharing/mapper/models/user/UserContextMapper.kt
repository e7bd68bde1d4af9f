/*
 * Converts user contexts between the stored row and the domain entity, and builds a fresh context
 * at login. Stored credentials are JSON text, written and read with the same nullable
 * UserCredential serializer, so both directions must stay in step. merge settles the login type of
 * the account credential, rebuilds it as the matching credential subtype and stamps it with the
 * User's identifiers.
 */
package com.beldeto.swdk.sharing.mapper.models.user

import com.beldeto.swdk.database.models.UserContextDb
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.credentials.BasicCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.CertificateCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.GoogleCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OAuthCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.OTPCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.LoginType
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserContextMapper
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class UserContextMapper : IUserContextMapper {
    /**
     * Shared by both directions; ignoreUnknownKeys lets rows holding extra JSON fields still
     * decode instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    override fun fromDbToEntity(db: UserContextDb?): UserContext = UserContext(
        organizationId = db?.organizationId,
        credential = db?.credential?.let { json.decodeFromString(UserCredential.serializer().nullable, it) },
        checkCode = db?.checkCode
    ).apply {
        // Runs after the constructor, so a null db or null id still reaches here and throws
        // NullPointerException.
        id = db?.id!!
    }

    /**
     * A null list gives null and an empty list gives an empty list.
     */
    override fun fromDbToEntityList(dbList: List<UserContextDb>?): List<UserContext>? = dbList?.map { fromDbToEntity(it) }

    /**
     * A null entity or id throws before anything is built; a null credential is stored as the JSON
     * literal null.
     */
    override fun fromEntityToDb(entity: UserContext?): UserContextDb = UserContextDb(
        id = entity?.id!!,
        organizationId = entity.organizationId,
        credential = json.encodeToString(UserCredential.serializer().nullable, entity.credential),
        checkCode = entity.checkCode
    )

    override fun merge(accountContext: AccountContext, user: User): UserContext {
        // A missing account credential falls back to a new UserCredential, whose username and type
        // then pick the branch below.
        val tempCredential: UserCredential = accountContext.credential ?: UserCredential()
        // The username suffix, when present, decides the login type
        tempCredential.type =
            if (tempCredential.username.endsWith(":g+:")) LoginType.Google
            else if (tempCredential.username.endsWith(":ssosaml:")) LoginType.Certificate
            else if (tempCredential.username.endsWith(":oa:")) LoginType.OAuth
            else tempCredential.type

        // For example, username "ann:oa:" picks OAuth and gives an OAuthCredential with email
        // "ann:oa:" and apiPassword as oauthToken; the suffix is not stripped.
        val credential = when (tempCredential.type) {
            LoginType.Google -> {
                val googleCredential = GoogleCredential()
                googleCredential.also {
                    it.email = tempCredential.username
                    it.apiPassword = tempCredential.apiPassword
                    it.signature = "safetrust-access-server"
                }
            }

            LoginType.Otp -> {
                OTPCredential(
                    phoneNumber = tempCredential.username,
                    otp = tempCredential.apiPassword
                )
            }

            LoginType.Basic -> {
                BasicCredential(
                    username = tempCredential.username,
                    apiPassword = tempCredential.apiPassword
                )
            }

            LoginType.Certificate -> {
                CertificateCredential(tempCredential.username)
            }

            LoginType.OAuth -> {
                OAuthCredential(
                    email = tempCredential.username,
                    oauthToken = tempCredential.apiPassword
                )
            }

            LoginType.Delegation -> {
                DelegatedCredential(tempCredential.username)
            }

            // NotLogin keeps none of the incoming username or password, only the user fields set
            // below.
            LoginType.NotLogin -> UserCredential()
        }

        // Runs for every branch, so username becomes the User's name, or "" when that is null,
        // whatever the account credential held.
        credential.also {
            it.id = user.id
            it.accountKey = user.accountId
            it.loginKey = user.loginKey?.toString()
            it.token = user.token
            it.username = user.username ?: ""
        }

        return UserContext(
            organizationId = user.organizationId,
            credential = credential
        ).apply {
            // The context id and the credential id both come from user.id.
            this.id = user.id
        }
    }

}
