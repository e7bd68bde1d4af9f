/*
 * Maps the same ROWS and ROWS_COUNT keys, here to an array of DeviceTokenResponseDto and a count.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A JSON object without ROWS or ROWS_COUNT still decodes, leaving that field null.
 */
@Serializable
data class ResultListSuccessDTODeviceTokenResponseDto(
    @SerialName("ROWS")
    val rows: Array<DeviceTokenResponseDto>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null,
)
