/*
 * Maps optional JSON keys DATA and TIME to a nullable string and long, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PassDesignResponse(
    @SerialName("DATA")
    val `data`: String? = null,
    @SerialName("TIME")
    val time: Long? = null
)
