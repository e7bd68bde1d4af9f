/*
 * Maps a JSON object's ROWS and ROWS_COUNT keys to an array of DeviceCanvasResponse and a count.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let either key be missing from the decoded JSON.
 */
@Serializable
data class ResultListSuccessDTODeviceCanvasResponse(
    @SerialName("ROWS")
    val rows: Array<DeviceCanvasResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null,
)
