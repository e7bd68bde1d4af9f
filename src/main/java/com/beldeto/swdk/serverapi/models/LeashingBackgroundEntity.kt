/*
 * Holds one record linking a background UUID, a leashing UUID and two config keys, read from
 * upper-case JSON names via kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a payload that omits a key still decodes and leaves that
 * property null.
 */
@Serializable
data class LeashingBackgroundEntity (
    @SerialName("BACKGROUND_UUID")
    val backgroundUuid: String? = null,
    @SerialName("LEASHING_CONFIG_KEY")
    val leashingConfigKey: Long? = null,
    @SerialName("LEASHING_UUID")
    val leashingUuid: String? = null,
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null
)
