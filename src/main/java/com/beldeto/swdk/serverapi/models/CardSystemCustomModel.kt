/*
 * Reads the CUSTOM_FORMAT JSON field as text, or null when it is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardSystemCustomModel(
    @SerialName("CUSTOM_FORMAT")
    val customFormat: String? = null
)
