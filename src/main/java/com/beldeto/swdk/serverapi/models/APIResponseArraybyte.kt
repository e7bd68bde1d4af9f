/*
 * Carries a string payload under JSON key DATA plus a Long under TIME; a missing key decodes as
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseArraybyte(
    @SerialName("DATA")
    val `data`: String? = null,
    @SerialName("TIME")
    val time: Long? = null
)
