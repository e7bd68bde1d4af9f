/*
 * Serializable geofence description that pairs a list of boundary points with a center point, a
 * radius and a type string.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four fields are nullable and default to null, so any of them may be absent.
 */
@Serializable
data class GeoFencingModel(
    @SerialName("BOUNDARY_POINTS")
    val boundaryPoints: Array<MapPointModel>? = null,
    @SerialName("CENTER_POINT")
    val centerPoint: MapPointModel? = null,
    @SerialName("RADIUS")
    val radius: Double? = null,
    @SerialName("TYPE")
    val type: String? = null
)
