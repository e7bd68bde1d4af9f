/*
 * Wraps one user under DATA together with a TIME value, and both fields become null when their
 * JSON keys are missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserResponseModel(
    @SerialName("DATA")
    val data: UserResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
