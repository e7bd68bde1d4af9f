/*
 * Wraps a single nullable Long user key, serialized under the USER_KEY name.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserKeyDto(
    @SerialName("USER_KEY")
    val userKey: Long? = null
)
