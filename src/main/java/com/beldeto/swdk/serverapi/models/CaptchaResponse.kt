/*
 * Maps the JSON keys CAPTCHA and CAPTCHA_KEY to nullable fields that default to null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaptchaResponse(
    @SerialName("CAPTCHA")
    val captcha: String? = null,
    @SerialName("CAPTCHA_KEY")
    val captchaKey: Long? = null,
)
