package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ResultListSuccessDTO&lt;ApplePassResponse&gt; data class
 * @param rows The data array.<br>
 * @param rowsCount count.
 */
@Serializable
public data class ResultListSuccessDTOApplePassResponse(
    @SerialName(value = "ROWS") public val rows: Array<ApplePassResponse>? = null,
    @SerialName(value = "ROWS_COUNT") public val rowsCount: Long? = null
)
