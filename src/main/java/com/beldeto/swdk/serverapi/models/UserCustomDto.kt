/*
 * Maps a custom-fields JSON object, reading MANUAL_ACTIVATION_CODE; a missing key yields null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserCustomDto(
    @SerialName("MANUAL_ACTIVATION_CODE") val manualActivationCode: String? = null,
)
