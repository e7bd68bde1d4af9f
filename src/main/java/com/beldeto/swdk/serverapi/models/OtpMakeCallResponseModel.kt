/*
 * Wraps the call response under key DATA beside a TIME number; both default to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpMakeCallResponseModel(
    @SerialName("DATA")
    val data: OtpMakeCallResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
