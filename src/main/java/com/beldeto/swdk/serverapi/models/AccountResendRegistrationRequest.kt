/*
 * Request payload carrying a username and a captcha code and key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field is serialized under its uppercase key and defaults to null, so input missing that key
 * still decodes.
 */
@Serializable
data class AccountResendRegistrationRequest(
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("CAPTCHA_CODE")
    val captchaCode: String? = null,
    @SerialName("CAPTCHA_KEY")
    val captchaKey: kotlin.Long? = null
)
