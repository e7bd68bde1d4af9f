/*
 * Holds one command's time and type, read from the COMMAND_TIME and COMMAND_TYPE keys; a missing
 * key leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommandStatisticDto(
    @SerialName("COMMAND_TIME")
    val commandTime: Long? = null,
    @SerialName("COMMAND_TYPE")
    val commandType: String? = null,
)
