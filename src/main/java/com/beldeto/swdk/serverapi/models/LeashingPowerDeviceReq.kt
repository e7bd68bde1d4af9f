/*
 * Wraps a set of per-device leashing power entries in one JSON array, which may be absent and then
 * stays null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeashingPowerDeviceReq(
    @SerialName("LEASHING_POWER_VALUE")
    val leashingPowerValue: Array<LeashingPowerDeviceInfo>? = null
)
