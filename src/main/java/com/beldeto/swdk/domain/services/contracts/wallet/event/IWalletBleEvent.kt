package com.beldeto.swdk.domain.services.contracts.wallet.event

import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagResponse
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.firmware.configuration.ConfigResult
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType

/**
 * Interface for tracking events related to Wallet's BLE interactions
 */
interface IWalletBleEvent : IWalletTrackingEvent<BleEventStats> {

    /**
     * Tracks a BLE event and either publishes it if a connection is established or stores it temporarily.
     *
     * @param sensor The sensor object containing sensor details.
     * @param command The command that triggered the BLE event.
     */
    suspend fun trackBleEvent(sensor: Sensor, command: String)

    /**
     * Tracks the read hardware event for a given sensor and creates a list of read info steps.
     *
     * @param eventType The type of event to be tracked.
     * @param sensor The sensor object containing sensor details.
     * @param readHwInfoAction The action to be performed to read hardware info.
     * @return A list of ReadInfoStep objects containing the read info details.
     */

    suspend fun trackReadHardwareEvent(
        eventType: EventType,
        sensor: Sensor,
        readHwInfoAction: suspend () -> List<ReadInfoStep>?
    ): List<ReadInfoStep>?

    /**
     * Tracks a configuration event for the given sensor.
     *
     * @param type The type of sensor configuration.
     * @param sensor The sensor object containing sensor details.
     * @param failedAttempts The number of failed attempts.
     */
    suspend fun trackConfigEvent(
        type: SensorConfigType,
        sensor: Sensor,
        failedAttempts: Int
    )

    /**
     * Summarizes the configuration event with the given parameters.
     *
     * @param result The configuration result object containing the configuration details.
     * @param sensor The sensor object containing sensor details.
     * @param failedAttempts The number of failed attempts.
     */
    suspend fun summaryConfigEvent(
        result: ConfigResult,
        sensor: Sensor?,
        failedAttempts: Int
    )


    /**
     * Sends out the summary tag event.
     */
    fun summaryTag(event: BleEventStats)

    /**
     * Summarizes the BLE event with the length of the data sent and received.
     *
     * @param sensor The sensor object containing sensor details.
     * @param responseLen The length of the data received.
     * @param requestLen The length of the data sent.
     */

    suspend fun summaryBleEvent(
        sensor: Sensor,
        responseLen: Int,
        requestLen: Int,
    )

    /**
     * Summarizes the BLE event with the length of the data.
     *
     * @param dataLen The length of the data.
     * @param sensor The sensor object containing sensor details.
     */
    suspend fun summaryBleEvent(
        dataLen: Int,
        sensor: Sensor,
    )

    /**
     * Summarizes the BLE event for the given transport context.
     *
     * @param sabreTransportContext The transport context holding the byte array data.
     * @param sensor The sensor object containing sensor details.
     * @param errorDetail The error detail, if any.
     */
    suspend fun summaryBleEvent(
        sabreTransportContext: SabreTransportContext<ByteArray>,
        sensor: Sensor,
        errorDetail: ErrorDetail? = null
    )

    /**
     * Summarizes the event with the given parameters and returns an EventTagResponse.
     *
     * @param sensor The sensor object containing sensor details.
     * @param isSuccess Indicates whether the command was successful.
     * @param errorDescription A description of the error, if applicable.
     * @return The EventTagResponse object containing the event details.
     */
    suspend fun buildTagResponse(
        sensor: Sensor,
        isSuccess: Boolean,
        errorDescription: String? = ""
    ): EventTagResponse

    /**
     * Summarizes the final configuration event with the given parameters.
     *
     * @param result The configuration result object containing the configuration details.
     * @param sensor The sensor object containing sensor details.
     */
    suspend fun finalConfigEvent(result: ConfigResult, sensor: Sensor?)
}
