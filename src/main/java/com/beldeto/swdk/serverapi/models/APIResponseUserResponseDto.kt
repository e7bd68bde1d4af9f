/*
 * Maps the JSON key DATA to a UserResponseDto and TIME to a Long; each is nullable and defaults to
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseUserResponseDto(
    @SerialName("DATA")
    val data: UserResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
