/*
 * Uses the same ROWS and ROWS_COUNT shape for BuildingSystemSummaryResponse rows, and the null
 * defaults let either key be missing when decoding.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOBuildingSystemSummaryResponse (
    @SerialName("ROWS")
    val rows: Array<BuildingSystemSummaryResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
