/*
 * Checked exceptions that say why a reader connection ended; the base keeps an optional cause, and
 * only the connection-setup variant passes one on.
 */
package com.mellarel.security.mobileaccess;

/** Why a reader connection ended early. */
abstract class DisconnectError extends Exception {
    DisconnectError() {
        super();
    }

    DisconnectError(Throwable cause) {
        super(cause);
    }

    static class RemoteClose extends DisconnectError {
    }

    static class ErrorEstablishingConnection extends DisconnectError {
        ErrorEstablishingConnection(Throwable cause) {
            super(cause);
        }
    }
}
