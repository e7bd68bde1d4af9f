package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

object Scanning : DomainBase() {

    // True when the card system's company is the universal organization.
    private suspend fun checkCardSystemExistedInUniversalOrg(
        cardSystemId: Long
    ): Boolean {
        val cardSystem = doAfterGet(LocalRepoBase.get<CredentialSystem>(cardSystemId.toString()))
        // Organizations load only when the card system exists, and the first one flagged universal
        // wins; otherwise the result is false.
        val universalOrg = cardSystem?.let {
            doAfterGet(LocalRepoBase.getAll<Organization>())?.find {
                it.isUniversalOrg_2
            }
        }

        if (universalOrg != null && cardSystem != null) {
            // companyId is compared as text because the organization id is a string.
            return cardSystem.companyId.toString() == universalOrg.id
        }
        return false
    }
}
