/*
 * Crash log entry whose optional level and message serialize under the names LEVEL and MSG.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CrashLogModel(
    @SerialName("LEVEL")
    val level: String? = null,

    @SerialName("MSG")
    val msg: String? = null,

    )
