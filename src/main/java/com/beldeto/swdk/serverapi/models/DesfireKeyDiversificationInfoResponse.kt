/*
 * Holds the diversification data and key strings, which kotlinx.serialization maps from upper-case
 * names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null when absent.
 */
@Serializable
data class DesfireKeyDiversificationInfoResponse(
    @SerialName("DIVERSIFICATION_DATA")
    val diversificationData: String? = null,
    @SerialName("DIVERSIFICATION_KEY")
    val diversificationKey: String? = null
)
