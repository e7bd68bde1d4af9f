/*
 * Holds the fields of an authentication result decoded with kotlinx.serialization, each field read
 * from an upper-case key, and every field is nullable with a null default so absent keys decode to
 * null.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the name used as the type discriminator if this class is
 * serialized polymorphically.
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.AuthResultDto")
data class AuthResultDto(
    @SerialName("ACCOUNT_KEY") val accountKey: Long? = null,
    @SerialName("LOGIN_KEY") val loginKey: Long? = null,
    @SerialName("DEVICE_KEY") val deviceKey: Long? = null,
    @SerialName("USERNAME") val username: String? = null,
    @SerialName("U_D_I_D") val uDID: String? = null,
    @SerialName("NOTIFY") val notify: String? = null,
    @SerialName("TOKEN") val token: String? = null,
    @SerialName("ACCEPTED_PRIVACY_POLICY") val acceptedPrivacyPolicy: String? = null,
    @SerialName("PRIVACY_VERSION") val privacyVersion: String? = null,
)
