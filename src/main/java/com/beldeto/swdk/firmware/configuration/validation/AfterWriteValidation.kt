/*
 * Applies the outcome of a finished BLE write to the cached Sensor model. Each check reads the
 * result code in BLEOutputParams and mutates fields on the sensor. Most checks act only on
 * Success. The exceptions are the anti-passback check, which acts only on NotSupport, and the
 * keypad check, which writes on both branches. Uploading an enterprise certificate goes through
 * the shared dataDelegate.
 */
package com.beldeto.swdk.firmware.configuration.validation

import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportWifi
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.firmware.configuration.BLEOutputParams
import com.beldeto.swdk.firmware.configuration.contracts.DataSavingDelegate

/**
 * Holds no instance state, and every check lives in the companion, so callers use the class name
 * directly.
 */
class AfterWriteValidation {

    companion object {
        /**
         * Shared mutable hook for all callers. While it is null, checkAfterSave silently skips the
         * certificate upload.
         */
        var dataDelegate: DataSavingDelegate? = null

        /**
         * Clear the cached Wi-Fi configuration
         * @param sensor Sensor
         * @param output BLEOutputParams
         */
        suspend fun checkAfterResetWifi(
            sensor: Sensor,
            output: BLEOutputParams
        ) {
            // On any other result the cached Wi-Fi sub-configurations are kept. A null
            // wifiOneConfigData also makes this a no-op.
            if (output.result == ConfigResultCode.Success) {
                sensor.wifiOneConfigData?.let {
                    it.apiConfig = null
                    it.hostMediaOutputConfig = null
                    it.wifiConfig = null
                    it.wifiProfileConfig = null
                }
            }
        }

        suspend fun checkAfterRunAntiPassBack(sensor: Sensor, output: BLEOutputParams) {
            // Only NotSupport changes the value, to 65280.0. Success and every other code leave
            // antiPassBack untouched.
            if (output.result == ConfigResultCode.NotSupport) {
                // Assume this boolean value from BLE to true (FF00)
                sensor.antiPassBack = 0xFF00.toDouble()
            }
        }

        suspend fun checkAfterRunLeasingUUID(sensor: Sensor, output: BLEOutputParams) {
            if (output.result == ConfigResultCode.Success) {
                // Becomes true only when leashingConfigs has at least one entry; null or empty
                // gives false.
                sensor.isSWDKConfigured =
                    !sensor.leashingConfigs.isNullOrEmpty()
            }
        }

        suspend fun checkAfterRunOneCommand(sensor: Sensor, output: BLEOutputParams) {
            if (output.result == ConfigResultCode.Success) {
                // Promotes the pending one-command data to the active copy only on success and
                // only when pending data exists. The pending field itself is not cleared.
                sensor.oneConfigDataForConfiguring?.let {
                    sensor.oneConfigData = it
                }
            }
        }

        suspend fun checkAfterRunWifiOneCommand(sensor: Sensor, output: BLEOutputParams) {
            if (output.result == ConfigResultCode.Success) {
                // Same promotion as the one-command check, for the Wi-Fi one-command data.
                sensor.wifiOneConfigDataForConfiguring?.let {
                    sensor.wifiOneConfigData = it
                }
            }
        }

        suspend fun checkAfterSave(
            sensor: Sensor,
            output: BLEOutputParams
        ) {
            if (output.result == ConfigResultCode.Success) {
                if (sensor.isSupportWifi() && sensor.hasWifiConfigChanged) {
                    // Uploads when wifiProfileID is 0 or negative, and skips when it is 1 or more.
                    // Both Wi-Fi support and a changed Wi-Fi config are required first.
                    if (sensor.wifiProfileID < 1L) {
                        dataDelegate?.uploadEnterpriseCert(sensor)
                    }
                }
            }
        }

        suspend fun checkAfterWriteWifiMACAddress(
            sensor: Sensor,
            output: BLEOutputParams
        ) {
            if (output.result == ConfigResultCode.Success) {
                // A null or empty allocated address leaves wifiMacAddress as it was.
                if (!sensor.allocatedWifiMacAddress.isNullOrEmpty()) {
                    sensor.wifiMacAddress = sensor.allocatedWifiMacAddress
                }
            }
        }

        suspend fun setKeypadConfigResult(
            sensor: Sensor,
            output: BLEOutputParams
        ) {
            if (output.result == ConfigResultCode.Success) {
                sensor.allowEmergencyKeypadAccess = true
            } else {
                sensor.allowEmergencyKeypadAccess = false
                sensor.pinMaxDaysStore = 0
            }
        }
    }
}
