package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SensorConfigScript(
    private val sensorConfigDelegate: SensorConfigDelegate,
    private val script: List<SensorConfigStepWithSensor>,
    private val sensor: Sensor,
    private val type: SensorConfigType,
) {

    private var currentExtendWatchDogJob: Job? = null
    private var watchDogCancellationToken: CancellationToken? = null
    private val watchDogConcurrentLocker = Mutex()

    private fun filterStep(data: List<ConfigData>, checkResponse: SensorCommandCheckResponse): List<ConfigData> {
        // Empty input is returned as the same list instance, not a copy.
        if (data.isEmpty())
            return data
        val newData = mutableListOf<ConfigData>()
        data.forEach { configData ->
            var isContained = false
            // Only steps whose data the server echoed back in datas are kept. A null datas list
            // drops every step.
            if (checkResponse.datas?.contains(configData.data) == true) {
                isContained = true
                val extension = checkResponse.extensions?.firstOrNull { it.originalStep.equals(configData.data, false) }
                // Extension data is rebuilt for each kept step, so earlier values never carry
                // over.
                configData.extensionData = mutableListOf()
                if (extension?.extensionSteps != null) {
                    configData.extensionData.addAll(extension.extensionSteps!!)
                } else {
                    // With no server extension, a non-empty step runs as its own single extension.
                    // An empty step gets none.
                    if (configData.data.isNotEmpty()) {
                        configData.extensionData.add(configData.data)
                    }
                }
            }
            if (isContained) {
                newData.add(configData)
            }
        }
        return newData
    }

    private fun getCardSystemId(): Long {
        return if ((sensor.isReset || type == SensorConfigType.RestartHidReader || type == SensorConfigType.ResetStock) || type == SensorConfigType.Reboot) {
            // Reset sensors and restart, reset or reboot configs go without a card system id
            0
        } else {
            // A non-positive stored id falls back to the id taken from the serial.
            if (sensor.cardSystemID > 0)
                sensor.cardSystemID
            else
                sensor.cardSystemIdFromSerial
        }
    }

    private suspend fun getEncryptData(step: ConfigStep, command: ByteArray, ignoreCode: List<String>?, lastTime: Long): String? {
        try {
            // The watchdog is extended only for the length of the upload.
            extendWatchDog(lastTime)
            return sensorConfigDelegate.uploadCommand(sensor, step, command, ignoreCode, getCardSystemId(), type.value)
        } finally {
            stopExtendWatchDog()
        }
    }

    private fun getIgnoreCode(state: ConfigStep): List<String>? {
        val data = mutableListOf<String>()
        when (state) {

            ConfigStep.ResetWifi, ConfigStep.ResetWifiReboot -> data.add("ALL")
            ConfigStep.WriteUUID, ConfigStep.ConfigUniversal -> {
            }
            ConfigStep.WifiReboot -> {

            }
            ConfigStep.ResetStock -> {

            }
            ConfigStep.WriteWifiMacAddress -> {
                data.add("ALL")
            }
            ConfigStep.WriteSamKeyApdu -> {
                data.add("ALL")
            }
            else -> data.add("6D00")
        }

        // Null, not an empty list, means no codes are ignored.
        return if (data.isEmpty()) null else data
    }

    private suspend fun stopExtendWatchDog() {
        // Both the cancel and the clearing run under the lock, so the token and job are always
        // cleared together. Calling this when nothing is running only clears the fields.
        watchDogConcurrentLocker.withLock {
            watchDogCancellationToken?.cancel()
            currentExtendWatchDogJob?.cancel()
            watchDogCancellationToken = null
            currentExtendWatchDogJob = null
        }
    }

    private suspend fun submitToServer(): Boolean {
        // The status is set on the sensor before it is sent.
        sensor.senorStatus = if (sensor.isReset) SensorStatus.Reset else SensorStatus.Normal
        return sensorConfigDelegate.createOrUpdate(sensor)
    }

    private suspend fun verifyDataWithServer(originalData: List<ConfigData>): Pair<List<ConfigData>?, Boolean> {
        val cardSystemID = getCardSystemId()
        val data = ArrayList<String>(originalData.size)
        originalData.forEach {
            data.add(it.data)
        }
        var config: List<ConfigData>? = null
        var supportDesfire = false
        Log.d(this, "verifyDataWithServer.........")
        // A null validation result, or a declined warning, leaves config null and supportDesfire
        // false.
        sensorConfigDelegate.validateConfigCommand(sensor, data, cardSystemID, type.value)?.let { resp ->

            Log.d(this, "verifyDataWithServer.........data is verified, supportDesfire = ${resp.isDesfireSupport}")
            // The user has to confirm any config warnings before the config goes on
            var isContinueConfig = true
            if (!resp.configWarnings.isNullOrEmpty())
                isContinueConfig = sensorConfigDelegate.warningConfirm(sensor, resp.configWarnings!!)
            if (isContinueConfig) {
                config = filterStep(originalData, resp)
                supportDesfire = resp.isDesfireSupport == true
            }
        }
        return Pair(config, supportDesfire)
    }
}
