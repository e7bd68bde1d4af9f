/*
 * Decides whether a configuration step should run, returning true or false. Every check starts
 * from checkBeforeRun, which passes only when previousResult.canNextStep is set, so a stopped
 * chain blocks all steps. checkBeforeRunWithData adds a non-empty data requirement. The remaining
 * checks layer one sensor condition on either base.
 */
package com.beldeto.swdk.firmware.configuration.validation

import com.beldeto.swdk.domain.entities.sensor.SensorExt.isHidRModule
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isInline
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isIotSensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportBeaconWakeup
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.firmware.configuration.BLEOutputParams

class DataValidation {

    companion object {

        suspend fun checkBeforeRun(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            // The result depends only on previousResult; data and sensor do not affect it.
            return previousResult.canNextStep
        }
        suspend fun checkBeforeRunBeaconWakeup(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            // Needs non-empty data, a permitted chain and a sensor reporting beacon wakeup
            // support.
            val result = checkBeforeRunWithData(previousResult, data, sensor)
            if(result && sensor.isSupportBeaconWakeup()) {
                return true
            }
            return false
        }

        suspend fun checkBeforeRunMifareSectors(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            // Built on checkBeforeRun, not checkBeforeRunWithData, so null or empty data still
            // passes here.
            val result = checkBeforeRun(previousResult, data, sensor)
            // Any sector count other than -1 passes; for example 0 passes and -1 fails.
            if (result&& sensor.mifareSectorsToRead != -1) {
                return true
            }
            return false
        }

        suspend fun checkBeforeRunOutputConfig(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            val result = checkBeforeRunWithData(previousResult, data, sensor)
            // Any one of the three sensor kinds is enough once data is present.
            if (result && (sensor.isHidRModule() || sensor.isInline() || sensor.isIotSensor())) {
                return true
            }
            return false
        }

        suspend fun checkBeforeRunWifiConfig(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            val result = checkBeforeRunWithData(previousResult, data, sensor)
            // Comparing with true means both null and false fail.
            if (result && sensor.enableWifiConfig == true) {
                return true
            }
            return false
        }

        suspend fun checkBeforeRunWithData(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            val result = checkBeforeRun(previousResult, data, sensor)
            // Null and "" fail, but whitespace such as " " passes because isNullOrEmpty does not
            // trim.
            if (result && !data.isNullOrEmpty()) {
                return true
            }
            return false
        }

        suspend fun checkBeforeRunWithWifiProfile(
            previousResult: BLEOutputParams,
            data: String?,
            sensor: Sensor
        ): Boolean {
            val result = checkBeforeRun(previousResult, data, sensor)
            // Also built on checkBeforeRun, so data is not required; only a non-null
            // wifiOneConfigData is.
            if (result && sensor.wifiOneConfigData != null) {
                return true
            }
            return false
        }
    }
}
