/*
 * Uses the same nullable COUNT, DATA and TIME shape, but DATA holds WalletDefaultSettingResponse
 * items.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletDefaultSettingListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<WalletDefaultSettingResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
