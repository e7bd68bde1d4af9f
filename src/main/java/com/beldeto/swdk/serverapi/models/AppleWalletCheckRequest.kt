/*
 * Serializable request body carrying one optional building system key, sent under the JSON name
 * BUILDING_SYSTEM_KEY.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleWalletCheckRequest(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
)
