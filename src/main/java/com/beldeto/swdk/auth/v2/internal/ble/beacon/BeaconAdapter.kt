/*
 * Holds beacon scanning state for an Application context: a power flag, an optional IBeacon list,
 * a scan period starting at 0, and a three-second discovery timeout.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon

import android.app.Application

import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.IBeacon
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.IBeaconAdapter

internal class BeaconAdapter(context: Application) : IBeaconAdapter(context) {
    var powerOpen: Boolean = false
    var beacons: MutableList<IBeacon>? = null
    var scanPeriod: Int = 0
    private val DISCOVERED_TIMEOUT_SECONDS = 3
}
