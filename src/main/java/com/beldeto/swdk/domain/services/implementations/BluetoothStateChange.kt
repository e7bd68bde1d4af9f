/*
 * Reacts to Bluetooth power changes. Power-off marks the BLE state as off and stops all ranging.
 * Power-on takes a path that depends on the cached device platform.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils

internal suspend fun BleAuthenticationImpl.onBluetoothStateChanged(bleOn: Boolean) {
    if (!bleOn) {
        AppBleState.instance.blePowerOff()
        rangingEventHelper.offAll()
    } else {
        // On Android, leftover leashing service state is cleaned up before power-on is marked.
        // Other platforms check the SWDK settings instead.
        when (deviceAdapter.getCacheDeviceInfo().platform) {
            TargetPlatform.Android -> {
                LeashingUtils.cleanUpDirtyService()
                AppBleState.instance.blePowerOn()

            }
            else -> {
                val sWDKSetting = configurationSvc.getSWDKSetting()

                // Scanning restarts when auto-open or hybrid is set, or when the app is not
                // sleeping.
                if (sWDKSetting.openAuto || sWDKSetting.hybrid || !AppHelper.isSleeping.value) {
                    LeashingUtils.restartScanning()
                }

                // Power-on is marked and leashing started only when leashing is both supported and
                // enabled in settings.
                if (
                    LeashingUtils.isSupportLeashing() && sWDKSetting.leashing
                ) {
                    AppBleState.instance.blePowerOn()
                    LeashingUtils.leashing.on()

                }
            }
        }
    }
}
