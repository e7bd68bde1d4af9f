package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A data transfer object describing a credential canvas.
 *
 * @property credentialCanvasMediaCode The media code of the canvas.
 * @property credentialCanvasPages The pages composing the canvas.
 * @property deviceCanvasOrientation The orientation of the canvas.
 * @property deviceType The kind of wallet device the canvas is meant for.
 * @property isSupportPassDesign Whether pass design is supported.
 */
@Serializable
data class CredentialCanvasInfo(
    @SerialName("CREDENTIAL_CANVAS_MEDIA_CODE")
    val credentialCanvasMediaCode: String? = null,
    @SerialName("CREDENTIAL_CANVAS_PAGES")
    val credentialCanvasPages: Array<CredentialCanvasPageInfo>? = null,
    @SerialName("DEVICE_CANVAS_ORIENTATION")
    val deviceCanvasOrientation: DeviceCanvasOrientation? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: DeviceType? = null,
    @SerialName("IS_SUPPORT_PASS_DESIGN")
    val isSupportPassDesign: Boolean? = null,
) {
    /**
     * Under default Json settings, an orientation string other than these two makes decoding of
     * the whole CredentialCanvasInfo fail rather than yield null.
     */
    @Serializable
    enum class DeviceCanvasOrientation(val value: String) {
        @SerialName("LANDSCAPE")
        Landscape("LANDSCAPE"),

        @SerialName("PORTRAIT")
        Portrait("PORTRAIT")
    }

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
