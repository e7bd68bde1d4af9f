package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.repository.contracts.remote.IIdentitySystemRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem

internal class IdentitySystemImpl(
) : DomainBase(includeFriendlyRepo = false), IIdentitySystem {
    private val identitySystemRemoteRepo: IIdentitySystemRemoteRepo =
        RepoBase.getRemoteRepo<IIdentitySystemRemoteRepo>(IdentitySystem::class)

    // masks the verify key so it can be printed safely
    private fun BleDesfireData.showData(): String {
        // Any non-empty key prints as the same five asterisks, so neither its content nor its
        // length shows; an empty key prints as nothing.
        val maskedKey = if (verifyKey.isNotEmpty()) "*****" else ""
        return "BleDesfireData(credentialId=$credentialId, aid=$aid, verifyKeyNum=$verifyKeyNum, verifyKey=$maskedKey)"
    }

    override suspend fun fetchAllIdentitySystems(userId: String): List<IdentitySystem>? {
        val identitySystemList = identitySystemRemoteRepo.fetchAllIdentitySystems(userId);

        // A null remote result skips the local save and is returned as null; an empty list is
        // still saved.
        if (identitySystemList != null) {
            // save the data
            LocalRepoBase.save(true, identitySystemList)
        }

        return identitySystemList
    }

}
