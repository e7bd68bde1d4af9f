/*
 * Converts password policy data between the database model, the server response and the domain
 * entity. Both paths into the entity fill unset numeric limits with the same defaults (5 retries,
 * length 8 to 64) and unset requirement flags with false. allowSequentialCharacters is passed
 * through unchanged. Writing back to the database copies the entity field by field, including its
 * id, while fromDtoToEntity sets no id.
 */
package com.beldeto.swdk.sharing.mapper.models.password

import com.beldeto.swdk.database.models.PasswordPolicyDb
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.serverapi.models.PwPolicyResponse
import com.beldeto.swdk.sharing.mapper.contracts.password.IPasswordPolicyMapper

class PasswordPolicyMapper : IPasswordPolicyMapper {
    override fun fromDbToDto(db: PasswordPolicyDb): PwPolicyResponse {
        TODO("Not yet implemented fromDbToDto in PasswordPolicyMapper")
    }

    /**
     * A null row yields null rather than a default policy.
     */
    override fun fromDbToEntity(db: PasswordPolicyDb?): PasswordPolicy? {
        return db?.let {
            PasswordPolicy(
                allowSequentialCharacters = db.allowSequentialCharacters,
                maxRetries = db.maxRetries ?: 5,
                minLength = db.minLength ?: 8,
                maxLength = db.maxLength ?: 64,
                requireAlphaNumericCharacters = db.requireAlphaNumericCharacters ?: false,
                requireMixedCase = db.requireMixedCase ?: false,
                requireSpecialCharacters = db.requireSpecialCharacters ?: false,
            ).apply {
                // id is not a constructor argument, so it is set afterwards; this keeps the row's
                // key, which fromEntityToDb writes back.
                id = db.id
            }
        }
    }
    override fun fromDbToEntityList(dbList: List<PasswordPolicyDb>?): List<PasswordPolicy>? {
        TODO("Not yet implemented fromDbToEntityList in PasswordPolicyMapper")
    }

    override fun fromDtoToDb(dto: PwPolicyResponse): PasswordPolicyDb {
        TODO("Not yet implemented fromDtoToDb in PasswordPolicyMapper")
    }

    /**
     * The response's punctuation flag becomes requireSpecialCharacters. Example: passwordMinLength
     * null and passwordMaxLength 20 give minLength 8 and maxLength 20.
     */
    override fun fromDtoToEntity(dto: PwPolicyResponse): PasswordPolicy {
        return PasswordPolicy(
            allowSequentialCharacters = dto.passwordAllowSequentialCharacters,
            maxRetries = dto.passwordMaxRetries ?: 5,
            minLength = dto.passwordMinLength ?: 8,
            maxLength = dto.passwordMaxLength ?: 64,
            requireAlphaNumericCharacters = dto.passwordRequireAlphaNumbericCharacters ?: false,
            requireMixedCase = dto.passwordRequireMixedCase ?: false,
            requireSpecialCharacters = dto.passwordRequirePunctuation ?: false
        )
    }

    /**
     * Values are copied as the entity holds them, so defaults filled in on reading are stored as
     * real values.
     */
    override fun fromEntityToDb(entity: PasswordPolicy?): PasswordPolicyDb? {
        return entity?.let {
            PasswordPolicyDb(
                id = entity.id,
                allowSequentialCharacters = entity.allowSequentialCharacters,
                maxRetries = entity.maxRetries,
                minLength = entity.minLength,
                maxLength = entity.maxLength,
                requireAlphaNumericCharacters = entity.requireAlphaNumericCharacters,
                requireMixedCase = entity.requireMixedCase,
                requireSpecialCharacters = entity.requireSpecialCharacters
            )
        }
    }

    override fun fromEntityToDto(entity: PasswordPolicy): PwPolicyResponse {
        TODO("Not yet implemented fromEntityToDto in PasswordPolicyMapper")
    }
}
