/*
 * Carries a keyed action's millisecond time and integer value; each field defaults to null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionCommonModel(
    @SerialName("KEY") val key: Int? = null,
    @SerialName("TIME_MS") val timeMs: Long? = null,
    @SerialName("VALUE") val value: Int? = null
)
