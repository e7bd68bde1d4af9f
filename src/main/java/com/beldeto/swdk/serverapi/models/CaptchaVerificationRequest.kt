/*
 * Holds a captcha code and key under CAPTCHA_CODE and CAPTCHA_KEY; either field decodes as null
 * when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaptchaVerificationRequest(
    @SerialName("CAPTCHA_CODE")
    val captchaCode: String? = null,
    @SerialName("CAPTCHA_KEY")
    val captchaKey: Long? = null,
)
