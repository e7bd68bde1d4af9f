/*
 * Derives the beacon auto-start state from location permissions, requesting in-use access first.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.ble.adapter.enums.BeaconAutoStartState

suspend fun ConfigurationImpl.getBeaconState(): BeaconAutoStartState {
    val permission = permissionAdapter.requestInUseLocationPermission()
    // Enabled needs both in-use and always permission.
    return if (!permission || !permissionAdapter.isAlwaysLocationPermissionGranted()) {
        BeaconAutoStartState.NeedLocationPermission
    } else BeaconAutoStartState.Enabled
}
