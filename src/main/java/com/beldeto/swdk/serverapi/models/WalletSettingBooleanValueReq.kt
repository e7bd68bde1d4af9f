package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null enable equals the default, so JSON omits it unless encodeDefaults.
 */
@Serializable
data class WalletSettingBooleanValueReq(
    @SerialName(value = "ENABLE")
    val enable: Boolean? = null,
)
