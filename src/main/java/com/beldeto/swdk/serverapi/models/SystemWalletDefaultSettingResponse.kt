/*
 * Holds a wallet's default settings as decoded from a server JSON response, mapping upper
 * snake-case keys onto Kotlin properties and nesting further types for boolean settings,
 * companies, leashing power and configuration entries.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON decodes to null instead of
 * failing, and callers must null-check each field before use.
 */
@Serializable
data class SystemWalletDefaultSettingResponse(
    @kotlinx.serialization.SerialName("NAME")
    val name: String? = null,

    @kotlinx.serialization.SerialName("ADD_UNIVERSAL_CREDENTIAL_TO_WALLET")
    val addUniversalCredentialToWallet: WalletSettingBooleanValueRes? = null,

    @kotlinx.serialization.SerialName("AUTO_START_WALLET_NEAR_SENSOR")
    val autoStartWalletNearSensor: WalletSettingBooleanValueRes? = null,

    @kotlinx.serialization.SerialName("COMPANIES")
    val companies: Array<WalletSettingCompanyInfoDto>? = null,

    @kotlinx.serialization.SerialName("LEASHING_POWER")
    val leashingPower: LeashingPowerDeviceRes? = null,

    @kotlinx.serialization.SerialName("ST_WALLET_DEFAULT_SETTING")
    val stWalletDefaultSetting: Boolean? = null,

    @kotlinx.serialization.SerialName("SWDK_CONFIGURATION")
    val swdkConfiguration: Array<WalletSettingSwdkConfigurationInfoDto>? = null,

    @kotlinx.serialization.SerialName("WALLET_DEFAULT_SETTING_KEY")
    val walletDefaultSettingKey: Long? = null,
) {

}
