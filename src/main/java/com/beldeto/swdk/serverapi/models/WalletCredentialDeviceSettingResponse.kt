/*
 * Serializable response with one nullable settings array, read from SETTING_FOR_IDENTITY_SYSTEM
 * and null when that key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletCredentialDeviceSettingResponse(
    @SerialName("SETTING_FOR_IDENTITY_SYSTEM")
    val settingForIdentitySystem: Array<WalletCredentialSettingBuildingSystemDto>? = null
)
