/*
 * Maps a single DATA object and a TIME value from uppercase keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as null.
 */
@Serializable
data class BuildingSystemResponseModel(
    @SerialName("DATA")
    val data: BuildingSystemBaseResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
){
}
