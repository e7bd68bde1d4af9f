/*
 * Adapts FingerprintManagerCompat authentication callbacks onto an AuthCallback listener.
 * startListening stores the listener, creates a fresh CancellationSignal and begins a scan, and
 * stopListening cancels that scan. The selfCancelled flag is shared between stopListening and
 * onAuthenticationError, so the cancel error caused by a local cancel is hidden from the listener.
 */
package com.beldeto.swdk.infrastructure.biometric.dialog

import android.hardware.fingerprint.FingerprintManager
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

class FingerPrintController(
    private val fingerprintManager: FingerprintManagerCompat
) : FingerprintManagerCompat.AuthenticationCallback() {

    private var listener: AuthCallback? = null
    private var cancellationSignal: CancellationSignal? = null
    private var selfCancelled = false

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        super.onAuthenticationError(errMsgId, errString)
        // A cancel error after stopListening is expected, so the listener is not told; cancel
        // errors from other sources still pass through.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED && selfCancelled) return
        listener?.onError(errString.toString())
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        listener?.onFailed()
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        super.onAuthenticationHelp(helpMsgId, helpString)
        listener?.onHelp(helpString.toString())
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        listener?.onSuccess()
    }

    fun startListening(
        listener: AuthCallback? = null,
        cryptoObject: FingerprintManagerCompat.CryptoObject
    ): Boolean {
        this.listener = listener
        cancellationSignal = CancellationSignal()
        // Reset so that a new scan reports cancel errors again until stopListening is called.
        selfCancelled = false
        fingerprintManager.authenticate(
            cryptoObject,
            0,
            cancellationSignal!!,
            this,
            null
        )
        return true
    }

    fun stopListening() {
        cancellationSignal?.let {
            // The flag is set before cancel so the error callback that the cancel triggers is
            // already suppressed.
            selfCancelled = true
            it.cancel()
            cancellationSignal = null
        }
    }
}
