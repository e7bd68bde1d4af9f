/*
 * Carries a limit flag and a maximum count under upper-case serial names; missing fields decode as
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDeviceStatus(
    @SerialName("HAS_REACHED_LIMIT")
    val hasReachedLimit: Boolean? = null,
    @SerialName("MAX_NUMBER")
    val maxNumber: Int? = null
)
