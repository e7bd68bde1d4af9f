/*
 * Models the request body for creating a device canvas, serialized with kotlinx.serialization.
 * Every field is nullable and defaults to null, so a caller can set any subset of pages, device
 * type and visual template key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceCanvasCreateRequest(
    @SerialName("DEVICE_CANVAS_PAGES") val deviceCanvasPages: Array<DeviceCanvasPageDto>? = null,
    @SerialName("DEVICE_TYPE") val deviceType: DeviceType? = null,
    @SerialName("VISUAL_TEMPLATE_KEY") val visualTemplateKey: Long? = null
) {
    @Serializable
    enum class DeviceType(val value: String) {
        @SerialName("APPLE_ACCESS_WALLET") AppleAccessWallet("APPLE_ACCESS_WALLET"),
        @SerialName("APPLE_WALLET") AppleWallet("APPLE_WALLET"),
        @SerialName("APPLE_WATCH_WALLET") AppleWatchWallet("APPLE_WATCH_WALLET"),
        @SerialName("ECOBADGE_HOLDER") EcobadgeHolder("ECOBADGE_HOLDER"),
        @SerialName("IPAD_WALLET") IpadWallet("IPAD_WALLET"),
        @SerialName("IPHONE_WALLET") IphoneWallet("IPHONE_WALLET"),
        @SerialName("PHONE_WALLET") PhoneWallet("PHONE_WALLET"),
        @SerialName("SAFETRUST_PHONE_WALLET") SafetrustPhoneWallet("SAFETRUST_PHONE_WALLET"),
        @SerialName("TABLET_WALLET") TabletWallet("TABLET_WALLET")
    }
}
