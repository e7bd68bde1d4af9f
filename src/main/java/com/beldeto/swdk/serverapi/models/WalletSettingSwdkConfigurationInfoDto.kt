/*
 * Carries a configuration key and SWDK name under upper-case serialized names; missing fields
 * default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingSwdkConfigurationInfoDto(

    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,

    @SerialName("SWDK_NAME")
    val swdkName: String? = null,

)
