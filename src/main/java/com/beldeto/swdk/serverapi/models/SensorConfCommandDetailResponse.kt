/*
 * Holds one sensor configuration command detail from the server, decoded by kotlinx.serialization
 * from upper-case snake-case keys. Every field is nullable and defaults to null, so absent keys
 * still decode; the status string maps onto the nested enum.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SensorConfCommandDetailResponse
 */
@Serializable

data class SensorConfCommandDetailResponse (

    @SerialName(value = "NUMBER_OF_RETRY")
    val numberOfRetry: Int? = null,

    @SerialName(value = "READER_KEY")
    val readerKey: Long? = null,

    @SerialName(value = "SENSOR_CONF_COMMAND_DETAIL_KEY")
    val sensorConfCommandDetailKey: Long? = null,

    @SerialName(value = "SENSOR_CONF_COMMAND_INFO")
    val sensorConfCommandInfo: SensorConfCommandResponse? = null,

    @SerialName(value = "SENSOR_CONF_COMMAND_KEY")
    val sensorConfCommandKey: Long? = null,

    @SerialName(value = "SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null,

    @SerialName(value = "STATUS")
    val status: SensorConfCommandDetailResponse.Status? = null,

    @SerialName(value = "SYNC_DATE")
    val syncDate: Long? = null,

    @SerialName(value = "TIMESTAMP")
    val timestamp: Long? = null

) {

    /**
     * Values: Active,Error,Pending
     */
    @Serializable
    enum class Status(val value: kotlin.String) {

        /**
         * The serial name and the value property hold the same string, so ACTIVE decodes to Active
         * and Active.value returns ACTIVE.
         */
        @SerialName(value = "ACTIVE") Active("ACTIVE"),

        /**
         * A status string outside these three serial names matches no constant.
         */
        @SerialName(value = "ERROR") Error("ERROR"),

        /**
         * PENDING follows the same pattern of mirrored serial name and value.
         */
        @SerialName(value = "PENDING") Pending("PENDING")
    }
}
