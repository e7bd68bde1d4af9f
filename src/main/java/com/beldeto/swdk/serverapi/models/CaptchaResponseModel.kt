/*
 * Wraps a CaptchaResponse under the DATA key alongside a numeric TIME value; both are nullable.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaptchaResponseModel(
    @SerialName("DATA")
    val data: CaptchaResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
