/*
 * Runs one leashing session for a connected device identifier. It loads the credential and sensor
 * through getNormalLeashingData and tells the UI that a credential is connecting. On the main
 * firmware it may refuse the session for anti-passback, and otherwise the access rules decide
 * between releasing the connection and running the auto-open path. Each branch that sends a
 * disconnect command sets handled. The finally block reads handled and the event built earlier, so
 * those must be set before any return.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log

// Leashing flow for a connected device: resolves the credential, runs the
// anti-passback and access-rule checks, then stops the service unless a
// disconnect command has already released the connection.
internal suspend fun Leashing.processLeashingBlock(
    config: ConfigurationInfo,
    connectedDevice: String
) {
    // The empty credentialId marks that no credential was resolved. The finally block uses it to
    // skip the isConnecting = false event.
    var credentialConnectionEvent = CredentialConnectionEvent(
        credentialId = "",
        isConnecting = false,
        sensorName = ""
    )

    // Set once a disconnect command was sent, so the service is not stopped again
    var handled = false

    try {
        val enableAuthV2 = config.enableAuthV2
        // The timestamp is taken before the slower data loading and reaches only runWhenCanAuto;
        // it is null when enableAuthTime is off.
        val time: Long? = if (config.enableAuthTime) Utility.currentMilliSecs else null

        val (credential, accessCredential, sensor) = getNormalLeashingData(
            sensorIdentifier = connectedDevice,
            enableDESFire = enableAuthV2
        )
        if (credential != null) {
            // A null credentialSystem gives null here, which does not equal PIV, so such
            // credentials count as non-PIV.
            val isPiv = with(CredentialSystemExt) { credential.credentialSystem?.getCardType() } == CardType.PIV
            credentialConnectionEvent = credentialConnectionEvent.copy(
                credentialId = credential.id,
                isConnecting = true,
                sensorName = sensor.sensorName ?: "",
                isPiv = isPiv
            )
            uiEvent.submitCredentialConnectEvent(credentialConnectionEvent)

            val hasDesfire = if (enableAuthV2) {
                // Stays false when identitySystemId is null, so the hardware-info read is told
                // there is no DESFire data.
                credential.identitySystemId?.let { identitySystemService.hasDESFireData(it) } ?: false
            } else {
                false
            }
            readSabreWhenHardwareInfoOutDate(sensor, connectedDevice, hasDesfire)

            // A helper-firmware connection skips the anti-passback check and goes straight to the
            // access rules.
            val isMainFirmware = !sensor.isHelperSensor(connectedDevice)
            Log.d(
                this,
                "isMainFirmware = $isMainFirmware connectedDevice:$connectedDevice - helper:${sensor.helperIdentifier} - main:${sensor.identifier} - master:${sensor.masterIdentifier}"
            )
            if (isMainFirmware) {
                if (Sensor.checkResponseMode(sensor.getResponseUiType(connectedDevice), ResponseUIType.CHECK_ANTI_PASSBACK)) {
                    val antiResult = AntiPassBackHelper.checkAndGetAntiPassBackInfo(
                        sensor, credential.credentialSetting.antiPassback.value
                    )
                    // Any anti-passback state ends the session here, even when no disconnect is
                    // sent.
                    if (antiResult.isInAntiPassBackState) {
                        val info = antiResult.checkSensorAndBuildInfo()
                        // With empty info no command goes out and handled stays false, so the
                        // finally block stops the service instead.
                        if (info.isNotEmpty()) {
                            LeashingService.instance.disconnectAntiPassBack(connectedDevice, info)
                            handled = true
                        }
                        return
                    }
                }
            }

            val canOpenAuto = checkAccessRuleCanOpenAuto(credential, sensor, connectedDevice)
            Log.d(
                this,
                "after check access rule, canOpenAuto =: $canOpenAuto, credentialid = ${credential.id}, connectedDevice = $connectedDevice",
                connectedDevice
            )
            // A denied auto-open sends a plain disconnect, and that disconnect takes the place of
            // stopService.
            if (!canOpenAuto) {
                Log.d(this, "release the connection", connectedDevice)
                LeashingService.instance.disconnect(connectedDevice)
                handled = true
                return
            } else {
                // handled stays false on this path, so stopService runs in the finally block after
                // this call returns.
                runWhenCanAuto(connectedDevice, credential, sensor, time)
            }
        } else {
            Log.d(
                this,
                "No valid credential found, sending disconnect command with no credential for sabre",
                connectedDevice
            )
            // credentialId is still empty on this path, so the finally block sends no closing UI
            // event.
            LeashingService.instance.disconnectNoCred(connectedDevice)
            handled = true
            return
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d(this, "Error: exception when send command, ex =: $e", connectedDevice)
        // Setting handled after an exception sent a disconnect keeps the finally block from also
        // calling stopService.
        LeashingService.instance.disconnect(connectedDevice)
        handled = true
    } finally {
        Log.d(this, "stop service", connectedDevice)
        // This runs on every exit, including the early returns inside try.
        Leashing.removeFromConnectedList(connectedDevice)

        if (!handled) {
            Log.d(this, "leashing completed for $connectedDevice , stop service")
            LeashingService.instance.stopService(connectedDevice)
        }

        // A PIV credential gets the connecting event but no closing event from this function.
        if (!credentialConnectionEvent.isPiv && credentialConnectionEvent.credentialId.isNotEmpty())
            uiEvent.submitCredentialConnectEvent(
                credentialConnectionEvent.copy(isConnecting = false)
            )
    }
}
