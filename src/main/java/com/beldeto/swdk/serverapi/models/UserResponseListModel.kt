/*
 * Wraps a list of users with a COUNT and a TIME value under upper-case JSON keys, and each field
 * defaults to null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<UserResponseDto>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
