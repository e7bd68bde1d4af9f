package com.beldeto.swdk.domain.entities.geofencing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The area an access rule is bound to: a boundary polygon or a circle around a centre point. The
 * serial names are the server's (GeoFencingModel), so a rule's geofencing passes through JSON.
 */
@Serializable
data class GeoFencing(
    @SerialName("BOUNDARY_POINTS") val boundaryPoints: List<LatLng>? = null,
    @SerialName("CENTER_POINT") val centerPoint: LatLng? = null,
    @SerialName("RADIUS") val radius: Double? = null,
    @SerialName("TYPE") val type: GeoFencingType? = null
)

/** In the order of the stored integer type. */
@Serializable
enum class GeoFencingType {
    @SerialName("BOUNDARY") Boundary,
    @SerialName("CIRCLE") Circle
}

@Serializable
data class LatLng(
    @SerialName("LAT") val lat: Double = 0.0,
    @SerialName("LNG") val lng: Double = 0.0
) {
    /** Great-circle distance in metres. */
    fun distance(other: LatLng): Double {
        val p1 = Math.toRadians(lat)
        val p2 = Math.toRadians(other.lat)
        val h = sin((p2 - p1) / 2).pow(2) +
            cos(p1) * cos(p2) * sin(Math.toRadians(other.lng - lng) / 2).pow(2)
        return 2 * EARTH_RADIUS_METRES * asin(sqrt(h))
    }

    private companion object {
        const val EARTH_RADIUS_METRES = 6_371_000.0
    }
}
