/*
 * Maps the JSON keys ROWS and ROWS_COUNT to SensorConfCommandDetailResponse rows and a count.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals compares the rows array by reference, not by its elements.
 */
@Serializable
data class ResultListSuccessDTOSensorConfCommandDetailResponse(
    @SerialName("ROWS")
    val rows: Array<SensorConfCommandDetailResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null,
)
