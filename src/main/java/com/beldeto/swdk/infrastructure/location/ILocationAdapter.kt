package com.beldeto.swdk.infrastructure.location

import com.beldeto.swdk.infrastructure.base.IInfraBase
import com.beldeto.swdk.infrastructure.location.models.LocationData

/**
 * Provides the current device location and location updates.
 */
interface ILocationAdapter : IInfraBase {
    /**
     * Null means no current location is available.
     */
    suspend fun getCurrentLocation(): LocationData?

    fun startLocationUpdates(callback: (LocationData) -> Unit)

    fun stopLocationUpdates()
}
