/*
 * Holds a list result of SensorConfTemplateResponse rows and a row count, which
 * kotlinx.serialization maps to the keys ROWS and ROWS_COUNT; either is left null when its key is
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOSensorConfTemplateResponse(
    /**
     * SensorConfTemplateResponse (Nullable = false)
     */
    @SerialName("ROWS")
    val rows: Array<SensorConfTemplateResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
