/*
 * Fetches one identity system's BLE DESFire data for a user from the remote repository, stamps it
 * with the sync time and the given credential system ids, then saves it locally.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log

internal suspend fun IdentitySystemImpl.syncBleDESFireDataOfSystem(
    userId: String,
    orgId: String,
    identitySystem: IdentitySystem,
    assessableCredentialSystemIds: List<Long>
) {
    Log.d(
        this@syncBleDESFireDataOfSystem,
        "Begin sync ble desfire data for userId=$userId, orgId=$orgId, identitySystemId=${identitySystem.id}"
    )

    // A null fetch result ends the function early, so nothing is stamped or saved.
    val desFire = identitySystemRemoteRepo.fetchDESFireBLE(
        userId,
        identitySystem.id
    ) ?: return
    desFire.lastSync = Utility.currentMilliSecs
    // The passed-in ids replace whatever list the fetched object carried before it is stored.
    desFire.assessibleCredentialSystemIds = assessableCredentialSystemIds
    Log.d(this@syncBleDESFireDataOfSystem, "Save ble desfire data: $desFire")
    LocalRepoBase.set(desFire)
}
