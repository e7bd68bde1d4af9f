/*
 * Binds IBaseMapper to the add-to-wallet check result, the AppleWalletInformation entity and its
 * database model, and adds a conversion that takes a credential id.
 */
package com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation

import com.beldeto.swdk.database.models.AppleWalletInformationDb
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.serverapi.models.CheckAddToAppleWalletResult
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IAppleWalletInformationMapper: IBaseMapper<CheckAddToAppleWalletResult, AppleWalletInformation, AppleWalletInformationDb> {
    /**
     * Builds the entity from the check result plus a credential id passed in separately from that
     * result.
     */
    fun fromDtoToEntity(credentialId: String, dto: CheckAddToAppleWalletResult): AppleWalletInformation
}
