/*
 * Lists the three states that a beacon auto-start setting can report.
 */
package com.beldeto.swdk.domain.entities.ble.adapter.enums

enum class BeaconAutoStartState {
    Disabled,
    Enabled,
    NeedLocationPermission,
}
