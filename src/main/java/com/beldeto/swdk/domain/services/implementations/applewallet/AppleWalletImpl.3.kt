package com.beldeto.swdk.domain.services.implementations.applewallet

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.sharing.utils.DateTimeUtil

class AppleWalletImpl(
    val appleWalletClient: IdentityPassClient,
    val applePassInfoDao: ApplePassesInformationDao,
    val credentialService: ICredentialsService,
    val userRepo: IUserRepository,
    val supportService: ISupportService,
    val structureService: IStructureService,
) : DomainBase(), IAppleWallet {

    override suspend fun updateAppleEnabledStatus(userCredential: Credential, isEnabled: Boolean) {
        // Disabling only rewrites the local flags, while enabling fetches a personalization bundle
        // for the credential and applies it.
        if (!isEnabled) {
            updateAppleAccessStatus(userCredential, false)
        } else {
            val personalizationBundle = getBundle(userCredential)
            updateBundle(workActivationInfo = userCredential, personalizationBundle = personalizationBundle)
        }
    }

    private suspend fun updateAppleAccessStatus(credential: Credential, status: Boolean) {
        // Kept as the inverse of enableAppleAccess, so the two flags always disagree after this
        // call.
        credential.disableAppleAccessAfterExporting = !status

        credential.enableAppleAccess = status
        // Stamped on every change, so the cached status records when it was last set.
        credential.enableAppleAccessStatusCacheTime = DateTimeUtil.nowMs()

        // Stores the credential in the cache first, then in the database
        LocalRepoBase.setEntityToCacheByDb(credential)
    }

}
