/*
 * Maps one device canvas record to and from JSON through kotlinx.serialization, keyed by the
 * upper-case names in @SerialName, with nested enums for the closed string sets.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a missing key decodes to null; data class
 * equality compares the pages array by reference, not content.
 */
@Serializable
data class DeviceCanvasDto(
    @SerialName("DEVICE_CANVAS_KEY")
    val deviceCanvasKey: Long? = null,

    @SerialName("DEVICE_CANVAS_ORIENTATION")
    val deviceCanvasOrientation: DeviceCanvasOrientation? = null,

    @SerialName("DEVICE_CANVAS_PAGES")
    val deviceCanvasPages: Array<DeviceCanvasPageDto>? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: DeviceType? = null,

    @SerialName("APPLE_PASS_TYPE")
    val applePassType: ApplePassType? = null
) {
    @Serializable
    enum class DeviceCanvasOrientation(val value: String) {
        @SerialName("LANDSCAPE") Landscape("LANDSCAPE"),
        @SerialName("PORTRAIT") Portrait("PORTRAIT")
    }

    /**
     * An unlisted device type string fails to decode unless the Json instance is configured to
     * tolerate it.
     */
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

    @Serializable
    enum class ApplePassType(val value: String) {
        /**
         * GENERIC is the only pass type this enum accepts.
         */
        @SerialName("GENERIC") Generic("GENERIC")
    }
}
