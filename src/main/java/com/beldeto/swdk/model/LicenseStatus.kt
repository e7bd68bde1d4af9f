/*
 * Maps four license statuses to the numbers 0 to 3, reusing a map named for power levels, with
 * lookups both ways.
 */
package com.beldeto.swdk.model

enum class LicenseStatus {
    Approve, Pending, Decline, Unknown;

    fun getName(): String = this.name.lowercase().replaceFirstChar { it.uppercase() }

    /**
     * Reverse lookup, so Decline yields 2.
     */
    val value: Int
        get() = leashingPowerMapping.filterValues { it == this }.keys.first()

    companion object {
        val leashingPowerMapping = mapOf(
            0 to Approve,
            1 to Pending,
            2 to Decline,
            3 to Unknown
        )

        fun getByValue(index: Int): LicenseStatus {
            // Any unmapped number becomes Unknown.
            return leashingPowerMapping[index] ?: Unknown
        }

        fun getByValue(index: Long): LicenseStatus {
            return getByValue(index.toInt())
        }
    }
}
