/*
 * Envelope where DATA holds a ChartReportSensorResponse and TIME a Long; either key, when absent,
 * decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportSensorResponseModel(
    @SerialName("DATA")
    val data: ChartReportSensorResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
