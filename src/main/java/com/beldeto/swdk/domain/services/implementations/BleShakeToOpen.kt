package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType

/**
 * Acts only on the nearest sensor in shake range, and does nothing when shake is disabled in
 * settings.
 */
internal suspend fun BleAuthenticationImpl.checkShakeToOpen() {
    // shake to open has to be enabled in the settings
    val settingDomain  =
        configurationSvc.getSWDKSetting()
    if (!settingDomain.shake) return
    // A shake arriving while another is being handled is dropped, not queued.
    if (isShakingToOpen) return

    shakeMutex.lock()
    try {
        isShakingToOpen = true
        val shakeSensors = getSensorsOnAuthenticatingRange(OpenDoorType.Shake)
        /**
        First checking the locations should be non null,
        Then, check the closest sensor
        Then, checking if have supported credential
         */
        val theClosest = shakeSensors.minByOrNull { sensor ->
            sensor.distance
        } ?: return
        var credentials =
            credentialSvc.getCredentialToOpenDoor(
                theClosest,
                OpenDoorType.Shake,
                leashingMode = false
            )

        if (credentials != null) {
            scanningAuthHelper.filterCredentialsAndAuthenticate(
                theClosest,
                OpenDoorType.Shake,
                credentials,
            )
        }
    } finally {
        // Also runs on the early return when no sensor is in range, so the mutex and flag are
        // released.
        shakeMutex.unlock()
        isShakingToOpen = false
    }

}
