/*
 * Serializable record of an optional command time and command type, written under the keys
 * COMMAND_TIME and COMMAND_TYPE.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.MaximumCommandDataSize")
data class MaximumCommandDataSize(
    @SerialName("COMMAND_TIME")
    val commandTime: Long? = null,
    @SerialName("COMMAND_TYPE")
    val commandType: String? = null
)
