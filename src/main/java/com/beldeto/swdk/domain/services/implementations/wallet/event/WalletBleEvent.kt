/*
 * Turns BLE command statistics and sensor configuration results into wallet tracking events, which
 * are forwarded to WalletTrackingEvent as start and end requests. Statistics are gathered in runs.
 * A summaryTag call with no result, for any log type other than AdvancedTesting, opens a run by
 * setting the shared flag and clearing the shared list. While the run is open, post stores each
 * event that has a result. The next summaryTag call with a result averages the stored items that
 * share its tag, attaches min/max details, logs and sends the event, then closes the run. The
 * list, flag and callback live in the companion object, so every instance shares them.
 */
package com.beldeto.swdk.domain.services.implementations.wallet.event

import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.services.utils.ByteExt
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.ConfigEvent
import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation.ServiceUpdateDetail
import com.beldeto.swdk.domain.entities.event.wallet.ble.EventBleRequest
import com.beldeto.swdk.domain.entities.event.wallet.ble.EventBleResponse
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.enum_.StatsLogType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagRequest
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagResponse
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletBleEvent
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.firmware.configuration.ConfigResult
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log

class WalletBleEvent : WalletTrackingEventBase<BleEventStats>(), IWalletBleEvent {
    /**
     * Maps each configuration type to the event it reports. trackConfigEvent skips any type that
     * is not a key here. Several types share one event: for example, UpdateOSDP and CustomOSDP
     * both report WALLET_SERVICE_COMPLETED with UPDATE_OSDP. Entries without a serviceType rely on
     * ConfigEvent's default, and trackConfigEvent attaches extra information only when serviceType
     * is not NONE.
     */
    private val configEventMapping = mapOf(
        Pair(
            SensorConfigType.UpdateOSDP,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.UPDATE_OSDP
            )
        ),
        Pair(
            SensorConfigType.CustomOSDP,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.UPDATE_OSDP
            )
        ),
        Pair(
            SensorConfigType.Reboot,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_REBOOTED
            )
        ),
        Pair(
            SensorConfigType.NewReader,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.NewReaderAutoDis,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.NewReaderTxPower,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.NewReaderTxPowerAutoDis,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OneCommandIotSensor,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OneCommandNewReader,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.IotSensorUsbReader,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OldReader,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OldReaderAutoDis,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OldReaderTxPower,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OldReaderTxPowerAutoDis,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.OneCommandOldReader,
            ConfigEvent(
                eventType = EventType.WALLET_CONFIG_COMPLETED
            )
        ),
        Pair(
            SensorConfigType.PowerCycleRModule,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.POWER_CYCLE_R_MODULE
            )
        ),
        Pair(
            SensorConfigType.ResetStock,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.FACTORY_RESET
            )
        ),
        Pair(
            SensorConfigType.RestartHidReader,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.RESTART_HID_SENSOR
            )
        ),
        Pair(
            SensorConfigType.SendCLICommand,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.CLI_COMMAND
            )
        ),
        Pair(
            SensorConfigType.SendCLICommandAndReboot,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.CLI_COMMAND
            )
        ),
        Pair(
            SensorConfigType.SendLocateByCLICommand,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.LOCATE
            )
        ),
        Pair(
            SensorConfigType.UpdateLEDInfo,
            ConfigEvent(
                eventType = EventType.WALLET_SERVICE_COMPLETED,
                serviceType = ServiceUpdateDetail.LED
            )
        )
    )

    /**
     * Does nothing unless the event already carries extraInformation and there is at least one
     * item. Otherwise it picks the fastest and slowest items by total time, and the smallest and
     * largest by data length. For times 10, 30 and 20 ms, the 10 ms item becomes the minimum and
     * the 30 ms item the maximum. On ties, the first matching item in list order wins.
     */
    private fun addExtraInformation(tagEvent: BleEventStats, eventItems: List<BleEventStats>) {
        if (tagEvent.extraInformation != null && eventItems.isNotEmpty()) {
            val min = eventItems.minByOrNull { it.getTotalTimeMs() }
            val max = eventItems.maxByOrNull { it.getTotalTimeMs() }
            // A missing dataLength counts as 0, so an item without a length can be chosen as the
            // smallest.
            val minDataSize = eventItems.minByOrNull { it.dataLength ?: 0 }
            val maxDataSize = eventItems.maxByOrNull { it.dataLength ?: 0 }

            tagEvent.extraInformation?.apply {
                minimumCommandTime = min?.getCommandStatistic()
                maximumCommandTime = max?.getCommandStatistic()
                // Passing true makes each statistic's time field carry the data length instead of
                // milliseconds.
                minimumCommandDataSize = minDataSize?.getCommandStatistic(true)
                maximumCommandDataSize = maxDataSize?.getCommandStatistic(true)
            }
        }
    }

    /**
     * Returns null when there is no sensor, and callers then send nothing. On failure, errorCode
     * and errorDescription both get the snake-case form of the same result error code.
     */
    private fun doSummaryConfigEvent(
        result: ConfigResult,
        sensor: Sensor?
    ): EventTagResponse? {
        return sensor?.let {
            val isSuccess = result.code == ConfigResultCode.Success
            val error = result.errorCode
            EventTagResponse(
                sensor = it,
                result = if (isSuccess) EventResult.SUCCESS else EventResult.FAIL,
                errorCode = if (isSuccess) "" else error.toSnakeCase(),
                errorDescription = if (isSuccess) "" else error.toSnakeCase()
            )
        }
    }

    /**
     * Resolves a readable command name. It parses the hex string, reads the second byte through
     * ByteExt.asInt, and looks that value up in APDU_CMD.valueEnum. If the string is empty, parses
     * to null or to fewer than two bytes, or matches no entry, the raw hex string is returned. For
     * example, "0A" yields one byte, so "0A" comes back unchanged.
     */
    private fun BleEventStats.getCommandName(): String {
        return try {
            this.commandHexStr.takeIf { it.isNotEmpty() }?.let {
                val bytes = with(StringExt) { it.hexStringToByteArray() }
                // Index 0 is skipped; only the second byte identifies the command.
                if (bytes != null && bytes.size > 1) {
                    val value = ByteExt.asInt(bytes[1])
                    APDU_CMD.entries.firstOrNull { cmd -> cmd.valueEnum == value }?.toCamelCase()
                } else {
                    null
                }
            } ?: this.commandHexStr
        } catch (e: Exception) {
            Log.v("BleEventStats", "Command: ${this.commandHexStr} is not a hex command")
            this.commandHexStr
        }
    }

    /**
     * The time field is reused for data length when dataSizeValue is true; a null length then
     * gives a null time.
     */
    private fun BleEventStats.getCommandStatistic(dataSizeValue: Boolean = false): WalletEventExtraInformation.CommandStatistic {
        return WalletEventExtraInformation.CommandStatistic(
            commandType = this.getCommandName(),
            time = if (dataSizeValue) this.dataLength?.toLong() else this.getTotalTimeMs()
        )
    }

    /**
     * Returns null for any type without an entry in configEventMapping.
     */
    private fun getConfigEvent(configType: SensorConfigType): ConfigEvent? {
        return configEventMapping[configType]
    }

    /**
     * Writes two debug blocks, one for sensor and timing fields and one for result fields. A third
     * line is written only when extraInformation is present.
     */
    private fun logPostEvent(stats: BleEventStats, tag: String, title: String, extraTitle: String) {
        Log.d(
            tag, """
            ==$title:$extraTitle==
            - SENSOR_NAME: ${stats.sensorName}
            - SENSOR_TYPE_ID: ${stats.sensorType}
            - RSSI: ${stats.sensorRssi}
            - SERIAL_NUMBER: ${stats.sensorSerial}
            - BLE_COMMAND: ${stats.commandHexStr}
            - TOTAL_TIME: ${stats.getTotalTimeMs()}
            - AVERAGE_TIME: ${stats.averageTime}
        """
        )
        Log.d(
            tag, """
            ==$title:$extraTitle==
            - RESULT: ${stats.result()}
            - EVENT_TIME: ${stats.eventTime}
            - REQUEST_TIME: ${stats.requestTime}
            - RESPONSE_TIME: ${stats.updatedTime}
            - ERROR_CODE: ${stats.errorCode}
            - MESSAGE: ${stats.errorDescription}
            - TYPE: ${stats.eventType}
        """
        )

        if (stats.extraInformation != null) {
            Log.d(tag, "$title:${extraTitle}EXTRA: ${stats.extraInformation}")
        }
    }

    /**
     * Averages are taken over the shared items whose tag equals the event's tag. Both use integer
     * division, which truncates: times 10 and 15 ms average to 12, and data lengths 3 and 4
     * average to 3. When nothing matches, the event is logged with an empty extra title and sent
     * without averages.
     */
    private fun sendEventsToCM(tagEvent: BleEventStats, tag: String, title: String) {
        var log = ""
        val equalsItems = bleEventStats.filter { it.tag == tagEvent.tag }
        if (equalsItems.isNotEmpty()) {
            log = "Total-Average:"
            val averageTime = equalsItems.sumOf { it.getTotalTimeMs() } / equalsItems.size
            val averageDataSize = equalsItems.sumOf { it.dataLength ?: 0 } / equalsItems.size

            addExtraInformation(tagEvent, equalsItems)

            tagEvent.apply {
                this.averageTime = averageTime
                this.numberOfCalls = equalsItems.size
                extraInformation?.apply {
                    this.averageDataSizePerCommand = averageDataSize
                }
            }
        }
        logPostEvent(tagEvent, tag, title, log)
        // The send happens whether or not any matching items were found.
        sendNoWait(tagEvent)
    }

    /**
     * Splits the enum name on underscores and capitalises each lowercased part, so a name like
     * SELECT_FILE becomes SelectFile.
     */
    private fun APDU_CMD.toCamelCase(): String {
        return name.split('_').joinToString("") { it.lowercase().replaceFirstChar { char -> char.uppercaseChar() } }
    }

    /**
     * A failed response uses ErrorCode.BleFail's value as its code. The description is passed
     * through unchanged on both success and failure.
     */
    override suspend fun buildTagResponse(
        sensor: Sensor,
        isSuccess: Boolean,
        errorDescription: String?,
    ): EventTagResponse {
        return EventTagResponse(
            sensor = sensor,
            result = if (isSuccess) EventResult.SUCCESS else EventResult.FAIL,
            errorCode = if (isSuccess) "" else "${ErrorCode.BleFail.value}",
            errorDescription = errorDescription,
        )
    }

    /**
     * Same summary as summaryConfigEvent, but it is closed through finalTag instead of endTag. A
     * null sensor sends nothing.
     */
    override suspend fun finalConfigEvent(
        result: ConfigResult,
        sensor: Sensor?
    ) {
        val response = doSummaryConfigEvent(result, sensor)
        if (response != null) {
            WalletTrackingEvent.finalTag(response)
        }
    }

    /**
     * Events whose result is NONE are ignored completely. Events with a result are always logged,
     * but stored only while a run is open. The "BLE Event" fallback applies only to the log tag;
     * the stored event keeps its own tag, even an empty one.
     */
    override fun post(event: BleEventStats) {
        if (event.eventResult != EventResult.NONE) {
            val logType = event.statsLogType.name
            val tag = event.tag.ifEmpty { "BLE Event" }
            Log.d(
                tag, "$logType: SensorName: ${event.sensorName} - " +
                        "Command: ${event.getCommandName()} - " +
                        "Rssi: ${event.sensorRssi} - " +
                        "Type: ${event.sensorType} - " +
                        "Result: ${event.eventResult} - " +
                        "ErrorCode: ${event.errorCode} - " +
                        "Time (ms): {${event.getTotalTimeMs()}}"
            )
            if (isInProcess) {
                bleEventStats.add(event)
            }
        }
    }

    /**
     * Always reports success with the given length.
     */
    override suspend fun summaryBleEvent(
        dataLen: Int,
        sensor: Sensor
    ) {
        WalletTrackingEvent.endBle(
            EventBleResponse(
                sensor = sensor,
                result = EventResult.SUCCESS,
                dataLen = dataLen
            )
        )
    }

    /**
     * An errorDetail takes precedence: it forces FAIL with a data length of 0. Otherwise the
     * result follows the transport's success flag, and a null payload counts as length 0.
     */
    override suspend fun summaryBleEvent(
        sabreTransportContext: SabreTransportContext<ByteArray>,
        sensor: Sensor,
        errorDetail: ErrorDetail?
    ) {
        val response = if (errorDetail == null) {
            val result = if (sabreTransportContext.isSuccessful) EventResult.SUCCESS else EventResult.FAIL
            val code = if (result == EventResult.SUCCESS) "" else ErrorCode.Fail.toSnakeCase()
            val dataSize = sabreTransportContext.data?.size ?: 0
            EventBleResponse(
                result = result,
                errorCode = code,
                dataLen = dataSize,
            )
        } else {
            EventBleResponse(
                result = EventResult.FAIL,
                errorCode = errorDetail.errorCode.toSnakeCase(),
                dataLen = 0,
            )
        }
        // The sensor is assigned after construction because neither branch passes it to the
        // constructor.
        response.sensor = sensor
        WalletTrackingEvent.endBle(response)
    }

    /**
     * Success means any response bytes came back. The reported length prefers the request length:
     * a request of 0 with a response of 12 reports 12, while a request of 8 reports 8.
     */
    override suspend fun summaryBleEvent(
        sensor: Sensor,
        responseLen: Int,
        requestLen: Int
    ) {
        val isSuccess = responseLen > 0
        val result = if (isSuccess) EventResult.SUCCESS else EventResult.FAIL
        val code = if (isSuccess) "" else ErrorCode.SensorWriteError.toSnakeCase()
        val dataSize = if (requestLen > 0) requestLen else responseLen
        WalletTrackingEvent.endBle(
            EventBleResponse(
                sensor = sensor,
                result = result,
                errorCode = code,
                dataLen = dataSize
            )
        )
    }

    /**
     * Closes the tag through endTag. A null sensor sends nothing.
     */
    override suspend fun summaryConfigEvent(
        result: ConfigResult,
        sensor: Sensor?,
        failedAttempts: Int,
    ) {
        val response = doSummaryConfigEvent(result, sensor)
        if (response != null) {
            WalletTrackingEvent.endTag(response)
        }
    }

    /**
     * Controls the collection run described above. An event with a result closes the run, and an
     * event without a result opens one.
     */
    override fun summaryTag(event: BleEventStats) {
        if (event.eventResult != EventResult.NONE) {
            val tag = event.tag
            val x = "${event.statsLogType.name}: Summary"
            Log.d(tag, "$x: total time (ms): ${event.getTotalTimeMs()}")
            // The optional callback receives the log type name and the total milliseconds. It
            // fires for every event that has a result, even when no run is open.
            onTotalTime?.invoke(event.statsLogType.name, event.getTotalTimeMs())
            if (isInProcess) {
                // The finally block ends the run and empties the shared list even if sending
                // throws, so the next run starts from a clean state.
                try {
                    sendEventsToCM(event, tag, x)
                } finally {
                    isInProcess = false
                    bleEventStats.clear()
                    Log.d(tag, "$x: finished ==============")
                }
            }
        } else if (event.statsLogType != StatsLogType.AdvancedTesting) {
            // An event without a result starts a new collection run
            isInProcess = true
            bleEventStats.clear()
        }
    }

    /**
     * Opens a BLE event for the command, tagged with the active user's id.
     */
    override suspend fun trackBleEvent(
        sensor: Sensor, command: String
    ) {
        WalletTrackingEvent.startBle(
            EventBleRequest(
                sensor = sensor,
                command = command,
                userId = getActiveUserId()
            )
        )
    }

    /**
     * Unmapped types send nothing and also leave the sensor's failed-attempt count untouched.
     * Mapped types write failedAttempts onto the sensor before the request is started.
     */
    override suspend fun trackConfigEvent(
        type: SensorConfigType,
        sensor: Sensor,
        failedAttempts: Int,
    ) {
        val event = getConfigEvent(type)
        if (event != null) {
            val userId = getActiveUserId()
            sensor.eventNumberOfFailedAttempts = failedAttempts
            val request = EventTagRequest(
                userId = userId,
                sensor = sensor,
                tagLog = event.eventType.name,
                eventType = event.eventType
            )
            if (event.serviceType != ServiceUpdateDetail.NONE) {
                request.walletEventExtraInformation = WalletEventExtraInformation(
                    serviceUpdateDetail = event.serviceType
                )
            }
            WalletTrackingEvent.startTag(request)
        }
    }

    /**
     * Wraps the hardware-read action between startTag and endTag. Any throwable is caught,
     * including one from getActiveUserId or startTag. The tag is then closed as failed and the
     * throwable is rethrown. For ErrorDetail, the description is the exception message; for any
     * other throwable it stays the initial empty string.
     */
    override suspend fun trackReadHardwareEvent(
        eventType: EventType,
        sensor: Sensor,
        readHwInfoAction: suspend () -> List<ReadInfoStep>?
    ): List<ReadInfoStep>? {
        var result: List<ReadInfoStep>? = null
        var message: String? = ""
        try {
            val command = ServiceUpdateDetail.READ_HARDWARE_INFO
            val tag = "$eventType - $command"
            val request = EventTagRequest(
                userId = getActiveUserId(),
                sensor = sensor,
                tagLog = tag,
                eventType = eventType,
            )
            // Service-detail extra information is attached only for WALLET_SERVICE_COMPLETED.
            if (eventType == EventType.WALLET_SERVICE_COMPLETED) {
                request.apply {
                    walletEventExtraInformation = WalletEventExtraInformation(
                        serviceUpdateDetail = command
                    )
                }
            }
            WalletTrackingEvent.startTag(request)
            result = readHwInfoAction.invoke()
        } catch (ex: ErrorDetail) {
            message = ex.message
            WalletTrackingEvent.endTag(buildTagResponse(sensor = sensor, isSuccess = false, errorDescription = message))
            throw ex
        } catch (ex: Throwable) {
            WalletTrackingEvent.endTag(buildTagResponse(sensor = sensor, isSuccess = false, errorDescription = message))
            throw ex
        }
        // Only a non-null, empty list of returned steps counts as success
        WalletTrackingEvent.endTag(buildTagResponse(sensor = sensor, isSuccess = result?.isEmpty() == true, errorDescription = message))
        return result
    }

    /**
     * This state belongs to the class, not to an instance, so a run opened through one instance is
     * seen by every other instance.
     */
    companion object {
        val bleEventStats = mutableListOf<BleEventStats>()
        var isInProcess = false
        /**
         * Set from outside; summaryTag calls it with the log type name and the total time in
         * milliseconds.
         */
        var onTotalTime: ((String, Long) -> Unit)? = null
    }
}
