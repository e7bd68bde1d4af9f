/*
 * Carries password change fields for kotlinx.serialization, binding each property to an upper-case
 * wire key through SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so callers may set any subset.
 */
@Serializable
data class ChangePasswordRequest(
    @SerialName("NEW_PASSWORD")
    val newPassword: String? = null,
    @SerialName("PASSWORD")
    val password: String? = null,
    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,
    @SerialName("IGNORE_CHECKING_DEVICE")
    val ignoreCheckingDevice: Boolean? = null,
    @SerialName("PASSWORD_VERSION")
    val passwordVersion: String? = null,
)
