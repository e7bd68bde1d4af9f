/*
 * Holds one firmware transaction record decoded by kotlinx.serialization from upper-case JSON
 * keys; every property defaults to null, so a key missing from the payload leaves that property
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareTransactionResponse (

    @SerialName("FIRMWARE_TRANSACTION_KEY")
    val firmwareTransactionKey : Long? = null,
    @SerialName("FIRMWARE_VERSION")
    val firmwareVersion : String? = null,
    @SerialName("READER_NAME")
    val readerName : String? = null,
    @SerialName("RESULT")
    val result : Result? = null,
    @SerialName("TIMESTAMP")
    val timestamp : Long? = null,
    @SerialName("TYPE")
    val type : Type? = null
) {
    /**
     * Each constant's SerialName equals its value string, so the JSON word and value match.
     */
    @Serializable
    enum class Result(val value: String) {
        @SerialName("FAIL")
        Fail("FAIL"),
        @SerialName("SUCCESS")
        Success("SUCCESS")
    }

    @Serializable
    enum class Type(val value: String) {
        /**
         * Requested is the only declared type.
         */
        @SerialName("REQUESTED")
        Requested("REQUESTED")
    }
}
