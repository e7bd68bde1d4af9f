/*
 * Wraps a captcha payload under serialized key DATA plus a Long TIME, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseCaptchaResponse(
    @SerialName("DATA")
    val data: CaptchaResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
