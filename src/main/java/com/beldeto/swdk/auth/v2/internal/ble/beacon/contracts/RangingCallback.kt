/*
 * Callback that IBeaconAdapter uses to deliver each non-empty set of ranged beacons together with
 * its region.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts

interface RangingCallback {
    fun onRanging(region: IRegion, iBeacons: Set<IBeacon>)
}
