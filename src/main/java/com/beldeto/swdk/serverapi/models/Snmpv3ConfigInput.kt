package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SNMP v3 config data for input
 */
@Serializable
data class Snmpv3ConfigInput(
    @SerialName("ANTI_PASS_BACK_CONFIG_INPUT")
    val antiPassBackConfigInput: AntiPassBackConfigInput? = null,

    @SerialName("DEFAULT_LED_COLORS_INPUT")
    val defaultLedColorsInput: DefaultLedColorsInput? = null,
)
