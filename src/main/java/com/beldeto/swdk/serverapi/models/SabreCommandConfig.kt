/*
 * Serializable config with one nullable Boolean under IS_SUPPORT_APDU_WRITE_WIFI_CONFIG, which
 * decodes to null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SabreCommandConfig(
    @SerialName("IS_SUPPORT_APDU_WRITE_WIFI_CONFIG")
    val isSupportApduWriteWifiConfig: Boolean? = null
)
