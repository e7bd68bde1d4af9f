/*
 * Request model with one optional Long, encoded under the serial name CARD_SYSTEM_KEY.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceNumberAllocationRequest(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null
)
