/*
 * Holds an optional day count and email, read from and written to the DAYS and EMAIL keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a payload lacking either key still decodes.
 */
@Serializable
data class NotificationRenewalManagerPriorModel(
    @SerialName("DAYS") val days: Int? = null,
    @SerialName("EMAIL") val email: String? = null
)
