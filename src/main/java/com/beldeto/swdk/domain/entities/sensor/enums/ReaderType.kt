/*
 * Maps reader kinds to readable labels.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class ReaderType(val value: String) {
    GlassDoor("Glass door"),
    OverheadDoor("Overhead door"),
    ParkingGate("Parking gate"),
    WarehouseDoor("Warehouse door");

    companion object {
        fun convertFrom(value: String): ReaderType {
            // Labels match ignoring case, so "glass DOOR" gives GlassDoor; unmatched text also
            // gives GlassDoor.
            return values().firstOrNull {
                it.value.equals(value, ignoreCase = true)
            } ?: GlassDoor
        }
    }
}
