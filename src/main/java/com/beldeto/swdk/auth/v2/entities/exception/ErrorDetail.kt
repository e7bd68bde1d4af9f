/*
 * Wraps an error code, an optional cause, a message and an account id in an exception whose text
 * form joins these fields, with an optional tag in front.
 */
package com.beldeto.swdk.auth.v2.entities.exception

import com.beldeto.swdk.auth.v2.entities.enums.ErrorCode

class ErrorDetail(
    val innerException: Exception? = null,
    val errorCode: ErrorCode = ErrorCode.Unhandle,
    private val errorMessage: String = "",
    val accountId: String = ""
) : Exception() {

    /**
     * Uses the inner exception's message first (empty if it has none), then the explicit message,
     * then the error code's name.
     */
    val description: String
        get() {
            return if (innerException != null) {
                innerException.message ?: ""
            } else {
                if (errorMessage.isEmpty()) {
                    errorCode.name
                } else {
                    errorMessage
                }
            }
        }

    /**
     * Starts as the enum ordinal in text form; reassigning it does not change errorCode.
     */
    var code = errorCode.ordinal.toString()

    var tag: String? = ""

    /**
     * Gives "code - name - accountId - description", with "tag: " in front only when tag is
     * neither null nor empty.
     */
    override fun toString(): String {
        val str = "$code - ${errorCode.name} - $accountId - $description"
        return if (tag.isNullOrEmpty()) {
            str
        } else {
            "$tag: $str"
        }
    }
}
