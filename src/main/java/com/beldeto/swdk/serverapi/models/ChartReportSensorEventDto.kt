/*
 * Carries a ChartEvent array and a Long report time, serialized under EVENT_DATA and REPORT_TIME;
 * absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportSensorEventDto(
    @SerialName("EVENT_DATA")
    val eventData: Array<ChartEvent>? = null,
    @SerialName("REPORT_TIME")
    val reportTime: Long? = null
)
