/*
 * Implements the location adapter by passing each call to a lazily created LocationManager and
 * turning the platform Location it returns into the SDK's LocationData.
 */
package com.beldeto.swdk.infrastructure.location

import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.infrastructure.location.ext.LocationExt
import com.beldeto.swdk.infrastructure.location.models.LocationData

class LocationAdapterImpl(private val context: BaseContext) : ILocationAdapter {
    /**
     * Built on first use, so creating the adapter does not also create the manager.
     */
    private val locationManager: LocationManager by lazy { LocationManager(context) }

    /**
     * A null from getCurrentLocationTimeout is returned as null; any other result is mapped
     * through LocationExt.
     */
    override suspend fun getCurrentLocation(): LocationData? = locationManager.getCurrentLocationTimeout()?.let { with(LocationExt) { it.toLocationData() } }

    override fun startLocationUpdates(callback: (LocationData) -> Unit) = locationManager.startLocationUpdating(callback)

    override fun stopLocationUpdates() = locationManager.stopLocationUpdating()
}
