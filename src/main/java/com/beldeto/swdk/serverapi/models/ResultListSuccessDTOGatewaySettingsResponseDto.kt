/*
 * Carries gateway settings rows and a row count under the same ROWS and ROWS_COUNT keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys leave the fields null.
 */
@Serializable
data class ResultListSuccessDTOGatewaySettingsResponseDto (

    @SerialName(value = "ROWS")
    val rows: Array<GatewaySettingsResponseDto>? = null,

    @SerialName(value = "ROWS_COUNT")
    val rowsCount: Long? = null

)
