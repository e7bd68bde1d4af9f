/*
 * Carries three optional string fields under upper-case serialized keys.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.CardSystemMifareDto")
data class CardSystemMifareDto(
    @SerialName("INFO") val info: String? = null,
    @SerialName("IS_U_I_D_ONLY") val isUidOnly: String? = null,
    @SerialName("WEIGAND") val weigand: String? = null
)
