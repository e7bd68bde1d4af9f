/*
 * Holds one wallet credential setting decoded with kotlinx.serialization, mapping each upper snake
 * case JSON key to a camel-case property.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a response that omits any of these keys still decodes, and
 * the missing setting reads as null instead of failing.
 */
@Serializable
data class AppWalletCredentialSettingResponse(
    @SerialName("ACCESS_FEEDBACK")
    val accessFeedback: WalletSettingAccessFeedback? = null,
    @SerialName("ANTI_PASSBACK")
    val antiPassback: WalletSettingAntiPassback? = null,
    @SerialName("AUTO_AUTHENTICATE")
    val autoAuthenticate: AutoAuthenicateDevice? = null,
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,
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
