/*
 * Sealed status type: unlock flag defaulting to false, error with a required code and optional
 * message, or optional progress text.
 */
package com.dallanex.nfcsdk.models

sealed class KSNfcStatus {
    data class UnlockStatus(
        val status: Boolean = false
    ) : KSNfcStatus()
    data class Error(
        val errorCode: Int,
        val errorMessage: String? = null
    ) : KSNfcStatus()

    data class CommandProgress(
        val message: String? = null
    ) : KSNfcStatus()

}
