/*
 * Holds a device registration reply that kotlinx.serialization decodes, mapping each upper-case
 * serial key onto a camelCase Kotlin property.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that omits any key still decodes with that
 * property left null; callers must null-check each one, including the Long keys and the Boolean
 * passwordDefine.
 */
@Serializable
data class DeviceRegistrationResponse(
    @SerialName("ACCEPTED_PRIVACY_POLICY")
    val acceptedPrivacyPolicy: String? = null,
    @SerialName("ACCOUNT_KEY")
    val accountKey: Long? = null,
    @SerialName("DEVICE_KEY")
    val deviceKey: Long? = null,
    @SerialName("LOGIN_KEY")
    val loginKey: Long? = null,
    @SerialName("TOKEN")
    val token: String? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("NOTIFY")
    val notify: String? = null,
    @SerialName("ORG_TOKEN")
    val orgToken: String? = null,
    @SerialName("PASSWORD_DEFINE")
    val passwordDefine: Boolean? = null,
    @SerialName("PASSWORD_RESET")
    val passwordReset: String? = null,
    @SerialName("PRIVACY_VERSION")
    val privacyVersion: String? = null,
    @SerialName("REGISTRATION_KEY")
    val registrationKey: Long? = null,
    @SerialName("U_D_I_D")
    val uDID: String? = null
)
