/*
 * Wraps an optional settings payload under DATA and a Long under TIME; absent keys deserialize to
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OauthSettingsResponse(
    @SerialName("DATA")
    val data: OauthSettingsResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
