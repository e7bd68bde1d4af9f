/*
 * Kotlinx-serialization model for the upper-case JSON keys DEVICES, RESPONSE and STATE_REQUEST;
 * each field falls back to null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePassStateData(
    @SerialName("DEVICES") val devices: Array<AppleDevice>? = null,
    @SerialName("RESPONSE") val response: String? = null,
    @SerialName("STATE_REQUEST") val stateRequest: String? = null
)
