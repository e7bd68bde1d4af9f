/*
 * Serializable record holding response help text, a command session id and a timestamp under
 * upper-case JSON names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON lacking any of these keys still decodes.
 */
@Serializable
data class SensorControlCommandResponse(
    @SerialName("COMMAND_RESPONSE_HELP") val commandResponseHelp: String? = null,
    @SerialName("COMMAND_SESSION_ID") val commandSessionId: Int? = null,
    @SerialName("TIMESTAMP") val timestamp: Long? = null
)
