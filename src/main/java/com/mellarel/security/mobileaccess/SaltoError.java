/*
 * Salto failures as unchecked Errors, each subclass returning a fixed stringValue code.
 * DeleteKeyFailure copies its cause's message and keeps the cause, so it needs a non-null cause.
 * LockNotAvailable carries only a message and no cause.
 */
package com.mellarel.security.mobileaccess;

public abstract class SaltoError extends Error implements StringValueConvertible {
    SaltoError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class DeleteKeyFailure extends SaltoError {
        DeleteKeyFailure(Throwable cause) {
            super(cause.getMessage(), cause);
        }

        @Override
        public String stringValue() {
            return "deleteKeyFailure";
        }
    }

    public static class LockNotAvailable extends SaltoError {
        LockNotAvailable(String message) {
            super(message, null);
        }

        @Override
        public String stringValue() {
            return "lockNotAvailable";
        }
    }
}
