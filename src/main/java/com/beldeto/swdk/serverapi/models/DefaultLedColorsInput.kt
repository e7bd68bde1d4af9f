/*
 * Describes the configuration and standard LED colors as a JSON object with optional fields for
 * kotlinx.serialization. Each field takes one of two parallel enums that hold the same nine
 * colors.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so either key may be left out when decoding.
 */
@Serializable
data class DefaultLedColorsInput(
    @SerialName("CONFIGURATION_LED_COLOR")
    val configurationLedColor: ConfigurationLedColor? = null,
    @SerialName("STANDARD_LED_COLOR")
    val standardLedColor: StandardLedColor? = null
) {
    /**
     * Each constant's serial name and value hold the same upper-case string, so keep them aligned
     * when adding a color.
     */
    @Serializable
    enum class ConfigurationLedColor(val value: String) {
        @SerialName("AMBER")
        Amber("AMBER"),
        @SerialName("BLACK")
        Black("BLACK"),
        @SerialName("BLUE")
        Blue("BLUE"),
        @SerialName("CYAN")
        Cyan("CYAN"),
        @SerialName("GREEN")
        Green("GREEN"),
        @SerialName("MAGENTA")
        Magenta("MAGENTA"),
        @SerialName("RED")
        Red("RED"),
        @SerialName("TRANSPARENT")
        Transparent("TRANSPARENT"),
        @SerialName("WHITE")
        White("WHITE")
    }

    /**
     * Has the same constants as ConfigurationLedColor but is a separate type, so values of one
     * cannot be assigned to the other.
     */
    @Serializable
    enum class StandardLedColor(val value: String) {
        @SerialName("AMBER")
        Amber("AMBER"),
        @SerialName("BLACK")
        Black("BLACK"),
        @SerialName("BLUE")
        Blue("BLUE"),
        @SerialName("CYAN")
        Cyan("CYAN"),
        @SerialName("GREEN")
        Green("GREEN"),
        @SerialName("MAGENTA")
        Magenta("MAGENTA"),
        @SerialName("RED")
        Red("RED"),
        @SerialName("TRANSPARENT")
        Transparent("TRANSPARENT"),
        @SerialName("WHITE")
        White("WHITE")
    }
}
