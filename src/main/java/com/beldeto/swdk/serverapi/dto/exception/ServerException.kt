/*
 * Wraps a server error code, an HTTP status defaulting to 500 and optional request context into a
 * throwable data class.
 */
package com.beldeto.swdk.serverapi.dto.exception

import com.beldeto.swdk.serverapi.dto.app.AppEventProperties
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode

data class ServerException(
    val code: ServerErrorCode = ServerErrorCode.ERROR_SERVER_UNHANDLED,
    val httpCode: Int = 500,
    val accountId: String? = null,
    val userId: String? = null,
    val properties: AppEventProperties? = null,
    val url: String? = null,
    val requestBody: String? = null,
) : Exception() {
    /**
     * The message is taken from the error code.
     */
    override val message: String
        get() = code.message
}
