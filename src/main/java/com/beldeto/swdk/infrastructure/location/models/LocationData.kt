/*
 * Holds one location reading as Double values, with lat and lng read straight from its
 * coordinates.
 */
package com.beldeto.swdk.infrastructure.location.models

/**
 * Immutable data class.
 */
data class LocationData(
    val accuracy: Double,
    val altitude: Double,
    val altitudeAccuracy: Double,
    val heading: Double,
    val speed: Double,
    val coordinates: Coordinates,
) {
    val lat: Double
        get() = coordinates.latitude
    val lng: Double
        get() = coordinates.longitude

    /**
     * Prints only latitude and longitude, e.g. "location [1.5, 2.0]", and leaves the other fields
     * out.
     */
    override fun toString(): String = "location [$lat, $lng]"
}
