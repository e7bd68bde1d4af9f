/*
 * Carries NTP server strings under the NTP_SERVERS key, defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidationNtpServerRequest(
    @SerialName("NTP_SERVERS")
    val ntpServers: Array<String>? = null
)
