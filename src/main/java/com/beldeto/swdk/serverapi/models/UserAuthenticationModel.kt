/*
 * Wraps a user authentication payload and a numeric TIME value, read from upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserAuthenticationModel(
    @SerialName("DATA")
    val `data`: UserAuthenticationResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
