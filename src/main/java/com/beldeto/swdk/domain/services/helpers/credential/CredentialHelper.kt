package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.sharing.utils.FilterBuilder
import kotlinx.coroutines.sync.Mutex

// Holds the checks that decide whether a credential may open a door, whether it belongs to the
// sensor's card system, and how a new credential takes over the stored local settings.
class CredentialHelper : DomainBase() {
    companion object {
        /**
         * The lock lives in the companion object, so every instance shares it.
         */
        private val concurrentMutex = Mutex()
    }

    //region Private methods
    private fun getValidBleCredentialsForOpenDoor(credentials: List<Credential>): List<Credential> {
        return FilterBuilder(credentials)
                .accept("is valid license") { !it.isLicenseAgreementDecline }
                .accept("is not expire") { !it.isExpired }
            .accept("is support ble") { it.isSupportBle }
            .build()
    }

    private fun isInCredentialSystem(sensor: Sensor, credential: Credential): Boolean {
        return sensor.accessibleCardSystemIDs.contains(credential.credentialSystemId?.toLong())
    }

    private fun isValidAuthenticateMode(credential: Credential, type: OpenDoorType, sensor: Sensor, leashingMode: Boolean) =
            when (type) {
                // Leashing skips the distance check, so auto-open needs only the matching auth
                // mode and auto support; scanning must also pass the distance check.
                OpenDoorType.Auto -> isValidAutoAuthenticate(credential, leashingMode) && credential.isSupportAutoAuthen && (leashingMode || isValidDistance(sensor, credential))
                OpenDoorType.Shake -> credential.credentialSetting.shakeToOpen.value
                OpenDoorType.Manual -> sensor.pushToOpen
            }

    private fun isValidAutoAuthenticate(credential: Credential, isLeashingMode: Boolean): Boolean {
        val settingAuthModeEnum = credential.credentialSetting.authMode.value
        return when {
            isLeashingMode && settingAuthModeEnum == AuthModeEnum.Leashing -> true
            !isLeashingMode && settingAuthModeEnum == AuthModeEnum.Scanning -> true
            // This mode accepts both leashing and scanning.
            settingAuthModeEnum == AuthModeEnum.LeashingAndScanning -> true
            else -> false
        }
    }

    private fun isValidDistance(sensor: Sensor, credential: Credential): Boolean {
        return when {
            sensor.activationDistance > sensor.currentDistance -> true
            // A sensor activation distance of 0 falls back to the credential's own distance. For
            // example, sensor 0, credential 5 and current 3 passes. Both checks are strict, so a
            // current distance equal to the limit fails.
            sensor.activationDistance == 0L && credential.validActivationDistance > sensor.currentDistance -> true
            else -> false
        }
    }

    private fun newCredentialFrom(newCredential: Credential, localCredential: Credential?): Credential {
        localCredential?.let {
            val localCustom = localCredential.custom
            // Keep the new custom info if present, carrying over the local auto status on server updates
            newCredential.custom = newCredential.custom?.also { customInfoResponse ->
                if (customInfoResponse.serverStatus == "U" && localCustom != null) {
                    customInfoResponse.autoStatus = localCustom.autoStatus
                }
            } ?: localCustom
            // isDefault always comes from the local copy when one exists, even if the new
            // credential has its own value.
            newCredential.isDefault = localCredential.isDefault
        }
        // This is set even when there is no local credential.
        newCredential.forceInsert = true
        return newCredential
    }
    //endregion
}
