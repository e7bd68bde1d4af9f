/*
 * Maps Account entities from stored rows, from authentication responses and from delegated
 * authentication responses, and maps entities back to rows. The response mappers set both id and
 * accountKey from the response's account key and pass nullable strings through orEmpty. The row
 * mappers copy only the fields a row holds. acceptedPrivacyPolicy is text on the entity but is
 * converted with toBool when written to a row, and fields the entity lacks are written as null
 * columns.
 */
package com.beldeto.swdk.sharing.mapper.models.user

import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.serverapi.models.AuthenticationResponse
import com.beldeto.swdk.serverapi.models.SwdkDelegateAuthenticateResponseDto
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import com.beldeto.swdk.sharing.mapper.extensions.orEmpty

class AccountMapper : IAccountMapper {
    override fun fromDbToEntity(db: AccountDb?): Account? =
        db?.let {
            val e = Account()
            e.id = it.id
            e.userName = it.userName
            // detail is read with ?. so the country code is only kept when a new Account already
            // has a detail object.
            e.detail?.countryKey = it.countryCode
            e.token = it.registrationToken ?: ""
            e.pin = it.pin
            e.privacyVersion = it.privacyVersion
            // The row value is kept on the entity as its string form, for example true becomes
            // "true"; fromEntityToDb turns it back with toBool.
            e.acceptedPrivacyPolicy = it.acceptedPrivacyPolicy.toString()
            e.passwordDefine = it.passwordDefine
            // Because let is inline, this return exits fromDbToEntity itself and not only the
            // lambda.
            return e
        }

    /**
     * The list holds non-null rows, and fromDbToEntity returns null only for a null row, so this
     * !! cannot throw.
     */
    override fun fromDbToEntityList(dbList: List<AccountDb>?) = dbList?.map { fromDbToEntity(it)!! }

    override fun fromDelegatedDtoToEntity(dto: SwdkDelegateAuthenticateResponseDto, credential: DelegatedCredential) =
        Account().also {
            it.id = dto.accountKey.orEmpty()
            // accountKey mirrors id, so both carry the same key, or the same orEmpty result when
            // the response has none.
            it.accountKey = it.id
            it.userName = dto.username
            it.token = dto.token.orEmpty()
            it.loginKey = dto.loginKey.orEmpty()
            it.deviceKey = dto.deviceKey.orEmpty()
            it.privacyVersion = dto.privacyVersion
            it.acceptedPrivacyPolicy = dto.acceptedPrivacyPolicy
            it.credential = credential
        }

    override fun fromDtoToEntity(dto: AuthenticationResponse) = Account().also {
        it.id = dto.accountKey.orEmpty()
        it.accountKey = it.id
        it.userName = dto.username
        it.token = dto.token.orEmpty()
        it.loginKey = dto.loginKey.orEmpty()
        it.deviceKey = dto.deviceKey.orEmpty()
        it.privacyVersion = dto.privacyVersion
        it.acceptedPrivacyPolicy = dto.acceptedPrivacyPolicy
    }

    /**
     * Builds the entity through the one-argument overload, then attaches the credential used for
     * this login.
     */
    override fun fromDtoToEntity(dto: AuthenticationResponse, credential: UserCredential) = fromDtoToEntity(dto).also {
        it.credential = credential
    }

    /**
     * Arguments are positional and must follow AccountDb's constructor order; each null fills a
     * column this entity does not carry.
     */
    override fun fromEntityToDb(entity: Account?): AccountDb? = entity?.let {
        AccountDb(
            it.id,
            it.detail?.countryKey,
            it.token,
            null,
            it.userName,
            null,
            null,
            it.passwordDefine,
            it.acceptedPrivacyPolicy?.toBool(),
            it.privacyVersion,
            it.pin,
            null
        )
    }
}
