package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

class Scanning: DomainBase() {

    // region action helper
    // True when the card system belongs to the active user's organization, otherwise falls back to the universal org check
    private suspend fun checkCardSystemExistedInActiveOrg(cardSystemId: Long): Boolean {
        val getCardSystem = LocalRepoBase.get<CredentialSystem>(cardSystemId.toString())
        val cardSystem = doAfterGet(getCardSystem)
        // Because && binds tighter than ||, a missing card system or a null organizationId both
        // fall through to the universal org check instead of returning false.
        return  cardSystem !=null &&
                cardSystem.companyId == userSvc.getActiveUserWithBasicInfo().organizationId?.toLong()
                || checkCardSystemExistedInUniversalOrg(cardSystemId)

    }
    // endregion

}
