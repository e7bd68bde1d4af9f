/*
 * Pairs a username with a Long user key; both are nullable and default to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfoDto(
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null
)
