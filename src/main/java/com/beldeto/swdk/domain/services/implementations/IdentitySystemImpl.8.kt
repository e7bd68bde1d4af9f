package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

/**
 * <p>
 *     <b>IdentitySystemImpl</b> implements the <b>IIdentitySystem</b>.
 * </p>
 */

class IdentitySystemImpl : DomainBase(), IIdentitySystem {

    override fun getFirstBleKey(): String? {
        return DesfireServiceManager.get.getFirstBleKey()
    }

    override fun addOrUpdateBleKey(siteId: String, bleKey: String) {
        ssoDataStoreClass.value.addOrUpdateBleKey(siteId, bleKey)
    }

    override suspend fun syncHceDESFireData(userId: String, orgId: String) {
        // HCE data is synced only on Android.
        if (deviceInfoSvc.info.platform != TargetPlatform.Android) {
            Log.d(this, "HCE: Not Android platform")
            return
        }
        val jobs = mutableListOf<Deferred<Unit?>>()

        // Sync HCE DESFire Data for each identity system of the organization
        LocalRepoBase.collectAll(
            IdentitySystem::class,
            { systems ->
                val syncing = systems?.map {
                    // Each system syncs in its own background scope; a failure is logged.
                    startCoroutineNewScopeAsync(
                        "syncHceDESFireData",
                        context = background,
                        fnError = { error -> Log.e(this, "Error in syncHceDESFireData", error) }
                    ) {
                        syncHceDESFireJob(it, userId, orgId)
                    }
                }
                // A null systems list adds no jobs, so the await returns at once.
                syncing?.let { jobs.addAll(it) }
            },
            orgId
        )
        // Waits for every per-system job before reading HceDESFireData below, so the manager gets
        // the data as left by these syncs. Only jobs added by this point are awaited.
        jobs.awaitAll()

        // Pass all HCE DESFire Data to the DESFire service manager
        LocalRepoBase.collectAll(HceDESFireData::class, { desfireList ->
            desfireList?.let {
                // A null list leaves the manager's data unchanged; an empty list passes an empty
                // list on.
                val encodedList = it.map { desfireData ->
                    serializer.encodeToString(desfireData)
                }
                DesfireServiceManager.get.setHceDesfireData(encodedList)
            }
        })
    }
}
