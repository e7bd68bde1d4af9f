package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.utils.logs.Log

class IdentitySystemImpl : DomainBase(),
    IIdentitySystem {

    override suspend fun hasDESFireData(identitySystemId: String): Boolean {
        val data = identitySystemLocalRepo.getBleDESFireData(identitySystemId)
        Log.d(this, "ble desfire data = $data")
        return data != null
    }

    override suspend fun initDESFireService() {
        // Runs on each lookup by the manager, not now; a missing record yields null.
        DesfireServiceManager.get.dataGetter = {
            val data = identitySystemLocalRepo.getBleDESFireDataByCredentialSystem(it.toString())
            if (data == null) null
            else {
                // keySets must be non-empty, or first() throws NoSuchElementException.
                val keySet = data.keySets.first()
                var appId = ""
                var verificationKey = ""
                // Each pass overwrites both values, so the last application wins; with no
                // applications, both stay empty strings.
                keySet.applications.forEach { app ->
                    appId = app.applicationID //TODO: in case of multiple applications, it should be dealt
                    // Each application needs at least one verification key, or first() throws.
                    verificationKey = app.verificationKey.first().value
                }
                BleDesfireData(
                    0,
                    appId = appId,
                    keyId = 0,
                    verificationKey = verificationKey
                ).apply {
                    Log.d(this@IdentitySystemImpl, "found ble desfire data = ${showData()}")
                }
            }
        }
    }

}
