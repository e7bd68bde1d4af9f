/*
 * Unchecked TOTP failures that wrap a cause and report a fixed identifier through stringValue,
 * whatever the cause's message says. TotpService throws DeleteSecretFailure when removing a secret
 * fails. It publishes GetSecretFailure when reading the secrets fails.
 */
package com.mellarel.security.mobileaccess;

public abstract class TotpError extends Error implements StringValueConvertible {
    TotpError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class DeleteSecretFailure extends TotpError {
        DeleteSecretFailure(Throwable cause) {
            super(cause.getMessage(), cause);
        }

        @Override
        public String stringValue() {
            return "deleteSecretFailure";
        }
    }

    public static class GetSecretFailure extends TotpError {
        GetSecretFailure(Throwable cause) {
            super(cause.getMessage(), cause);
        }

        @Override
        public String stringValue() {
            return "getSecretFailure";
        }
    }
}
