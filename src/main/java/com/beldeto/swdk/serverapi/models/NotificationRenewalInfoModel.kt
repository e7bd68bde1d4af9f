/*
 * Serializable record of renewal notification settings, with its three fields mapped to upper-case
 * keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key that is missing decodes without error.
 */
@Serializable
data class NotificationRenewalInfoModel(
    @SerialName("HOLDER_PRIOR") val holderPrior: Int? = null,
    @SerialName("MANAGER_EXPIRY") val managerExpiry: NotificationRenewalManagerExpiryModel? = null,
    @SerialName("MANAGER_PRIOR") val managerPrior: NotificationRenewalManagerPriorModel? = null
)
