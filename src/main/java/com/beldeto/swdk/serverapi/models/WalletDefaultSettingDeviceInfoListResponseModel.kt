/*
 * Maps a JSON response's COUNT, DATA and TIME keys to nullable fields. DATA holds
 * WalletDefaultSettingDeviceInfo items, and any key that is absent decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletDefaultSettingDeviceInfoListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<WalletDefaultSettingDeviceInfo>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
