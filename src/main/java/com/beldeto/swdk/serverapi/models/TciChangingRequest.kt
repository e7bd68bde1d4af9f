/*
 * Serializable wrapper holding an optional string array under JSON key VALUES.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TciChangingRequest(
    @SerialName("VALUES")
    val values: Array<String>? = null
)
