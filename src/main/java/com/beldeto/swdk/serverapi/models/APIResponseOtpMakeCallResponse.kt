/*
 * Envelope holding an optional OtpMakeCallResponse under DATA and a Long TIME; missing keys become
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseOtpMakeCallResponse(
    @SerialName("DATA") val data: OtpMakeCallResponse? = null,

    @SerialName("TIME") val time: Long? = null,
)
