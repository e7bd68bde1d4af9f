package com.mellarel.security.mobileaccess;

/** The reader wants a second factor that this attempt could not give. */
abstract class SecondFactorError extends Exception {
    static class FidoSecondFactorRequired extends SecondFactorError {
    }

    static class SecureAuthenticatorRequired extends SecondFactorError {
    }
}
