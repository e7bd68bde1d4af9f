/*
 * Maps a serialized list result whose ROWS key holds DesfireProfileResponse entries and ROWS_COUNT
 * a count, and absent keys default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTODesfireProfileResponse(
    @SerialName("ROWS")
    val rows: Array<DesfireProfileResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
