/*
 * Carries Wi-Fi profile rows and a row count, read from the JSON keys ROWS and ROWS_COUNT.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so decoding succeeds when either key is missing.
 */
@Serializable
data class ResultListSuccessDTOWifiProfileResponseDto (
    @SerialName(value = "ROWS")
    val rows: Array<WifiProfileResponseDto>? = null,
    @SerialName(value = "ROWS_COUNT")
    val rowsCount: Long? = null
)
