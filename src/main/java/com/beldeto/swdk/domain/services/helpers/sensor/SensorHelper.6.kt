package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.auth.v2.service.helper.SabreInfoHelper
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isHidRModule
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isInline
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isIotSensor
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toInt
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

class SensorHelper {
    companion object {
        /**
         * Sentinel for a tx power the sabre info did not report. Only then is it read again over
         * LF.
         */
        private const val MIN_TX_POWER_VALUE = Int.MIN_VALUE

        object Commands {
            const val READ_SABRE_NAME = "FF30010000"
            const val READ_TX_POWER = "FF3A010000"
        }
    }

    // Fills in whichever of sensor output (tag 29) and output bitmask (tag 38) is missing from the other
    private fun syncTag29Tag38(config: Configuration) {
        val tag29 = config.sensorOutput != null
        val tag38 = config.sensorOutputBitmask != null
        // Both flags are taken before any field is written, so at most one branch runs. If both
        // tags or neither is present, the config is left as it is.
        if (!tag29 || !tag38) {
            if (tag29) {
                val value = config.sensorOutput!!
                val setSensorOutput = Sensor.getSensorOutputConfigData(listOf(value))
                config.sensorOutputBitmask = setSensorOutput
            }
            if (tag38) {
                val bitmask = config.sensorOutputBitmask!!
                val sensorOutput = Sensor.bitmaskToCardOutput(bitmask)
                config.sensorOutput = sensorOutput
            }
        }
    }

    @Throws
    private suspend fun readSabreName(lfContext: LfRequestContext): String? {
        return try {
            Log.d(this, "readSabreName..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                Commands.READ_SABRE_NAME.hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readSabreName response ==== ${response?.response?.toHexString()}")
            var name: String? = null
            response?.response?.let {
                Log.d(this, "readSabreName parse response to name")
                name = SabreInfoHelper.toName(bytes = it, embedLength = true)
                Log.d(this, "readSabreName name ==== $name")
            }
            name
        } catch (e: Exception) {
            // Logged and rethrown, so the caller still sees the failure. No response body returns
            // null instead.
            Log.e(this, "readSabreName error : ${e.stackTraceToString()}")
            throw e
        }
    }

    private fun setOutput(sensor: Sensor, output: Configuration.CardOutput) {
        // Sensors that are neither inline, IoT nor HID R module are left untouched.
        when {
            sensor.isInline() || sensor.isIotSensor() -> {
                sensor.inLineIotModuleOutput = listOf(output)
            }

            sensor.isHidRModule() -> {
                sensor.hidRModuleOutput = output
            }
        }
    }

    private suspend fun tryFallbackActivationRange(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        // An activation range of 0 is treated as not reported. A null reply leaves the sensor's
        // distance unchanged.
        if (info.activationRange == 0u) {
            val distance = readActivationRange(lfContext = lfContext)
            distance?.also {
                sensor.activationDistance = it
                Log.d(this, "readSabreInfoHelper sensor activationDistance = ${sensor.activationDistance}")
            } ?: run { Log.i(this, "Reader doesn't support activation range") }
        }
    }

    private suspend fun tryFallbackAntiPassBack(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        // -1 means the sabre info carried no anti-passback value
        if (info.antiPassback == -1.0f) {
            val antiPassBack = readAntiPassback(lfContext = lfContext)
            // Only positive values are applied. Zero, negative or null keep the sensor's existing
            // value.
            if (antiPassBack != null && antiPassBack > 0.0f) {
                sensor.antiPassBack = antiPassBack
                Log.d(this, "readSabreInfoHelper sensor antiPassBack = ${sensor.antiPassBack}")
            }
        }
    }

    private suspend fun tryFallbackBootloader(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        // Bootloader versions are only asked for on chip types whose name starts with "NRF".
        // Errors are logged and not rethrown, so a failure here does not stop the caller.
        if (info.chipType.name.startsWith("NRF")) {
            try {
                getBootloaderInfo(lfContext = lfContext)?.apply {
                    sensor.bleBootLoaderVersion = bleBootVersion
                    sensor.secondChipBootLoaderVersion = chipBootVersion
                }
            } catch (e: Exception) {
                Log.e(this, "get boot loader info got exception = " + e.stackTraceToString())
            }
        }
    }

    private suspend fun tryFallbackTxPower(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        if (info.txPower == MIN_TX_POWER_VALUE) {
            readTxPower(lfContext = lfContext)?.let {
                sensor.txPower = it
                Log.d(this, "readSabreInfoHelper sensor txPower = ${sensor.txPower}")
            }
        }
    }

    private suspend fun readTxPower(lfContext: LfRequestContext): Int? {
        return try {
            Log.d(this, "readTxPower..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                Commands.READ_TX_POWER.hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readTxPower response ==== ${response?.response?.toHexString()}")
            var txPower: Int? = null
            response?.response?.let {
                // A response that fails validation leaves txPower null, so the sensor keeps its
                // value.
                val responseData = it.validateAndParseData()
                responseData?.let { data ->
                    txPower = data.copyInto(ByteArray(4), 0, 0, if (data.size > 4) 4 else data.size).toInt()
                    Log.d(this, "readTxPower txPower ==== $txPower")
                }
            }
            txPower
        } catch (e: Exception) {
            Log.e(this, "readTxPower error : ${e.stackTraceToString()}")
            throw e
        }
    }
}
