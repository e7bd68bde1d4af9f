/*
 * Describes one wallet event as a JSON body, with kotlinx.serialization mapping each Kotlin
 * property to an upper snake-case key through its SerialName. Every field is nullable and defaults
 * to null, so a caller fills in only the fields that an event type needs. Whether null fields are
 * written out depends on the Json configuration used for encoding, not on this class. The nested
 * Result and Type enums restrict the RESULT and TYPE fields to fixed string sets.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wallet event tracking request.
 */
@Serializable
data class WalletEventTrackingRequest (

    @SerialName("APP_VERSION")
    val appVersion: kotlin.String? = null,

    @SerialName("AVERAGE_TIME")
    val averageTime: kotlin.Long? = null,

    @SerialName("BLE_COMMAND")
    val bleCommand: kotlin.String? = null,

    @SerialName("ERROR_CODE")
    val errorCode: kotlin.String? = null,

    @SerialName("EVENT_TIME")
    val eventTime: kotlin.Long? = null,

    @SerialName("EXTRA_INFO")
    val extraInfo: kotlin.String? = null,

    @SerialName("MESSAGE")
    val message: kotlin.String? = null,

    @SerialName("NUMBER_OF_CALLS")
    val numberOfCalls: kotlin.Int? = null,

    @SerialName("NUMBER_OF_FAILED_ATTEMPTS")
    val numberOfFailedAttempts: kotlin.Int? = null,

    @SerialName("READER_KEY")
    val readerKey: kotlin.Long? = null,

    @SerialName("REQUEST_TIME")
    val requestTime: kotlin.Long? = null,

    @SerialName("RESPONSE_TIME")
    val responseTime: kotlin.Long? = null,

    @SerialName("RESULT")
    val result: WalletEventTrackingRequest.Result? = null,

    @SerialName("RSSI")
    val rssi: kotlin.Int? = null,

    @SerialName("SENSOR_NAME")
    val sensorName: kotlin.String? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: kotlin.String? = null,

    @SerialName("TIMESTAMP")
    val timestamp: kotlin.Long? = null,

    @SerialName("TOTAL_TIME")
    val totalTime: kotlin.Long? = null,

    @SerialName("TYPE")
    val type: WalletEventTrackingRequest.Type? = null

) {

    /**
    * Values: AccessDenied,DataInvalid,Fail,Success
    */

    @Serializable
    enum class Result(val value: kotlin.String) {
        /**
         * The SerialName, not the value property, decides the text on the wire, so
         * Result.AccessDenied encodes as "ACCESS_DENIED"; value repeats that text and must be kept
         * equal to it when a constant is edited.
         */
        @SerialName(value = "ACCESS_DENIED")
        AccessDenied("ACCESS_DENIED"),
        @SerialName(value = "DATA_INVALID")
        DataInvalid("DATA_INVALID"),
        @SerialName(value = "FAIL")
        Fail("FAIL"),
        @SerialName(value = "SUCCESS")
        Success("SUCCESS");

    }
    /**
     * Decoding uses the SerialName strings, so with default Json settings a TYPE string not listed
     * here fails with a SerializationException rather than becoming a constant.
     */
    @Serializable
    enum class Type(val value: kotlin.String) {
        @SerialName(value = "WALLET_CONFIG_COMPLETED")
        WalletConfigCompleted("WALLET_CONFIG_COMPLETED"),
        @SerialName(value = "WALLET_CONFIG_REQUESTED")
        WalletConfigRequested("WALLET_CONFIG_REQUESTED"),
        @SerialName(value = "WALLET_EXCEPTION")
        WalletException("WALLET_EXCEPTION"),
        @SerialName(value = "WALLET_FILE_DOWNLOAD")
        WalletFileDownload("WALLET_FILE_DOWNLOAD"),
        @SerialName(value = "WALLET_FIRMWARE_UPDATE_COMPLETED")
        WalletFirmwareUpdateCompleted("WALLET_FIRMWARE_UPDATE_COMPLETED"),
        @SerialName(value = "WALLET_FIRMWARE_UPDATE_REQUESTED")
        WalletFirmwareUpdateRequested("WALLET_FIRMWARE_UPDATE_REQUESTED"),
        @SerialName(value = "WALLET_SERVICE_COMPLETED")
        WalletServiceCompleted("WALLET_SERVICE_COMPLETED"),
        @SerialName(value = "WALLET_SERVICE_REBOOTED")
        WalletServiceRebooted("WALLET_SERVICE_REBOOTED"),
        @SerialName(value = "WALLET_SERVICE_REQUESTED")
        WalletServiceRequested("WALLET_SERVICE_REQUESTED"),
        @SerialName(value = "WALLET_STARTUP")
        WalletStartup("WALLET_STARTUP"),
        /**
         * WalletUnknown is an ordinary listed constant, so incoming unlisted strings are not
         * mapped to it.
         */
        @SerialName(value = "WALLET_UNKNOWN")
        WalletUnknown("WALLET_UNKNOWN");

    }
}
