/*
 * Serializable error body that maps the upper-case ERROR and TIME keys, and any absent key decodes
 * to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    @SerialName("ERROR") val error: String? = null,
    @SerialName("TIME") val time: Long? = null,
)
