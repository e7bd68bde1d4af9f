/*
 * Shows a fingerprint dialog through FingerprintManagerCompat for one FragmentActivity. The
 * constructor registers a lifecycle observer that dismisses any open dialog on the first ON_PAUSE
 * and then removes itself, so later pauses do nothing. verify builds a fresh FingerprintDialog
 * only when hardware is present and a fingerprint is enrolled, and cancel dismisses the current
 * dialog while allowing state loss.
 */
package com.beldeto.swdk.infrastructure.biometric

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.beldeto.swdk.infrastructure.biometric.dialog.FingerprintDialog

class BiometricManager(private val activity: FragmentActivity) {

    private val fingerprint by lazy { FingerprintManagerCompat.from(activity) }
    private var dialog: FingerprintDialog? = null


    init {
        val lifecycleOwner = activity
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        dialog?.dismiss()
                        lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }

        })
    }

    fun canShowFingerprint(): Boolean {
        return fingerprint.isHardwareDetected && fingerprint.hasEnrolledFingerprints()
    }


    fun verify(
        message: String,
        onSuccess: () -> Unit,
        onFailed: (String) -> Unit,
    ) {
        // When fingerprint cannot be shown, verify returns without calling either callback.
        if (!canShowFingerprint()) return

        dialog = FingerprintDialog(activity.supportFragmentManager)
        dialog?.show(
            fingerprint = fingerprint,
            title = "Safetrust Authentication",
            subtitle = message,
            onSuccess = onSuccess,
            onFailed = {
                onFailed("Auth failed")
            },
        )
    }

    fun cancel() {
        dialog?.dismissAllowingStateLoss()
    }
}
