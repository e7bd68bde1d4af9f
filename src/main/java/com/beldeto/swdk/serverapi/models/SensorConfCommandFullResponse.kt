/*
 * Models a sensor configuration command read from or written to JSON, mapping upper-case keys onto
 * nullable properties. The nested enum says which kind of SNMPv3 configuration the command
 * carries.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName

/**
 * Every property defaults to null, so a payload that omits any key still decodes. Equality
 * compares snmpv3Cmds by array reference, not by content.
 */
@kotlinx.serialization.Serializable
data class SensorConfCommandFullResponse(
    @SerialName("CREATED_DATE") val createdDate: Long? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("IS_ACTIVE") val isActive: Boolean? = null,
    @SerialName("MODIFIED") val modified: Long? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("SENSOR_CONF_COMMAND_KEY") val sensorConfCommandKey: Long? = null,
    @SerialName("SNMPV3_CMDS") val snmpv3Cmds: Array<String>? = null,
    @SerialName("SNMPV3_CONFIG_INPUT") val snmpv3ConfigInput: Snmpv3ConfigInput? = null,
    @SerialName("SNMPV3_CONFIG_TYPE") val snmpv3ConfigType: Snmpv3ConfigType? = null,
) {
    /**
     * The SerialName annotations, not value, set the JSON text, and a string matching no constant
     * fails decoding.
     */
    @kotlinx.serialization.Serializable
    enum class Snmpv3ConfigType(val value: String) {
        @SerialName("ANTI_PASS_BACK_CONFIG")
        AntiPassBackConfig("ANTI_PASS_BACK_CONFIG"),

        @SerialName("CUSTOM_SNMPV3_COMMANDS")
        CustomSnmpv3Commands("CUSTOM_SNMPV3_COMMANDS"),

        @SerialName("DEFAULT_LED_COLORS")
        DefaultLedColors("DEFAULT_LED_COLORS");


    }
}
