/*
 * Four power levels with numeric values 0 to 3, resolvable by name or by number.
 */
package com.beldeto.swdk.domain.entities.configuration.enums

enum class LeashingPower(name: String, val value: Int) {
    ULTRA_LOW("ULTRA_LOW", 0),
    LOW("LOW", 1),
    MEDIUM("MEDIUM", 2),
    HIGH("HIGH", 3);

    companion object {
        /**
         * Null, unknown names and "MEDIUM" itself all fall through to MEDIUM.
         */
        fun get(name: String?): LeashingPower {
            return when (name) {
                "ULTRA_LOW" -> ULTRA_LOW
                "LOW" -> LOW
                "HIGH" -> HIGH
                else    -> MEDIUM
            }
        }

        /**
         * By number: 2, null or any value outside 0 to 3 gives MEDIUM.
         */
        operator fun get(value: Int?): LeashingPower {
            return when (value) {
                ULTRA_LOW.value -> ULTRA_LOW
                LOW.value -> LOW
                HIGH.value -> HIGH
                else -> MEDIUM
            }
        }
    }
}
