/*
 * Wraps chart report event data under the DATA key alongside a numeric TIME value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportEventResponseModel(
    @SerialName("DATA")
    val data: ChartReportEventResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
