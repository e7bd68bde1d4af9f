/*
 * Holds optional wallet credential settings that kotlinx.serialization maps to upper-snake-case
 * JSON keys, with every property defaulting to null so callers set only what they need.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName fixes the JSON key, so renaming a property keeps the wire format; a key missing
 * when decoding falls back to null.
 */
@Serializable
data class AppWalletCredentialSettingRequest(
    @SerialName("ACCESS_FEEDBACK") val accessFeedback: WalletSettingAccessFeedbackReq? = null,
    @SerialName("ANTI_PASSBACK") val antiPassback: WalletSettingAntiPassbackReq? = null,
    @SerialName("AUTO_AUTHENTICATE") val autoAuthenticate: AutoAuthenicateDeviceReq? = null,
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName("SHAKE_TO_OPEN") val shakeToOpen: WalletSettingBooleanValueReq? = null,
    @SerialName("TAP_IN") val tapIn: Int? = null,
    @SerialName("TAP_OUT") val tapOut: Int? = null,
    @SerialName("WALLET_SETTING_FOR_CREDENTIAL_KEY") val walletSettingForCredentialKey: Long? = null,
)
