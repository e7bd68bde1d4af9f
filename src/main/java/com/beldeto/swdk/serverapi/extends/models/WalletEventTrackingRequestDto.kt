package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A wallet event as the SWDK reports it to /v3/wallet/event; the keys are those of the server's
 * answer, WalletEventTrackingResponseDto.
 */
@Serializable
data class WalletEventTrackingRequestDto(
    @SerialName("EVENT_NAME") val eventName: String? = null,
    @SerialName("AVERAGE_TIME") val averageResponseTimeMs: Long? = null,
    @SerialName("BLE_COMMAND") val commandHex: String? = null,
    @SerialName("ERROR_CODE") val errorCode: String? = null,
    @SerialName("EVENT_TIME") val errorDate: String? = null,
    @SerialName("EXTRA_INFO") val extraInformation: String? = null,
    @SerialName("MESSAGE") val errorDescription: String? = null,
    @SerialName("NUMBER_OF_CALLS") val numberOfCalls: Long? = null,
    @SerialName("NUMBER_OF_FAILED_ATTEMPTS") val numberOfFailed: Long? = null,
    @SerialName("EVENT_DATA") val eventData: String? = null,
    @SerialName("REQUEST_TIME") val requestServerDate: String? = null,
    @SerialName("RESPONSE_TIME") val responseServerDate: String? = null,
    @SerialName("RESULT") val result: String? = null,
    @SerialName("RSSI") val sensorRssi: Long? = null,
    @SerialName("SENSOR_NAME") val sensorName: String? = null,
    @SerialName("SERIAL_NUMBER") val sensorSerial: String? = null,
    @SerialName("SENSOR_TYPE") val sensorType: String? = null,
    @SerialName("SENSOR_TYPE_ID") val sensorTypeId: Long? = null,
    @SerialName("TOTAL_TIME") val timeMs: Long? = null,
    @SerialName("TYPE") val type: String? = null,
    @SerialName("URL") val url: String? = null,
)
