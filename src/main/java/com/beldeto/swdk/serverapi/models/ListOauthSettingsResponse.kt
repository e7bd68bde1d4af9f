/*
 * Maps a JSON object's "DATA" value and its "TIME" Long onto properties that default to null when
 * the payload omits them.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListOauthSettingsResponse(
    @SerialName("DATA")
    val data: ResultListSuccessDTOOauthSettingsResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
