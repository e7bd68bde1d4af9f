package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.configuration.DesfireState
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SensorConfigScript private constructor(
    private val sensorConfigDelegate: SensorConfigDelegate,
    private val sensor: Sensor,
    private val type: SensorConfigType,
    private val script: List<SensorConfigStepWithSensor>
) {
    /**
     * Job representing the current countdown that acts as the watchdog.
     *
     * The watchdog can be refreshed by cancelling this job and creating a new one.
     */
    private var currentExtendWatchDogJob: Job? = null

    /**
     * Cancellation Token that is cancelled whenever the watchdog is extended.
     */
    private var watchDogCancellationToken: CancellationToken? = null

    private var writeDataExecutor: WriteDataExecutor? = null

    /**
     * Function to connect to the sensor and write the desired data.
     */
    private suspend fun beginWriteData(dataForWrite: List<ConfigData>): ConfigResult {
        sensorConfigDelegate.updateProgress(sensor, ConfigStep.VerifyingData, 0f)
        val (data, isSecure) = verifyDataWithServer(dataForWrite)

        // A null or empty verification result ends the run before any connection attempt.
        if (data.isNullOrEmpty()) {
            return ConfigResult(
                code = ConfigResultCode.BuildDataFailed,
                sensorConfigStep = ConfigStep.VerifyingData
            )
        }
        // Starts as a failed Connect result, so the loop body runs at least once.
        var configResult = ConfigResult(
            code = ConfigResultCode.Error,
            sensorConfigStep = ConfigStep.Connect
        )
        var retryCount = 0

        // At most 3 attempts
        while (configResult.code != ConfigResultCode.Success && retryCount < 3) {
            Log.d(this, "beginWriteData to sensor..... retryCount = $retryCount")
            // The attempt index goes to the delegate with each attempt.
            sensorConfigDelegate.measureConfig(
                sensor,
                type,
                retryCount,
            ) { writeDataExecutor ->
                this.writeDataExecutor = writeDataExecutor
                beginWriteDataStep(
                    configResult = configResult,
                    configScript = this,
                    list = data,
                    isSecure = isSecure,
                    retry = retryCount
                )
            }
            retryCount++
        }

        return configResult
    }

    /**
     * Clamped to 100; for example, 30 of 120 gives 25f. A zero total divides to NaN or Infinity,
     * which fails the check and returns 100f.
     */
    private fun calculatePercent(wroteDataLength: Int, totalDataLength: Int): Float {
        val percent = wroteDataLength * 100f / totalDataLength
        return if (percent < 100f) percent else 100f
    }

    private suspend fun desfireAuth(command: String?, data: List<String>?): SensorCommandResponse? {
        val cardSystemId = getCardSystemId()
        return sensorConfigDelegate.desfireAuthCommand(sensor, command, data, cardSystemId, type.value)
    }

    private suspend fun desfireValidate(commandResult: String?, data: List<String>?): String? {
        Log.d(this, "desfireValidate.......")
        val code = DesfireState.GetUid
        if (code == DesfireState.WriteData) { // WriteData
            return commandResult
        } else { // GetUid
            delay(100)
            Log.d(this, "desfireValidate.......send data to sensor")
            writeDataExecutor?.sendResponseApdu(StringExt.hexStringToByteArray(commandResult))

            Log.d(this, "desfireValidate.......read response")
            val apdu = writeDataExecutor?.readCommandApdu()
            val uiidStr = apdu?.toHexStr()

            Log.d(this, "desfireValidate.......validate with server")
            val dataResp = desfireAuth(uiidStr, data)

            Log.d(this, "desfireValidate.......build the response : $dataResp")
            return dataResp?.let {
                val desfireMode = it.desfireState ?: DesfireState.Unknown

                // A response without a state counts as Unknown, so the caller receives null
                // instead of data.
                if (desfireMode == DesfireState.Unknown) {
                    return@let null
                } else if (desfireMode == DesfireState.WriteData) {
                    return@let it.dataEncrypted
                } else {
                    var dataEncrypted = it.dataEncrypted
                    var currentDesfireMode = desfireMode

                    // Relays each server-built APDU to the sensor and the sensor's reply back to
                    // the server, until the server reports WriteData (yielding the last encrypted
                    // data) or Unknown, including a missing response (yielding null).
                    while (currentDesfireMode != DesfireState.WriteData && currentDesfireMode != DesfireState.Unknown) {
                        delay(100)
                        Log.d(this, "desfireValidate.......send data to sensor")
                        writeDataExecutor?.sendResponseApdu(StringExt.hexStringToByteArray(dataEncrypted))

                        Log.d(this, "desfireValidate.......read response")
                        val apdu = writeDataExecutor?.readCommandApdu()
                        val uiidStr = apdu?.toHexStr()

                        Log.d(this, "desfireValidate.......validate with server")
                        val serverResp = desfireAuth(uiidStr, data)
                        Log.d(this, "desfireValidate.......build the response : $serverResp")
                        dataEncrypted = serverResp?.dataEncrypted
                        currentDesfireMode = serverResp?.desfireState ?: DesfireState.Unknown
                    }

                    if (currentDesfireMode == DesfireState.Unknown) {
                        null
                    } else {
                        dataEncrypted
                    }
                }
            }
        }
    }

    /**
     * Arms the watchdog with what is left of the 4000 ms window since lastTime; for example, 1500
     * ms elapsed gives a 2500 ms delay. A zero or negative elapsed time falls back to the full
     * 4000 ms.
     */
    private fun extendWatchDog(lastTime: Long) {
        // Remaining part of the 4 second watchdog window
        val delay = (DateTimeUtil.nowMs() - lastTime)
            .takeIf { it > 0 }
            ?.let { time ->
                4000L - time
            }
            ?: 4000L

        // The previous token and countdown are cancelled before new ones are created, so only one
        // watchdog countdown is live at a time.
        val inAactiveJob = watchDogCancellationToken
        inAactiveJob?.cancel()
        val oldWatchDogJob = this.currentExtendWatchDogJob
        oldWatchDogJob?.cancel()

        this.watchDogCancellationToken = CancellationToken()
        currentExtendWatchDogJob = CoroutineScope(custom).launch { extendWatchDogBody(delay) }
    }
}
