/*
 * Holds a serializable list result: OauthSettingsResponseDto rows under "ROWS" and a count under
 * "ROWS_COUNT", each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOOauthSettingsResponseDto (

    @SerialName("ROWS")
    val rows: Array<OauthSettingsResponseDto>? = null,

    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null

)
