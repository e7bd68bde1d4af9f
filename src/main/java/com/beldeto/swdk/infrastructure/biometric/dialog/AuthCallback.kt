/*
 * Receives outcomes of a fingerprint authentication attempt, with text for errors and help.
 */
package com.beldeto.swdk.infrastructure.biometric.dialog

interface AuthCallback {
    fun onError(msg: String)

    fun onHelp(msg: String)

    fun onSuccess()

    fun onFailed()
}
