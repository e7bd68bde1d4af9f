/*
 * Serializable model holding four optional values under the one-letter keys K, S, E and R; each
 * field defaults to null, so decoding accepts input that lacks any of those keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePassWpSateRequestModel(
    @SerialName("K")
    val k: String? = null,
    @SerialName("S")
    val s: String? = null,
    @SerialName("E")
    val e: String? = null,
    @SerialName("R")
    val r: Boolean? = null,
)
