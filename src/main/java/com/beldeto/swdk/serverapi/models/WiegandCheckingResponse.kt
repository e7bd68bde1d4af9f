package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *   Response model for Wiegand - Checking API response parameters.
 */
@Serializable
data class WiegandCheckingResponse(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null
)
