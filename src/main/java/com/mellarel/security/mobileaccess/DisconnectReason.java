/*
 * Payload of a disconnect. Each variant holds the connection that ended. Ok adds the
 * authentication result, Error adds the throwable, and Disabled adds nothing. Callers tell the
 * cases apart by subclass type.
 */
package com.mellarel.security.mobileaccess;

/** Given with the connection manager's Disconnect event. */
abstract class DisconnectReason {
    /**
     * Set by every variant through the base constructor.
     */
    final BluetoothConnection connection;

    DisconnectReason(BluetoothConnection connection) {
        this.connection = connection;
    }

    static class Ok extends DisconnectReason {
        final AuthenticationResult authenticationResult;

        Ok(AuthenticationResult authenticationResult, BluetoothConnection connection) {
            super(connection);
            this.authenticationResult = authenticationResult;
        }
    }

    static class Error extends DisconnectReason {
        final Throwable error;

        Error(Throwable error, BluetoothConnection connection) {
            super(connection);
            this.error = error;
        }
    }

    static class Disabled extends DisconnectReason {
        Disabled(BluetoothConnection connection) {
            super(connection);
        }
    }
}
