/*
 * Failures raised when a shared-credential update cannot be stored, split into add, delete and
 * unexpected cases. The base extends Error, so every case is unchecked. Most subclasses wrap a
 * cause and copy its message; the message-only add variant has a null cause.
 */
package com.mellarel.security.mobileaccess;

/** A shared-credential update that could not be stored. */
public abstract class SharedCredentialUpdateError extends Error {
    SharedCredentialUpdateError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class AddSharedCredentialFailed extends SharedCredentialUpdateError {
        AddSharedCredentialFailed(String message) {
            super(message, null);
        }

        AddSharedCredentialFailed(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }

    public static class DeleteSharedCredentialFailed extends SharedCredentialUpdateError {
        DeleteSharedCredentialFailed(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }

    public static class Unexpected extends SharedCredentialUpdateError {
        Unexpected(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
