/*
 * Decodes a JSON response carrying COUNT, a DATA array of SensorInfoModel entries and TIME, with
 * each absent key left null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListSensorInfoResponseModel (
    @SerialName("COUNT") val count: Long? = null,
    @SerialName("DATA")  val data: Array<SensorInfoModel>? = null,
    @SerialName("TIME")  val time: Long? = null
)
