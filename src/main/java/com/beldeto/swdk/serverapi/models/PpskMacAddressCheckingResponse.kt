/*
 * Carries the TOTAL_VALID and TOTAL_INVALID counts decoded from JSON; either key left out stays
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskMacAddressCheckingResponse(
    @SerialName("TOTAL_INVALID")
    val totalInvalid: Int? = null,
    @SerialName("TOTAL_VALID")
    val totalValid: Int? = null
)
