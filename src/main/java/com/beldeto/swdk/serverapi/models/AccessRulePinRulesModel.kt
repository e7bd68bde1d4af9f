/*
 * Decodes an optional PIN length from PIN_LENGTH, null when the key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessRulePinRulesModel(
    @SerialName("PIN_LENGTH")
    val pinLength: Int? = null,
)
