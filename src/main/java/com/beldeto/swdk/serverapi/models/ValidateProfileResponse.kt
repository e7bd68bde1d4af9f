/*
 * Holds a profile validation result: MESSAGES strings and a VALID flag, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidateProfileResponse(
    @SerialName("MESSAGES")
    val messages: Array<String>? = null,

    @SerialName("VALID")
    val valid: Boolean? = null
)
