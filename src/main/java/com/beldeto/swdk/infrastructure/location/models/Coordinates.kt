package com.beldeto.swdk.infrastructure.location.models

/**
 * A position in degrees, as read from an Android Location.
 */
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
