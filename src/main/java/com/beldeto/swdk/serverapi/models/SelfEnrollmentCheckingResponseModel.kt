/*
 * Pairs the DATA payload (a SelfEnrollmentCheckingResponse) with a numeric TIME; both default to
 * null when the JSON omits them.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SelfEnrollmentCheckingResponseModel(
    @SerialName("DATA")
    val data: SelfEnrollmentCheckingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
