/*
 * Holds a server reply about a device canvas preview: kotlinx.serialization maps its
 * upper-snake-case JSON keys onto Kotlin properties, and two nested enums fix the allowed
 * orientation and device-type strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that leaves out any key still
 * decodes, and callers must handle each field being absent.
 */
@Serializable
data class PreviewCanvasResponse(
    @SerialName("DEVICE_CANVAS_IMAGE_AS_BYTE")
    val deviceCanvasImageAsByte: String? = null,

    @SerialName("DEVICE_CANVAS_IMAGE_AS_BYTE_2")
    val deviceCanvasImageAsByte2: String? = null,

    @SerialName("DEVICE_CANVAS_KEY")
    val deviceCanvasKey: Long? = null,

    @SerialName("DEVICE_CANVAS_ORIENTATION")
    val deviceCanvasOrientation: DeviceCanvasOrientation? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: DeviceType? = null
) {
    @Serializable
    enum class DeviceCanvasOrientation(val value: String) {
        @SerialName("LANDSCAPE")
        Landscape("LANDSCAPE"),
        @SerialName("PORTRAIT")
        Portrait("PORTRAIT")
    }

    /**
     * A string outside these nine names fails decoding unless the Json instance is configured to
     * tolerate it.
     */
    @Serializable
    enum class DeviceType(val value: String) {
        @SerialName("APPLE_ACCESS_WALLET")
        AppleAccessWallet("APPLE_ACCESS_WALLET"),
        @SerialName("APPLE_WALLET")
        AppleWallet("APPLE_WALLET"),
        @SerialName("APPLE_WATCH_WALLET")
        AppleWatchWallet("APPLE_WATCH_WALLET"),
        @SerialName("ECOBADGE_HOLDER")
        EcobadgeHolder("ECOBADGE_HOLDER"),
        @SerialName("IPAD_WALLET")
        IpadWallet("IPAD_WALLET"),
        @SerialName("IPHONE_WALLET")
        IphoneWallet("IPHONE_WALLET"),
        @SerialName("PHONE_WALLET")
        PhoneWallet("PHONE_WALLET"),
        @SerialName("SAFETRUST_PHONE_WALLET")
        SafetrustPhoneWallet("SAFETRUST_PHONE_WALLET"),
        @SerialName("TABLET_WALLET")
        TabletWallet("TABLET_WALLET")
    }
}
