/*
 * Implements IBioAdapter with the androidx BiometricPrompt. verifyBiometric first checks support,
 * then needs AndroidComponents.currentActivity to be a FragmentActivity, and only then shows a
 * prompt whose callbacks all report through onResult. A null ErrorDetail means success. The last
 * prompt built is kept in currentBiometricPrompt so that cancel can stop it.
 */
package com.beldeto.swdk.infrastructure.biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.utils.AndroidComponents

class BioAdapterImpl(private val context: BaseContext) :
    IBioAdapter {

    private var currentBiometricPrompt: BiometricPrompt? = null

    override fun isSupportBiometric(): Boolean {
        val biometricManager = BiometricManager.from(
            context.applicationContext?.applicationContext ?: return false
        )
        // Strong or weak biometrics are accepted. Any other status, such as no hardware or nothing
        // enrolled, returns false, as does a missing application context.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
                BiometricManager.BIOMETRIC_SUCCESS
    }

    override fun verifyBiometric(
        title: String,
        description: String,
        cancelText: String,
        onBioNotSupport: () -> Unit,
        onNotSetup: () -> Unit,
        onResult: (ErrorDetail?) -> Unit
    ) {
        if (!isSupportBiometric()) {
            onBioNotSupport()
            return
        }
        // A BiometricPrompt must be attached to a FragmentActivity. A missing or non-fragment
        // activity is therefore reported the same way as unsupported hardware.
        val activity = AndroidComponents.currentActivity as? FragmentActivity
        if (activity == null) {
            onBioNotSupport()
            return
        }
        currentBiometricPrompt =
            BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // The negative (cancel) button maps to PasscodeCancelled and every other
                        // error code maps to Fail. The platform's error text is appended to the
                        // message.
                        val errorCode =
                            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) ErrorCode.PasscodeCancelled
                            else ErrorCode.Fail
                        onResult(
                            ErrorDetail(
                                message = "Verify biometric failed: $errString",
                                errorCode = errorCode
                            )
                        )
                    }

                    // This fires for each rejected attempt while the prompt stays open. onResult
                    // can therefore receive Fail several times before a final success or error.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        onResult(
                            ErrorDetail(
                                message = "Verify biometric failed",
                                errorCode = ErrorCode.Fail
                            )
                        )
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        onResult(null)
                    }
                })

        // The builder requires negative button text here because the device credential is not
        // among the allowed authenticators.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(description)
            .setNegativeButtonText(cancelText)
            .build()

        currentBiometricPrompt?.authenticate(promptInfo)
    }

    override fun cancel() {
        currentBiometricPrompt?.cancelAuthentication()
    }
}
