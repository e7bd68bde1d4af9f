/*
 * Log levels as bit masks; from picks the highest level whose bits are all set in a value.
 */
package com.beldeto.swdk.domain.entities.configuration.enums

/**
 * File Log levels
 *
 */
enum class LogLevel(val intValue: Int) {
    Off(0),
    Fatal(1),
    Error(8),
    Warning(256),
    Info(512),
    Debug(1024),
    All(12287);

    companion object {
        fun from(value: Int): LogLevel {
            return LogLevel.entries.mapNotNull {
                val intValue = it.intValue
                // For example, 520 (512 + 8) matches Off, Error and Info, so Info is returned.
                if ((intValue and value) == intValue) {
                    it
                } else {
                    null
                }
            }.maxByOrNull { it.intValue } ?: Off
        }
    }
}
