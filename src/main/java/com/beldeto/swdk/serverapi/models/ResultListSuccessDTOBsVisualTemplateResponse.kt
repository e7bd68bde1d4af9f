/*
 * Carries a JSON result holding a list of BsVisualTemplateResponse rows under ROWS and a row count
 * under ROWS_COUNT.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOBsVisualTemplateResponse (
    @SerialName("ROWS")
    val rows: Array<BsVisualTemplateResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
