package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.utils.logs.Log

class ConfigurationDomainHelper : DomainBase() {

    companion object {

        private val antiPassBackValues: ArrayList<Double> = getAntiPassBackValues()

        // Builds the 60 anti-passback steps: 0.5, 1.0, ... 30.0
        private fun getAntiPassBackValues(): ArrayList<Double> {
            val values = arrayListOf<Double>()
            var value: Double = 0.5
            repeat(60) {
                values.add(value)
                // Each multiple of 0.5 is exact in binary floating point, so repeated addition
                // reaches exactly 30.0 with no drift.
                value += 0.5
            }
            return values
        }

        fun buildAntiPassBackValues(): ArrayList<Double> {
            // Returns the shared list itself, so any change a caller makes to it is seen by every
            // later caller.
            return antiPassBackValues
        }
    }

    suspend fun showDeviceInfoLog(isSupport: Boolean) {
        deviceInfoSvc.getCacheDeviceInfo().let {
            Log.i("share-log Device", "-----------------------------------------------------------------")
            Log.i("share-log -", "OS: ${it.os}")
            Log.i("share-log -", "Hardware: ${it.hardware}")
            Log.i("share-log -", "AppBuildNumber: ${it.appBuildNumber}")
            Log.i("share-log -", "Model: ${it.model}")

            if (isSupport) {
                Log.i("share-log Device", "-----------------------------------------------------------------")
                // This returns from showDeviceInfoLog, not just the let block, so support mode
                // logs no leashing line.
                return
            }
        }

        val leashingActive = configurationSvc.getSWDKSetting().leashing
        val leashingPower = configurationSvc.getSWDKSetting().leashingPower
        val scanning = configurationSvc.getSWDKSetting().hybrid

        Log.i("share-log -", "Leashing: $leashingActive - Leashing power: $leashingPower - scanning: $scanning")
        Log.i("share-log Device", "-----------------------------------------------------------------")
    }
}
