/*
 * Serializable holder of wallet default settings that maps each Kotlin property to an upper-case
 * serial name through kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so callers can set any subset of settings;
 * whether nulls are encoded depends on the serialization format's configuration.
 */
@Serializable
data class WalletDefaultSettingRequest(
    @SerialName("NAME") val name: String? = null,

    @SerialName("ADD_UNIVERSAL_CREDENTIAL_TO_WALLET") val addUniversalCredentialToWallet: WalletSettingBooleanValueReq? = null,

    @SerialName("AUTO_START_WALLET_NEAR_SENSOR") val autoStartWalletNearSensor: WalletSettingBooleanValueReq? = null,

    @SerialName("LEASHING_POWER") val leashingPower: LeashingPowerDeviceReq? = null,

    @SerialName("ST_WALLET_DEFAULT_SETTING") val stWalletDefaultSetting: Boolean? = null,

    @SerialName("SWDK_CONFIGURATION") val swdkConfiguration: Array<WalletSettingSwdkConfigurationInfoDto>? = null,
)
