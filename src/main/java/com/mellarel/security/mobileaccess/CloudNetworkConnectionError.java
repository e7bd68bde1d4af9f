/*
 * Checked errors for cloud calls about one credential; the base is abstract, so callers catch one
 * of five kinds. The types are public but their constructors package-private, so only this package
 * creates them.
 */
package com.mellarel.security.mobileaccess;

/** Why a call to the cloud for a credential failed. */
public abstract class CloudNetworkConnectionError extends Exception {
    CloudNetworkConnectionError(String message) {
        super(message);
    }

    CloudNetworkConnectionError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class MobileCredentialNotFound extends CloudNetworkConnectionError {
        MobileCredentialNotFound() {
            super("The cloud does not know the mobile credential");
        }
    }

    public static class NetworkFailure extends CloudNetworkConnectionError {
        /**
         * Keeps the underlying failure as its cause.
         */
        NetworkFailure(Throwable cause) {
            super("Network failure", cause);
        }
    }

    public static class UnexpectedStatusCode extends CloudNetworkConnectionError {
        /**
         * Kept as a number so callers can branch on it; the message embeds it too, for example 503
         * yields Unexpected HTTP status code 503.
         */
        private final int mStatusCode;

        UnexpectedStatusCode(int statusCode) {
            super("Unexpected HTTP status code " + statusCode);
            mStatusCode = statusCode;
        }

        public int getStatusCode() {
            return mStatusCode;
        }
    }

    public static class AuthenticationCancelled extends CloudNetworkConnectionError {
        AuthenticationCancelled() {
            super("Authentication cancelled");
        }
    }

    public static class NotificationsUnavailable extends CloudNetworkConnectionError {
        NotificationsUnavailable() {
            super("Notifications are not available for the credential");
        }
    }
}
