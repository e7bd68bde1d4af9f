/*
 * Holds the new password sent for a password reset, under the JSON key NEW_PASSWORD, and is null
 * when that key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserResetPasswordDto(
    @SerialName("NEW_PASSWORD")
    val newPassword: String? = null
)
