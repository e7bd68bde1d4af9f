/*
 * Holds one credential's wallet settings as a kotlinx.serialization data class, mapping each
 * property to an upper-snake-case JSON key through SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding accepts missing keys, and an empty
 * JSON object decodes to an instance whose fields are all null.
 */
@Serializable
data class BuildingSystemWalletCredentialSettingDto(
    @SerialName("ACCESS_FEEDBACK")
    val accessFeedback: WalletSettingAccessFeedback? = null,
    @SerialName("ADD_TO_APPLE_WALLET")
    val addToAppleWallet: WalletSettingBooleanValue? = null,
    @SerialName("ANTI_PASSBACK")
    val antiPassback: WalletSettingAntiPassback? = null,
    @SerialName("AUTO_AUTHENTICATE")
    val autoAuthenticate: AutoAuthenicateDevice? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("SHAKE_TO_OPEN")
    val shakeToOpen: WalletSettingBooleanValue? = null,
    @SerialName("TAP_IN")
    val tapIn: Int? = null,
    @SerialName("TAP_OUT")
    val tapOut: Int? = null,
    @SerialName("WALLET_SETTING_FOR_CREDENTIAL_KEY")
    val walletSettingForCredentialKey: Long? = null
)
