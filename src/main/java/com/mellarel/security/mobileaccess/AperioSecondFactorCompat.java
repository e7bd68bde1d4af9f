/*
 * Shows the system biometric prompt for an Aperio second factor. When the device cannot verify
 * with the allowed authenticators, it reports NOT_SUPPORTED and shows nothing.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

/** Shows the system's biometric prompt when the device can verify with the given authenticators. */
class AperioSecondFactorCompat implements AperioSecondFactor {
    private final Context mContext;

    AperioSecondFactorCompat(Context context) {
        mContext = context;
    }

    @Override
    public AuthenticatorStatus authenticate(int allowedAuthenticators, AperioBiometricUiHostActivity activity,
                                            BiometricPrompt.AuthenticationCallback callback) {
        if (BiometricManager.from(mContext).canAuthenticate(allowedAuthenticators) != BiometricManager.BIOMETRIC_SUCCESS) {
            return AuthenticatorStatus.NOT_SUPPORTED;
        }
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(mContext.getString(R.string.ggl_aperio_2fa_title))
                .setDescription(mContext.getString(R.string.ggl_aperio_2fa_description))
                .setAllowedAuthenticators(allowedAuthenticators);
        // The androidx prompt requires a negative button unless device credential is allowed, and
        // rejects one when it is. So BIOMETRIC_STRONG alone gets Cancel, while BIOMETRIC_STRONG |
        // DEVICE_CREDENTIAL gets none.
        if ((allowedAuthenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) == 0) {
            builder.setNegativeButtonText(mContext.getString(android.R.string.cancel));
        }
        // Callback methods run on the main thread through the context's main executor.
        new BiometricPrompt(activity, mContext.getMainExecutor(), callback).authenticate(builder.build());
        return AuthenticatorStatus.STARTED;
    }
}
