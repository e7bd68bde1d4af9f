/*
 * Wraps the SENSOR_REPORT_DATA array of ChartReportSensorDto; a missing key leaves it null rather
 * than empty.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChartReportSensorResponse(
    @SerialName("SENSOR_REPORT_DATA")
    val sensorReportData: Array<ChartReportSensorDto>? = null
)
