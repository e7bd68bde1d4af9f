/*
 * Models a device canvas decoded from a server JSON object with upper snake case keys, using
 * kotlinx.serialization. Every property defaults to null, so a key absent from the payload decodes
 * to null instead of failing. The nested enums limit the string-valued fields to their listed
 * constants.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire names come from each SerialName annotation, not from the Kotlin property names.
 */
@Serializable
public data class DeviceCanvasResponse(
    @SerialName(value = "DEVICE_CANVAS_ORIENTATION")
    public val deviceCanvasOrientation: DeviceCanvasOrientation? = null,
    @SerialName(value = "APPLE_PASS_TYPE")
    public val applePassType: ApplePassType? = null,
    @SerialName(value = "DEVICE_CANVAS_KEY")
    public val deviceCanvasKey: Long? = null,
    @SerialName(value = "DEVICE_CANVAS_PAGES")
    public val deviceCanvasPages: Array<DeviceCanvasPageDto>? = null,
    @SerialName(value = "DEVICE_TYPE")
    public val deviceType: DeviceType? = null,
    @SerialName(value = "VISUAL_TEMPLATE_KEY")
    public val visualTemplateKey: Long? = null,
) {
    @Serializable
    public enum class ApplePassType(
        public val value: String,
    ) {
        /**
         * The serializer matches on the SerialName, while the value property holds the same string
         * for use outside serialization.
         */
        @SerialName(value = "GENERIC")
        Generic("GENERIC"),
    }

    @Serializable
    public enum class DeviceCanvasOrientation(
        public val value: String,
    ) {
        @SerialName(value = "LANDSCAPE")
        Landscape("LANDSCAPE"),
        @SerialName(value = "PORTRAIT")
        Portrait("PORTRAIT"),
    }

    /**
     * A device type string not listed here has no constant to decode into.
     */
    @Serializable
    public enum class DeviceType(
        public val value: String,
    ) {
        @SerialName(value = "APPLE_ACCESS_WALLET")
        AppleAccessWallet("APPLE_ACCESS_WALLET"),
        @SerialName(value = "APPLE_WALLET")
        AppleWallet("APPLE_WALLET"),
        @SerialName(value = "APPLE_WATCH_WALLET")
        AppleWatchWallet("APPLE_WATCH_WALLET"),
        @SerialName(value = "ECOBADGE_HOLDER")
        EcobadgeHolder("ECOBADGE_HOLDER"),
        @SerialName(value = "IPAD_WALLET")
        IpadWallet("IPAD_WALLET"),
        @SerialName(value = "IPHONE_WALLET")
        IphoneWallet("IPHONE_WALLET"),
        @SerialName(value = "PHONE_WALLET")
        PhoneWallet("PHONE_WALLET"),
        @SerialName(value = "SAFETRUST_PHONE_WALLET")
        SafetrustPhoneWallet("SAFETRUST_PHONE_WALLET"),
        @SerialName(value = "TABLET_WALLET")
        TabletWallet("TABLET_WALLET"),
    }
}
