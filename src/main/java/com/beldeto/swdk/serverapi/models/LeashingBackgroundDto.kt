/*
 * Serializable record linking a background UUID and a leashing UUID with two numeric config keys,
 * each under an upper-case JSON name.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload that lacks any of these keys still decodes.
 */
@Serializable
data class LeashingBackgroundDto(
    @SerialName("BACKGROUND_UUID")
    val backgroundUuid: String? = null,
    @SerialName("LEASHING_CONFIG_KEY")
    val leashingConfigKey: Long? = null,
    @SerialName("LEASHING_UUID")
    val leashingUuid: String? = null,
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,
)
