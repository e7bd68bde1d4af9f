/*
 * Decodes a JSON reply holding a user record under DATA and a TIME number.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthenOrgResponseModel(
    @SerialName("DATA")
    val data: UserResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
