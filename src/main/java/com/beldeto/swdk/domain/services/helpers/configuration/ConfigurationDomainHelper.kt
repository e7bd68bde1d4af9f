package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.utils.logs.Log

class ConfigurationDomainHelper : DomainBase() {
    private fun getName(sensor: Sensor): String? {
        // An empty friendly name falls back to name, but a whitespace-only one does not, since
        // isEmpty ignores blanks. Returns null when both are null.
        return if (sensor.friendlyName != null && !sensor.friendlyName!!.isEmpty()) {
            sensor.friendlyName
        } else {
            sensor.name
        }
    }

    suspend fun showAppSetting() {
        Log.i(SHARE_LOG + " Settings", LINE)
        val configurationInfo = configurationSvc.getSWDKSetting()
        Log.i(
            SHARE_LOG + " -",
            "AutoStartBaseOnLocation: " + configurationInfo.autoStartBaseOnLocation
        )
        Log.i(SHARE_LOG + " -", "PasscodeEnable: " + configurationInfo.passCodeType.value)
        Log.i(SHARE_LOG + " -", "LeashingModePower: " + configurationInfo.leashingPower)
        Log.i(
            SHARE_LOG + " -",
            "EnableUniversalCredential: " + configurationInfo.enableUniversalCredential
        )
        Log.i(SHARE_LOG + " Settings", LINE)
    }

    companion object {
        const val SHARE_LOG: String = "share-log"
        private val LINE = "-----------------------------------------------------------------"

        /**
         * Built once when the companion loads, so every caller shares this list.
         */
        private val antiPassBackValues = getAntiPassBackValues()

        // 60 values from 0.5 to 30.0 in steps of 0.5
        private fun getAntiPassBackValues(): ArrayList<Double> {
            val times: ArrayList<Double> = ArrayList<Double>()
            var k = 0.5
            for (i in 0..59) {
                times.add(k)
                // 0.5 is exact in binary, so the additions build up no rounding error and the last
                // entry is exactly 30.0.
                k += 0.5
            }
            return times
        }

        /**
         * Get anti pass back value and cache
         * @return Anti Pass Back values
         */
        fun buildAntiPassBackValues(): ArrayList<Double> {
            // Returns the cached list itself, so any caller that modifies it changes the values
            // for all later callers.
            return antiPassBackValues
        }
    }
}
