/*
 * Decodes the server's wallet default setting payload, mapping its upper-case JSON keys onto
 * Kotlin properties, with nested setting objects and an enabled or disabled state.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the payload leaves that
 * property null instead of failing decoding.
 */
@Serializable
data class WalletDefaultSettingResponse (
    @SerialName("NAME") val name: String? = null,
    @SerialName("ADD_UNIVERSAL_CREDENTIAL_TO_WALLET") val addUniversalCredentialToWallet: WalletSettingBooleanValueRes? = null,
    @SerialName("AUTO_START_WALLET_NEAR_SENSOR") val autoStartWalletNearSensor: WalletSettingBooleanValueRes? = null,
    @SerialName("LEASHING_POWER") val leashingPower: LeashingPowerDeviceRes? = null,
    @SerialName("STATE") val state: State? = null,
    @SerialName("ST_WALLET_DEFAULT_SETTING") val stWalletDefaultSetting: Boolean? = null,
    @SerialName("SWDK_CONFIGURATION") val swdkConfiguration: Array<WalletSettingSwdkConfigurationInfoDto>? = null,
    @SerialName("WALLET_DEFAULT_SETTING_KEY") val walletDefaultSettingKey: Long? = null
) {
    /**
     * Decoding matches the JSON text against the SerialName strings, while value repeats that same
     * text as a plain string.
     */
    @Serializable
    enum class State(val value: String) {
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED");

    }
}
