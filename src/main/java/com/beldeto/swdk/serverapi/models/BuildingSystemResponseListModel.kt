/*
 * Maps a serialized list envelope whose COUNT, DATA and TIME keys are all optional.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the input decodes as null.
 */
@Serializable
data class BuildingSystemResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<BuildingSystemBaseResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
){
}
