/*
 * Holds a PPSK pool decoded from server JSON with kotlinx.serialization, mapping upper-case keys
 * to properties; every field is nullable and defaults to null, so missing keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskPoolResponse(
    @SerialName("HAS_AVAILABLE_MAC_ADDRESS")
    val hasAvailableMacAddress: Boolean? = null,
    @SerialName("MAC_ADDRESSES")
    val macAddresses: Array<PpskMacAddressResponse>? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("NOTIFICATION_SETTING")
    val notificationSetting: NotificationSettingResponseDto? = null,
    @SerialName("PPSK_POOL_KEY")
    val ppskPoolKey: Long? = null,
    @SerialName("TYPE")
    val type: Type? = null
) {
    @Serializable
    enum class Type(val value: String) {
        /**
         * This is the only constant, so any other TYPE string fails decoding under default
         * settings.
         */
        @SerialName("PPSK_POOL")
        PpskPool("PPSK_POOL")
    }
}
