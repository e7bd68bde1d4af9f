/*
 * Decodes a JSON object holding a DATA payload and a Long TIME value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys leave their properties null.
 */
@Serializable
data class VasConfigurationResponseModel(
    @SerialName("DATA")
    val data: VasConfigurationDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
