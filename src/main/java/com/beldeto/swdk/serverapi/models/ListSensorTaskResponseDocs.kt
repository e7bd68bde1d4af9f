/*
 * Same shape for sensor tasks: the SerialName keys set the wire names, and any absent key decodes
 * to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListSensorTaskResponseDocs(

    @SerialName("COUNT") val count: Long? = null,

    @SerialName("DATA") val data: Array<SensorTaskResponse>? = null,

    @SerialName("TIME") val time: Long? = null

)
