/*
 * Exception carrying an ErrorCodeV2, an account id and text; description takes the wrapped
 * exception's message first, then the given text, then the code's name.
 */
package com.beldeto.swdk.auth.v2.entities.converted

class ErrorDetailV2(
    private val inner: Exception? = null,
    val errorCode: ErrorCodeV2 = ErrorCodeV2.UnHandle,
    errorMessage: String = "",
    val accountId: String = "",
    message: String = "",
    logMsg: String = "",
) : Exception() {
    /** Callers give the text as errorMessage, message or logMsg. */
    private val errorMessage = errorMessage.ifEmpty { message.ifEmpty { logMsg } }

    var tag: String? = ""

    var code: String = errorCode.value.toString()

    val description: String get() = if (inner != null) inner.message ?: "" else if (errorMessage.isEmpty()) errorCode.name else errorMessage

    override fun toString(): String {
        // Example: errorCode Fail, accountId "a1", no text gives "2 - Fail - a1 - Fail".
        val s = "$code - ${errorCode.name} - $accountId - $description"
        return if (!tag.isNullOrEmpty()) "$tag: $s" else s
    }
}
