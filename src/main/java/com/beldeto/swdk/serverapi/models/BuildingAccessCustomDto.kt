/*
 * Defines a serializable model whose four nullable string properties map to upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let a payload omit any of these keys when decoded.
 */
@Serializable
data class BuildingAccessCustomDto(
    @SerialName("AUTO_AUTHENTICATE")
    val autoAuthenticate: String? = null,
    @SerialName("RAW_DATA")
    val rawData: String? = null,
    @SerialName("RAW_RATE")
    val rawRate: String? = null,
    @SerialName("RAW_TYPE")
    val rawType: String? = null
)
