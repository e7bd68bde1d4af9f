/*
 * Maps a serialized result with CardSystemSummaryResponse items under ROWS and a count under
 * ROWS_COUNT; absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOCardSystemSummaryResponse(

    @SerialName("ROWS")
    val rows: Array<CardSystemSummaryResponse>? = null,

    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null

)
