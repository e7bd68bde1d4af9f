/*
 * Converts Apple Wallet eligibility results between the server response, the domain entity and the
 * database row, keyed by credential id. A server result becomes an entity only through the
 * overload that is given a credential id. The entity and the row convert both ways, and a null
 * input gives null.
 */
package com.beldeto.swdk.sharing.mapper.models.appleWalletInformation

import com.beldeto.swdk.database.models.AppleWalletInformationDb
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.enums.Reason
import com.beldeto.swdk.serverapi.models.CheckAddToAppleWalletResult
import com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation.IAppleWalletInformationMapper

class AppleWalletInformationMapper: IAppleWalletInformationMapper {
    override fun fromDtoToEntity(dto: CheckAddToAppleWalletResult): AppleWalletInformation {
        // The server result carries no id of its own, so this overload throws
        // IllegalStateException and callers must pass the credential id to the two-argument form.
        error("Use fromDtoToEntity(credentialId, dto) instead")
    }

    override fun fromDtoToEntity(
        credentialId: String,
        dto: CheckAddToAppleWalletResult
    ): AppleWalletInformation {
        return AppleWalletInformation().apply {
            this.id = credentialId
            // A missing reason passes null to Reason.fromValue; the row stores reason.value, and
            // fromDbToEntity rebuilds the enum through the same fromValue call.
            this.reason = Reason.fromValue(dto.reason?.value)
            this.appleAccessUserIdLinked = dto.userIdLinkedAppleAcess
        }
    }

    override fun fromEntityToDb(entity: AppleWalletInformation?): AppleWalletInformationDb? {
        entity?.let { e ->
            return e.let {
                AppleWalletInformationDb(
                    id = it.id,
                    reason = it.reason?.value,
                    appleAccessUserIdLinked = it.appleAccessUserIdLinked
                )
            }
        } ?: return null
    }

    override fun fromDbToEntity(db: AppleWalletInformationDb?): AppleWalletInformation? {
        db?.let {d ->
            return d.let {
                AppleWalletInformation().apply {
                    id = it.id
                    reason = Reason.fromValue(it.reason)
                    appleAccessUserIdLinked = it.appleAccessUserIdLinked
                }
            }
            }?: return null
    }

}
