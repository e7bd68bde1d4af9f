/*
 * Maps the IBEACON_ID key of a server reply, which is null when the key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemIBeaconResponse (
    @SerialName("IBEACON_ID")
    val ibeaconId:String? = null)
