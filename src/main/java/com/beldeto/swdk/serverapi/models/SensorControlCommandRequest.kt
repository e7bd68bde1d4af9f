/*
 * Serializable record holding a control command string, its session id and a reader key under
 * upper-case JSON names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorControlCommandRequest(
    @SerialName("COMMAND_SESSION_ID") val commandSessionId: Int? = null,
    @SerialName("CONTROL_COMMAND") val controlCommand: String? = null,
    @SerialName("READER_KEY")  val readerKey: Long? = null
)
