/*
 * Carries a serialized result list: SensorConfTemplateReportResponse rows under the ROWS key plus
 * a Long under ROWS_COUNT.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON lacking either key still decodes.
 */
@Serializable
data class ResultListSuccessDTOSensorConfTemplateReportResponse (
    @SerialName("ROWS")
    val rows: Array<SensorConfTemplateReportResponse>? = null,

    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
