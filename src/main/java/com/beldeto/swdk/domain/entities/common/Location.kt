/*
 * Holds a serializable three-value point; lat, lng and alt each default to 0.0.
 */
package com.beldeto.swdk.domain.entities.common

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val alt: Double = 0.0
)
