/*
 * Maps four power levels to the numbers 0 to 3 through one companion map that serves lookups in
 * both directions.
 */
package com.beldeto.swdk.model

enum class LeashingPowerLevel {
    ULTRA_LOW,
    LOW,
    MEDIUM,
    HIGH;

    fun getName(): String = this.name.lowercase().replaceFirstChar { it.uppercase() }

    /**
     * Reverse lookup over the map, so MEDIUM yields 2.
     */
    val value: Long
        get() = leashingPowerMapping.filterValues { it == this }.keys.first().toLong()


    companion object {
        val leashingPowerMapping = mapOf(
            0 to ULTRA_LOW,
            1 to LOW,
            2 to MEDIUM,
            3 to HIGH
        )

        fun getByValue(index: Int): LeashingPowerLevel {
            // Unmapped numbers fall back to ULTRA_LOW.
            return leashingPowerMapping[index] ?: ULTRA_LOW
        }

        fun getByValue(index: Long): LeashingPowerLevel {
            return getByValue(index.toInt())
        }
    }
}
