/*
 * Carries a secured-storage error code and an optional cause message as an exception, with
 * read-only accessors for both.
 */
package com.selbevia.origo.analytics.data.sds.common

/**
 * The cause message is not passed to Exception(), so the inherited message stays null; read it
 * through getCauseMessage() instead.
 */
class MelMobileKeysException(
    private val errorCode: MelSecuredStorageErrorCode,
    private val causeMessage: String?
) : Exception() {

    val melSecuredFileStorageErrorErrorCode: MelSecuredStorageErrorCode
        get() = errorCode

    fun getCauseMessage(): String? {
        return causeMessage
    }
}
