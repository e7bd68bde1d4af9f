/*
 * Models a sensor configuration command decoded by kotlinx.serialization, with JSON keys mapped
 * from upper-snake names. Every field is nullable and defaults to null, so absent keys decode
 * without error.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sensor Conf Command
 */
@Serializable
public data class SensorConfCommandResponse(
    /**
     * Date created
     */
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    /**
     * Date last modified
     */
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("SENSOR_CONF_COMMAND_KEY")
    val sensorConfCommandKey: Long? = null,
    /**
     * List of SNMPv3 commands
     */
    @SerialName("SNMPV3_CMDS")
    val snmpv3Cmds: Array<String>? = null,
    @SerialName("SNMPV3_CONFIG_TYPE")
    val snmpv3ConfigType: Snmpv3ConfigType? = null
) {
    /**
     * Decoding matches the JSON string against each constant's SerialName; under default Json
     * settings, a string matching no constant makes decoding fail.
     */
    @Serializable
    public enum class Snmpv3ConfigType(
        public val `value`: String,
    ) {
        /**
         * The SerialName and the value property hold the same text and must be kept equal.
         */
        @SerialName("ANTI_PASS_BACK_CONFIG")
        AntiPassBackConfig("ANTI_PASS_BACK_CONFIG"),
        @SerialName("CUSTOM_SNMPV3_COMMANDS")
        CustomSnmpv3Commands("CUSTOM_SNMPV3_COMMANDS"),
        @SerialName("DEFAULT_LED_COLORS")
        DefaultLedColors("DEFAULT_LED_COLORS"),
    }
}
