/*
 * Holds a decoded list of sensor summaries from the COUNT, DATA and TIME keys, each optional
 * because every field defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListSensorSummaryResponseModel (

    @SerialName("COUNT") val count: Long? = null,

    @SerialName("DATA") val data: Array<SensorSummaryResponse>? = null,

    @SerialName("TIME") val time: Long? = null

)
