package com.mellarel.security.mobileaccess;

import androidx.biometric.BiometricPrompt;

/** Asks the user to verify (biometrics or device credential) before an Aperio lock opens. */
interface AperioSecondFactor {
    enum AuthenticatorStatus {
        STARTED,
        NOT_SUPPORTED
    }

    AuthenticatorStatus authenticate(int allowedAuthenticators, AperioBiometricUiHostActivity activity,
                                     BiometricPrompt.AuthenticationCallback callback);
}
