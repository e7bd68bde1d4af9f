/*
 * Holds a list result of SensorHealthReportResponse rows and a row count, which
 * kotlinx.serialization maps to ROWS and ROWS_COUNT; a missing key leaves that property at its
 * null default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOSensorHealthReportResponse(
    /**
     * SensorHealthReportResponse (Nullable = false)
     */
    @SerialName("ROWS")
    val rows: Array<SensorHealthReportResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
