/*
 * Enumerates six adapter modes, with Unknown and Off as the fallback states.
 */
package com.beldeto.swdk.domain.entities.ble.adapter.enums

enum class BleState {
    LeashingOnly,
    ScanningOnly,
    Mixed,
    MixedBackground,
    Unknown,
    Off,
}
