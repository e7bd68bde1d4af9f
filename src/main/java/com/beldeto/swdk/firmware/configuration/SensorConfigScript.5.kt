package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.auth.v2.entities.converted.ErrorCodeV2
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.configuration.SabreActionCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Runs one configuration script against one sensor over the delegate's data service and reports
 * progress back to the delegate.
 */
class SensorConfigScript constructor(
    private val type: SensorConfigType,
    private val sensor: Sensor,
    private val script: List<SensorConfigStepWithSensor>,
    private val sensorConfigDelegate: SensorConfigDelegate
) {
    internal var writeDataExecutor: WriteDataExecutor? = null
    private var isOverDesfire = false

    internal suspend fun writeData(
        dataForWrite: List<ConfigData>,
        supportDesfire: Boolean,
        onWrite: suspend (ConfigStep) -> Unit,
        onRead: suspend (enteredSectionLength: Int, totalSectionLength: Int) -> Unit
    ): ConfigResult {
        // Declared outside the try block so the catch block can report the step and progress
        // reached before an error.
        var currentState: ConfigStep = ConfigStep.None
        var currentProgress = 0f
        try {
            val dataService = sensorConfigDelegate.getDataService()
            Log.d(this, "writeData... starting....")
            sensorConfigDelegate.updateProgress(sensor, ConfigStep.Connect, 0f)
            writeDataExecutor = WriteDataExecutor(
                dataService,
                getIdentifier(sensor),
                supportDesfire
            )
            // Counts extension entries across all steps. For steps with 3 and 2 entries, the total
            // is 5, and progress after the first step uses 3 of 5.
            var totalSectionLength = 0
            val allExtensions = mutableListOf<String>().apply {
                dataForWrite.forEach { configData ->
                    if (configData.extensionData.isNotEmpty()) {
                        addAll(configData.extensionData)
                        totalSectionLength += configData.extensionData.size
                    }
                }
            }

            val startSendingTime = DateTimeUtil.nowMs()
            val values = writeDataExecutor?.start(40_000)
            // A null executor result or an empty one both count as a failed connection.
            val connected = values?.isNotEmpty() == true
            if (!connected) {
                Log.d(this, "writeData... cannot connect to sensor....")
                val result = ConfigResultCode.ConnectSensorFailed
                return ConfigResult(result, ConfigStep.Connect)
            }

            var bleInputParams: BLEInputParams? = BLEInputParams(values, false)

            // first command always need to encrypt before write
            var firstCommand = getEncryptData(
                currentState,
                bleInputParams?.encryptCommand,
                allExtensions,
                startSendingTime
            )

            // Validation runs only when DESFire is supported and the sensor has a session.
            // isOverDesfire is set only after validation succeeds.
            if (supportDesfire && !sensor.desfireSession.isNullOrEmpty()) {
                Log.d(this, "writeData... desfireValidate....")
                firstCommand = desfireValidate(firstCommand, allExtensions)
                if (firstCommand == null) {
                    return ConfigResult(ConfigResultCode.Error, ConfigStep.VerifyingData)
                }
                isOverDesfire = true
            }

            var bleOutputParams = BLEOutputParams()
            var isRebootSensor = type == SensorConfigType.Reboot
            var wroteDataLength = 0
            Log.d(this, "writeData... start write with total length = $totalSectionLength")

            dataForWrite.forEach { configData ->
                currentState = configData.state
                val isSavingStep = currentState == ConfigStep.Saving
                val result = ConfigResult(ConfigResultCode.Success, currentState)
                Log.d(this, "writeData... state = $currentState | sensor.isReset=${sensor.isReset} | isSaving=$isSavingStep")
                // A reset sensor skips the server submit and carries the last encrypt command
                // forward.
                if (isSavingStep && sensor.isReset) {
                    // sensor comes from a reset: reuse the previous encrypted command without saving
                    bleOutputParams = BLEOutputParams(
                        result,
                        BLEInputParams(bleInputParams?.encryptCommand, true)
                    )
                } else if (!isSavingStep) {
                    Log.d(this, "writeData... extension= ${configData.extensionData}")
                    currentProgress = calculatePercent(
                        wroteDataLength,
                        totalSectionLength,
                    )
                    sensorConfigDelegate.updateProgress(
                        sensor = sensor,
                        status = currentState,
                        percentage = currentProgress,
                        lastDecrypt = bleOutputParams.prevDecryptedData
                    )
                    // Each extension entry costs one round trip. Every response's data becomes the
                    // next command, and a Reboot action code sets the reboot flag for the next
                    // write.
                    configData.extensionData.forEach { _ ->
                        onWrite(currentState)
                        bleOutputParams = writeDataToSensor(
                            firstCommand,
                            isRebootSensor,
                            result,
                            onRead
                        )
                        isRebootSensor = bleOutputParams.actionCode == SabreActionCode.Reboot
                        firstCommand = bleOutputParams.data
                    }
                    // Progress advances by whole steps, after all of that step's writes are done.
                    wroteDataLength += configData.extensionData.size
                    currentProgress = calculatePercent(
                        wroteDataLength,
                        totalSectionLength,
                    )
                    sensorConfigDelegate.updateProgress(
                        sensor = sensor,
                        status = currentState,
                        percentage = currentProgress,
                        lastDecrypt = bleOutputParams.prevDecryptedData
                    )
                } else {
                    currentProgress = calculatePercent(
                        wroteDataLength,
                        totalSectionLength,
                    )
                    sensorConfigDelegate.updateProgress(sensor, ConfigStep.Saving, currentProgress)
                    val isSubmitServerSuccessful = submitToServer()
                    // A failed submit only changes the code. Whether the loop stops depends on
                    // canNextStep.
                    result.apply {
                        if (!isSubmitServerSuccessful) {
                            code = ConfigResultCode.SavingError
                        }
                    }
                    bleOutputParams = BLEOutputParams(
                        result,
                        BLEInputParams(bleInputParams?.encryptCommand, true)
                    )
                }

                // Runs after every step, including saving, before the stop check.
                configData.doAfterWrite?.invoke(sensor, bleOutputParams)

                // before handle next step, need to check if can or not
                if (!bleOutputParams.canNextStep) {
                    Log.d(this, "writeData return with result: ${bleOutputParams.result} because cannot do next step")
                    return ConfigResult(bleOutputParams.result, currentState, result.messageCode)
                }
                bleInputParams = bleOutputParams.input
            }

            Log.d(this, "writeData return with result: ${bleOutputParams.result}")
            // With empty input this returns the default output result and ConfigStep.None.
            return ConfigResult(bleOutputParams.result, currentState)
        } catch (exception: Exception) {
            Log.e(this, "writeData exception: ", exception)
            // Only timeouts and a missing exchanger become results. Any other exception is
            // rethrown after reporting the step and progress reached.
            val value = when {
                exception is TimeoutCancellationException -> {
                    Log.e(this, "writeData... result Timeout", exception)
                    ConfigResult(ConfigResultCode.Timeout, messageCode = exception.message)
                }

                exception is ErrorDetailV2 && exception.errorCode == ErrorCodeV2.NotFoundExchanger -> {
                    Log.e(this, "writeData... result ConnectSensorFailed", exception)
                    ConfigResult(ConfigResultCode.ConnectSensorFailed, messageCode = exception.message)
                }

                else -> {
                    sensorConfigDelegate.updateProgress(
                        sensor,
                        currentState,
                        currentProgress
                    )
                    Log.e(this, "writeData... throw exception", exception)
                    throw exception
                }
            }

            return value
        } finally {
            // Runs on every exit, including early returns. runCatching keeps a failing stop from
            // replacing the returned result or the rethrown exception.
            runCatching {
                Log.e(this, "writeData... finally stop writeDataExecutor")
                writeDataExecutor?.stop()
            }
        }
    }

}
