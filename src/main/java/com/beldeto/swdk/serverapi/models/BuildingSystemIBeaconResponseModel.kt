/*
 * Wraps an IBEACON_ID object under DATA alongside a TIME number, and missing keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemIBeaconResponseModel (
    @SerialName("DATA")
    val data: BuildingSystemIBeaconResponse? = null,
    @SerialName("TIME")
    val time:Long?=null
)
