/*
 * Serializable envelope whose DATA key decodes to a BuildingSystemIBeaconResponse and TIME key to
 * a Long, each defaulting to null when the key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseBuildingSystemIBeaconResponse(
    @SerialName(value = "DATA") val data: BuildingSystemIBeaconResponse? = null,
    @SerialName(value = "TIME") val time: Long? = null
)
