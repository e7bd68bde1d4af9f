/*
 * Maps an Android Location onto the SDK's LocationData value.
 */
package com.beldeto.swdk.infrastructure.location.ext

import android.location.Location
import com.beldeto.swdk.infrastructure.location.models.Coordinates
import com.beldeto.swdk.infrastructure.location.models.LocationData

internal object LocationExt {
    /**
     * Accuracy, bearing and speed are widened from Float to Double, and altitudeAccuracy is always
     * 0.0 whatever the source Location holds.
     */
    fun Location.toLocationData(): LocationData = LocationData(
        accuracy = this.accuracy.toDouble(),
        altitude = this.altitude,
        altitudeAccuracy = 0.0,
        heading = this.bearing.toDouble(),
        speed = this.speed.toDouble(),
        coordinates = Coordinates(this.latitude, this.longitude),
    )
}
