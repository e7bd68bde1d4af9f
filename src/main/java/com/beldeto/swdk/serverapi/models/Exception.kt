/*
 * Mirrors the fields of a thrown error, such as its message, cause, stack trace and suppressed
 * errors, in a serializable shape.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, and the JSON keys localizedMessage and stackTrace map to the
 * lowercase-named properties.
 */
@Serializable
data class Exception(
    val cause: Throwable? = null,
    @SerialName("localizedMessage")
    val localizedmessage: String? = null,
    val message: String? = null,
    @SerialName("stackTrace")
    val stacktrace: Array<StackTraceElement>? = null,
    val suppressed: Array<Throwable>? = null
)
