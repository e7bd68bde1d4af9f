/*
 * Carries HEIGHT and WIDTH as raw strings, and a missing key leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetSizeDto(
    @SerialName("HEIGHT")
    val height: String? = null,
    @SerialName("WIDTH")
    val width: String? = null
)
