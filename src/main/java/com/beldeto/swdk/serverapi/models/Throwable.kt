/*
 * Serializable model of an exception record; cause and suppressed reuse this same class, so nested
 * exception chains decode recursively.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that omits any key still decodes.
 */
@Serializable
data class Throwable(
    val cause: Throwable? = null,
    @SerialName("localizedMessage")
    val localizedmessage: String? = null,
    val message: String? = null,
    @SerialName("stackTrace")
    val stacktrace: Array<StackTraceElement>? = null,
    val suppressed: Array<Throwable>? = null
)
