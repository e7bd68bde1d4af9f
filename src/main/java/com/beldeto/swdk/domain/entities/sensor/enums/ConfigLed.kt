/*
 * Maps LED settings between an integer code, a text label and enum constants, with None as the
 * fallback for unknown labels.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class ConfigLed(val intValue: Int, val value: String) {
    None(0, "NONE"),
    Off(1, "OFF"),
    Red(2, "RED"),
    Green(3, "GREEN"),
    Blue(4, "BLUE"),
    Default(5, "DEFAULT");

    companion object {
        fun convertFrom(value: String): ConfigLed {
            // Labels match ignoring case, so "red" yields Red.
            return values().firstOrNull {
                it.value.equals(value, ignoreCase = true)
            } ?: None
        }
    }
}
