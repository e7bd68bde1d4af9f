/*
 * Three distance settings selected by ordinal.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class TapInOutDistanceType {
    NEAR,
    MID,
    FAR;

    companion object {
        fun get(value: Int): TapInOutDistanceType {
            return values().firstOrNull {
                // Value 1 gives MID; negative values or values above 2 give NEAR.
                it.ordinal == value
            } ?: NEAR
        }
    }
}
