/*
 * Holds a settings object that kotlinx.serialization decodes from JSON, with each upper-case key
 * mapped onto a property through its SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the input decodes to null instead of
 * failing, and an explicit JSON null is accepted because each type is nullable.
 */
@Serializable
data class AppWalletDefaultSettingResponse(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ADD_UNIVERSAL_CREDENTIAL_TO_WALLET")
    val addUniversalCredentialToWallet: WalletSettingBooleanValue? = null,
    @SerialName("AUTO_START_WALLET_NEAR_SENSOR")
    val autoStartWalletNearSensor: WalletSettingBooleanValue? = null,
    @SerialName("LEASHING_POWER")
    val leashingPower: LeashingPowerDevice? = null,
    @SerialName("ST_WALLET_DEFAULT_SETTING")
    val stWalletDefaultSetting: Boolean? = null,
    @SerialName("SWDK_CONFIGURATION")
    val swdkConfiguration: Array<WalletSettingSwdkConfigurationInfoDto>? = null
)
