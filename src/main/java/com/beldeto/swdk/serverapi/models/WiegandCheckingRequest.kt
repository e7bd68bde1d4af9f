package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *   Request model for Wiegand - Checking API request parameters.
 */
@Serializable
data class WiegandCheckingRequest(
    @SerialName("CARD_WIEGAND")
    val cardWiegand: String? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("ignoreCheckSelfEnrollment")
    val ignorecheckselfenrollment: Boolean? = null
)
