/*
 * Converts beacon auto-start states to and from integer codes through one shared mapping.
 */
package com.beldeto.swdk.model

enum class BeaconAutoStartState {
    Disabled,
    Enabled,
    NeedLocationPermission;

    companion object {
        val stateMapping: Map<Int, BeaconAutoStartState> = mapOf(
            0 to Disabled,
            1 to Enabled,
            2 to NeedLocationPermission
        )

        /**
         * Unmapped codes, such as 5, return Disabled.
         */
        fun getByValue(index: Int): BeaconAutoStartState = stateMapping[index] ?: Disabled
        fun getByValue(index: Long): BeaconAutoStartState = getByValue(index.toInt())
    }

    fun getName(): String = name.lowercase().capitalize()

    /**
     * The reverse lookup scans the mapping on each access, so Enabled gives 1.
     */
    val value: Int
        get() = stateMapping.filterValues { it == this }.keys.first()
}
