/*
 * Maps sensor statuses to one-letter codes.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class SensorStatus(val value: String) {
    Normal("T"),
    Reset("F"),
    Pending("P");

    companion object {
        fun convertFrom(value: String): SensorStatus {
            // Codes match ignoring case, so "p" gives Pending; unknown codes fall back to Normal.
            return values().firstOrNull {
                it.value.equals(value, ignoreCase = true)
            } ?: Normal
        }
    }
}
