/*
 * Request body carrying only the anti-passback value, without the permission field; the value
 * defaults to null when not given.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingAntiPassbackReq(
    @SerialName(value="ANTI_PASSBACK_VALUE")
    val antiPassbackValue: Double? = null,
)
