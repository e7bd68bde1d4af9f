/*
 * Payload carrying a reader total and a profile key under upper-case serial names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be missing and is then left null.
 */
@Serializable
data class WifiProfileTotalReaderResponseDto(
    @SerialName("TOTAL_READER")
    val totalReader: Long? = null,
    @SerialName("WIFI_PROFILE_KEY")
    val wifiProfileKey: Long? = null
)
