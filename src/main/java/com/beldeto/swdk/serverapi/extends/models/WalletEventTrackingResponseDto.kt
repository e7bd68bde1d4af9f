/*
 * Holds one wallet event tracking record decoded from JSON by kotlinx.serialization, mapping
 * upper-snake-case keys onto Kotlin properties. Every property is nullable and defaults to null,
 * so a payload that omits any key still decodes and leaves that property null. The nested
 * EXTRA_INFO object decodes into ExtraInfo, which therefore needs its own serializer.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletEventTrackingResponseDto(
    @SerialName("APP_VERSION") val appVersion: String? = null,
    @SerialName("AVERAGE_TIME") val averageTime: Long? = null,
    @SerialName("BLE_COMMAND") val bleCommand: String? = null,
    @SerialName("DEVICE_TYPE") val deviceType: String? = null,
    @SerialName("ERROR_CODE") val errorCode: String? = null,
    @SerialName("EVENT_KEY") val eventKey: Long? = null,
    @SerialName("EVENT_TIME") val eventTime: String? = null,
    @SerialName("EXTRA_INFO") val extraInfo: ExtraInfo? = null,
    @SerialName("MESSAGE") val message: String? = null,
    @SerialName("NUMBER_OF_CALLS") val numberOfCalls: Long? = null,
    @SerialName("NUMBER_OF_FAILED_ATTEMPTS") val numberOfFailedAttempts: Long? = null,
    @SerialName("PERSON_IDENTIFIER") val personIdentifier: String? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    @SerialName("REQUEST_TIME") val requestTime: String? = null,
    @SerialName("RESPONSE_TIME") val responseTime: String? = null,
    @SerialName("RESULT") val result: String? = null,
    @SerialName("RSSI") val rssi: Long? = null,
    @SerialName("SENSOR_NAME") val sensorName: String? = null,
    @SerialName("SENSOR_TYPE") val sensorType: String? = null,
    @SerialName("SENSOR_TYPE_ID") val sensorTypeId: Long? = null,
    @SerialName("SERIAL_NUMBER") val serialNumber: String? = null,
    @SerialName("STATUS") val status: String? = null,
    @SerialName("TIMESTAMP") val timestamp: String? = null,
    @SerialName("TOTAL_TIME") val totalTime: Long? = null,
    @SerialName("TYPE") val type: String? = null,
    @SerialName("U_D_I_D") val uDID: String? = null,
    @SerialName("WALLET_EVENT_TRACKING_KEY") val walletEventTrackingKey: Long? = null
)
