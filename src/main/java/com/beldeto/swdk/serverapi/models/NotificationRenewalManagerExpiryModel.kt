/*
 * Nested under the renewal info's MANAGER_EXPIRY key, so the string is read from
 * MANAGER_EXPIRY.MANAGER_EXPIRY.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationRenewalManagerExpiryModel(
    @SerialName("MANAGER_EXPIRY") val managerExpiry: String? = null,
)
