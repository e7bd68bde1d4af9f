/*
 * Maps a wallet credential's settings to and from a kotlinx.serialization form, where each
 * property is stored under the upper-case key named in its SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the input decodes to null
 * instead of failing; the key fields are Long and tapIn/tapOut are Int.
 */
@Serializable
data class WalletCredentialSettingDto(
    // ---- Access Feedback ----
    @SerialName("ACCESS_FEEDBACK")
    val accessFeedback: WalletSettingAccessFeedback? = null,

    @SerialName("ANTI_PASSBACK")
    val antiPassback: WalletSettingAntiPassback? = null,

    // ---- AutoAuthenticate ----
    @SerialName("AUTO_AUTHENTICATE")
    val autoAuthenticate: AutoAuthenicateDevice? = null,

    // ---- BuildingKeys ----
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("DEVICE_KEY")
    val deviceKey: Long? = null,

    @SerialName("SHAKE_TO_OPEN")
    val shakeToOpen: WalletSettingBooleanValue? = null,

    @SerialName("TAP_IN")
    val tapIn: Int? = null,
    @SerialName("TAP_OUT")
    val tapOut: Int? = null,

    @SerialName("WALLET_SETTING_FOR_CREDENTIAL_KEY")
    val walletSettingForCredentialKey: Long? = null
)
