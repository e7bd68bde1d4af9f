/*
 * A kotlinx.serialization request model whose properties all map to upper-case wire keys through
 * SerialName, so the Kotlin names differ from the serialized field names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so callers set only what they need. With the default Json
 * encodeDefaults of false, fields left at null are left out of the output. The nested info value
 * must itself be serializable.
 */
@Serializable
data class ResendActivationRequest(
    @SerialName("DEVICE_TYPE")
    val deviceType: String? = null,
    @SerialName("REGISTRATION_KEY")
    val registrationKey: Long? = null,
    @SerialName("TOKEN")
    val token: String? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("U_D_I_D")
    val uDID: String? = null,
    @SerialName("VERSION")
    val version: String? = null,
    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,
    @SerialName("APP_VERSION")
    val appVersion: String? = null,
    @SerialName("CAPTCHA_CODE")
    val captchaCode: String? = null,
    @SerialName("CAPTCHA_KEY")
    val captchaKey: Long? = null,
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,
    @SerialName("INFO")
    val info: OtherAccountInfo? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("OPERATING_SYSTEM")
    val operatingSystem: String? = null,
    @SerialName("PWD")
    val pwd: String? = null,
    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null
)
