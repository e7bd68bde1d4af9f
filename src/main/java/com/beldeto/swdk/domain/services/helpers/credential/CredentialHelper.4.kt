package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

class CredentialHelper : DomainBase() {
    companion object

    /**
     * Loads the credential settings, applies the shake-to-open flag to the configuration,
     * stores the configuration and starts or stops motion detection accordingly.
     */
    suspend fun doSetMotionSetting() {
        Log.d(this, "Start set motion setting...")
        val credentialSettings =
            doAfterGet(LocalRepoBase.all<CredentialSetting>(CredentialSetting::class))

        var isEnableShakeToOpen = false
        // Shake-to-open is enabled if any one credential has it on; a null or empty settings list
        // leaves it off, so motion detection is stopped.
        credentialSettings?.forEach { item ->
            if (item.shakeToOpen.value) {
                isEnableShakeToOpen = true
            }
        }

        configurationSvc.getSWDKSetting().apply {
            shake = isEnableShakeToOpen
            // Inside apply, this is the settings object, so the updated flag is stored before
            // motion starts or stops.
            LocalRepoBase.set(this)
        }

        if (isEnableShakeToOpen) {
            motionAdapter.startMotion()
        } else {
            motionAdapter.stopMotion()
        }
        Log.d(this, "End set motion setting... with isEnableShakeToOpen = $isEnableShakeToOpen")
    }
}
