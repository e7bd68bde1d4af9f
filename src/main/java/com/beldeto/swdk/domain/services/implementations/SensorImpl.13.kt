package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.sensor.ReadHardwareInfoHelper
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

internal class SensorImpl constructor() : DomainBase(), ISensor, SensorConfigDelegate {
    /**
     * Waits for a leashing event from this sensor, then reads its info inside that callback.
     */
    private suspend fun readSensorInfoByLeashing(
        originalSensor: Sensor, level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): List<ReadInfoStep>? {
        /* Extract identifiers */
        val parseIdentify = SensorExt.parseIdentify(originalSensor.identifier ?: originalSensor.uuid)
        // Capacity 1 lets the callback send without suspending when the receiver is not waiting
        // yet, so the read can start at once.
        val foundDeviceChannel = Channel<Boolean>(1)
        val leashingDataChannel = Channel<List<ReadInfoStep>>(1)

        try {
            /* Load the current settings before leashing */
            configurationSvc.getSWDKSetting()

            /* Provide the leashing callback */
            bleAuthenticationSvc.setOnLeashingForSensorConfig { identifier: String, lfRequestContext: LfRequestContext ->
                /* Only the requested sensor is read */
                if (identifier == parseIdentify) {
                    // This is signalled before reading starts, so the first 25-second timeout
                    // covers only finding the sensor. The read then gets its own 25 seconds.
                    foundDeviceChannel.send(true)
                    // A failed step is recorded here and reading carries on with the next step.
                    val errorSteps = mutableListOf<ReadInfoStep>()
                    readSensorInfoLocal(originalSensor, level, onTransferring, errorSteps, lfRequestContext)
                    leashingDataChannel.send(errorSteps)
                }
            }

            /* Wait up to 25 seconds for the sensor to be found */
            val foundDevice = withTimeoutOrNull(25000L) {
                foundDeviceChannel.receive()
            }
            // Null means the sensor was not found or the read did not finish in time. Otherwise
            // the list holds the failed steps, and an empty list means every step succeeded.
            return when {
                foundDevice != true -> null
                /* Wait on the response from the leashing callback */
                else -> withTimeoutOrNull(25000L) {
                    leashingDataChannel.receive()
                }
            }
        } finally {
            /* Reset the leashing callback */
            bleAuthenticationSvc.setOnLeashingForSensorConfig(null)
        }
    }

    /**
     * Reads the steps the level asks for and reports each step through onTransferring before
     * running it.
     */
    private suspend fun readSensorInfoLocal(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit,
        errorSteps: MutableList<ReadInfoStep>,
        originLfContext: LfRequestContext? = null,
    ) {
        Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo starting")

        readSensorInfoWrapper(
            originalSensor,level,onTransferring,errorSteps,originLfContext){lfContext,transferDataState,originalTimestamp->
            Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo star calling readSabreInfoHelper")
            val sensor = lfContext.sensor
            val readInfo: suspend (ReadInfoStep) -> Unit = { step ->
                onTransferring(transferDataState.copy(step = step))
            }
            val sabreInfoHelper = readSabreInfoHelper(sensor, lfContext, errorSteps, readInfo)
            if (sabreInfoHelper.isSuccessful) {
                // The Wi-Fi and config reads run only when hardware info succeeded and the level
                // is not Update.
                if (level != ReadInfoLevel.Update) {
                    if (SensorExt.isSupportWifi(sensor)) {
                        Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo star calling readWifiInfo")
                        readWifiInfo(sensor, lfContext, originalTimestamp, errorSteps) { step ->
                            onTransferring(transferDataState.copy(step = step))
                        }
                    }
                    if (SensorExt.isSupportOneCommand(sensor)) {
                        Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo star calling isSupportOneCommand")

                        // A negative timestamp counts as unknown. For example, 100 against a
                        // lastConfigTime of 150 reads the config again, while 150 against 150
                        // skips it.
                        if (originalTimestamp < 0 || originalTimestamp < sensor.lastConfigTime) {
                            onTransferring(transferDataState.copy(step = ReadInfoStep.ConfigOneCommand))
                            ReadHardwareInfoHelper.getCurrentConfig(lfContext).also {
                                // A null isSuccessful counts as failure. Any returned data is
                                // still assigned.
                                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.ConfigOneCommand)
                            }.data?.also { config ->
                                sensorHelper.assignConfig(sensor, config)
                            }
                        }
                    }

                    Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo end.......")
                }
            } else {
                Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo failed")
                errorSteps.add(ReadInfoStep.HardwareInfo)
            }

            // The sensor version is read whether or not hardware info succeeded.
            onTransferring(transferDataState.copy(step = ReadInfoStep.SensorVersion))
            ReadHardwareInfoHelper.getSensorVersion(lfContext).also {
                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.SensorVersion)
            }.data?.also { sensorVersion ->
                sensor.sensorVersion = sensorVersion
            }
            // Temperature and SAM detail are read only at the Extend level.
            if (level != ReadInfoLevel.Extend) return@readSensorInfoWrapper

            onTransferring(transferDataState.copy(step = ReadInfoStep.Temperature))
            ReadHardwareInfoHelper.getTemperature(lfContext).also {
                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.Temperature)
            }.data?.also { temperature ->
                sensorHelper.assignTemperature(sensor, temperature)
            }

            onTransferring(transferDataState.copy(step = ReadInfoStep.SamDetail))
            ReadHardwareInfoHelper.getSamDetail(lfContext).also {
                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.SamDetail)
            }.data?.also { samDetail ->
                sensor.samDetail = samDetail
            }
        }
    }

    companion object
}
