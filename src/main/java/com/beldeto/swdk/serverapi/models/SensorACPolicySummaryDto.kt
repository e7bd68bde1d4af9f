/*
 * Holds a policy summary's name and access policy setting key for kotlinx serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so input missing either key still decodes.
 */
@Serializable
data class SensorACPolicySummaryDto(
    @SerialName("NAME") val name: String? = null,
    @SerialName("ACCESS_POLICY_SETTING_KEY") val accessPolicySettingKey: Long? = null
)
