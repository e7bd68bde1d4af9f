/*
 * Holds a name, two phone strings and a reCAPTCHA value as one serializable record.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class OtherAccountInfo(
    @SerialName("NAME")
    val name: NameModel? = null,
    @SerialName("PHONE")
    val phone: String? = null,
    @SerialName("PHONE_SMS")
    val phoneSms: String? = null,
    @SerialName("RE_CAPTCHA")
    val reCaptcha: String? = null
)
