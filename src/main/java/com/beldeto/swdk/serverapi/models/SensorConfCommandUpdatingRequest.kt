/*
 * Request model for updating a sensor configuration command, serialized with kotlinx.serialization
 * under upper-case keys; every field is optional, defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the snmpv3Cmds array by reference, not by its
 * contents.
 */
@Serializable
data class SensorConfCommandUpdatingRequest(
    @SerialName("NAME")
    val name: String? = null,

    @SerialName("SENSOR_CONF_COMMAND_KEY")
    val sensorConfCommandKey: Long? = null,

    @SerialName("SNMPV3_CMDS")
    val snmpv3Cmds: Array<String>? = null,

    @SerialName("SNMPV3_CONFIG_TYPE")
    val snmpv3ConfigType: Snmpv3ConfigType? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("SNMPV3_CONFIG_INPUT")
    val snmpv3ConfigInput: Snmpv3ConfigInput? = null,
) {
    /**
     * Each constant is encoded as its SerialName string, which matches its value property.
     */
    @Serializable
    enum class Snmpv3ConfigType(val value: String) {
        @SerialName("ANTI_PASS_BACK_CONFIG")
        AntiPassBackConfig("ANTI_PASS_BACK_CONFIG"),

        @SerialName("CUSTOM_SNMPV3_COMMANDS")
        CustomSnmpv3Commands("CUSTOM_SNMPV3_COMMANDS"),

        @SerialName("DEFAULT_LED_COLORS")
        DefaultLedColors("DEFAULT_LED_COLORS")
    }
}
