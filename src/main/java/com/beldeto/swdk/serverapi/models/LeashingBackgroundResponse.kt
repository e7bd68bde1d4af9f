package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the response for leashing background configuration.
 *
 * @property backgroundUuid Unique identifier for the background configuration.
 * @property leashingConfigKey Leashing configuration key.
 * @property leashingUuid Unique identifier for the leashing configuration.
 * @property swdkConfigKey SWDK configuration key.
 */
@Serializable
data class LeashingBackgroundResponse(
    @SerialName("BACKGROUND_UUID")
    val backgroundUuid: String? = null,
    @SerialName("LEASHING_CONFIG_KEY")
    val leashingConfigKey: Long? = null,
    @SerialName("LEASHING_UUID")
    val leashingUuid: String? = null,
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null
)
