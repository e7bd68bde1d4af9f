/*
 * Checked errors for failed token requests: four kinds, each fixing its own message, with causes
 * kept for the network and unexpected kinds.
 */
package com.mellarel.security.mobileaccess;

/** Why no token could be had for a credential. */
public abstract class AuthenticationTokenError extends Exception {
    AuthenticationTokenError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class CredentialNotFound extends AuthenticationTokenError {
        CredentialNotFound() {
            super("The cloud does not know the credential", null);
        }
    }

    public static class NetworkError extends AuthenticationTokenError {
        NetworkError(Throwable cause) {
            super("Network error", cause);
        }
    }

    public static class Cancelled extends AuthenticationTokenError {
        Cancelled() {
            super("Cancelled", null);
        }
    }

    public static class Unexpected extends AuthenticationTokenError {
        Unexpected(Throwable cause) {
            // The message is copied from the cause, so the cause must be non-null; its message may
            // itself be null.
            super(cause.getMessage(), cause);
        }
    }
}
