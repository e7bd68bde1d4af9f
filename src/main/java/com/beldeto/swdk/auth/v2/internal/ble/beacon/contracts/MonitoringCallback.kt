/*
 * Callbacks that IBeaconAdapter uses to report monitoring state and region enter and exit events.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts

interface MonitoringCallback {
    fun didDetermineStateForRegion(iRegion: IRegion, inside: Boolean)
    fun didEnterRegion(iRegion: IRegion)
    fun didExitRegion(iRegion: IRegion)
}
