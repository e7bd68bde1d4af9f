package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device information for wallet default settings
 */
@Serializable
data class WalletDefaultSettingDeviceInfo(
    @SerialName("DEVICE_DISPLAY_NAME")
    val deviceDisplayName: String? = null,
    @SerialName("DEVICE_NAME")
    val deviceName: String? = null
)
