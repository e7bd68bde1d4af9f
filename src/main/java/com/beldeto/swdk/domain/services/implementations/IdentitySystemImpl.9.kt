package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.domain.services.helpers.identitySystem.IdentitySystemDomainHelper
import com.beldeto.swdk.utils.logs.Log

class IdentitySystemImpl : DomainBase(), IIdentitySystem {
    override suspend fun syncLocal() {
        // Cleanup runs first and unconditionally, even when the active user has no organization
        // and no sync follows.
        IdentitySystemDomainHelper().cleanHceDESFireData()
        userLocalRepo.getActiveUser().let { user->
            user.organizationId?.let { organizationId->
                syncHceDESFireData(userId = user.id, orgId = organizationId)
            }
        }
        // Logged even when the sync was skipped.
        Log.d(this, "HCE: sync done")
    }

}
