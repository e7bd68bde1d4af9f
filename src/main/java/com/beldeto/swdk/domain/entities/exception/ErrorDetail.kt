/*
 * Wraps an application error as an Exception with an error code, optional server code, account id
 * and properties; message, description and toString build readable text from the given message,
 * the inner exception or the code.
 */
package com.beldeto.swdk.domain.entities.exception

import com.beldeto.swdk.domain.entities.app.AppEventProperties
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode

class ErrorDetail(
    val innerException: Exception? = null,
    val errorCode: ErrorCode = ErrorCode.Unhandle,
    val serverErrorCode: String? = null,
    message: String = "",
    val accountId: String = "",
    val properties: AppEventProperties? = null
) : Exception() {

    /**
     * The constructor's message parameter is not a property, so it is kept here for the overridden
     * getters.
     */
    private val errorMessage = message

    var tag: String? = ""

    /**
     * An empty message falls back to super.message, then the inner exception's message, then
     * "Unknown error".
     */
    override val message: String?
        get() = if (errorMessage.isEmpty()) {
            (super.message ?: innerException?.message) ?: "Unknown error"
        } else {
            errorMessage
        }

    // First five lines of the inner stack trace, otherwise the message or the error code name
    val description = when {
        innerException != null -> {
            val stackTraceLimited = innerException.stackTraceToString()
                .split("\n")
                .take(5)
                .joinToString("\n")

            stackTraceLimited
        }
        else -> errorMessage.ifEmpty { errorCode.name }
    }

    override fun toString(): String {
        // Produces "value - name - accountId - description"; a non-empty tag such as "Sync" adds
        // the prefix "Sync: ".
        val str = "${errorCode.value} - ${errorCode.name} - $accountId - ${description}"
        return if (!tag.isNullOrEmpty()) {
            "$tag: $str"
        } else {
            str
        }
    }
}
