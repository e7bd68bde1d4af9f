package com.beldeto.swdk.infrastructure.location

import android.content.Context
import android.location.LocationManager

internal object LocationUtil {
    /** Whether the device's location setting is on. */
    fun checkLocationEnable(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
}
