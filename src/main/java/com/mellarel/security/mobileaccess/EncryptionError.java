package com.mellarel.security.mobileaccess;

/**
 * Extends Error, so catch (Exception) does not catch it, and callers must catch EncryptionError
 * explicitly. Each subclass reports a fixed code through stringValue.
 */
public abstract class EncryptionError extends Error implements StringValueConvertible {
    /**
     * The constructors are package-private, so only types in this package can subclass it.
     */
    EncryptionError() {
        super();
    }

    EncryptionError(String message) {
        super(message);
    }

    EncryptionError(String message, Throwable throwable) {
        super(message, throwable);
    }

    EncryptionError(Throwable throwable) {
        super(throwable);
    }

    /**
     * An error occurred while creating a new key pair to be stored in the iOS key chain or Android key store.
     */
    public static class KeyCreationError extends EncryptionError {
        public KeyCreationError(String message, Throwable throwable) {
            super(message, throwable);
        }

        /**
         * These codes are what stringValue exposes. Keep them fixed and distinct across subclasses
         * so callers can tell the errors apart.
         */
        @Override
        public String stringValue() {
            return "keyCreationError";
        }
    }

    /**
     * An error occurred while de-serializing a given public key.
     */
    public static class DeserializationError extends EncryptionError {
        public DeserializationError(String message) {
            super(message);
        }

        @Override
        public String stringValue() {
            return "deserializationError";
        }
    }

    /**
     * An error occurred during verification of an ECDSA signature.
     */
    public static class SignatureVerificationError extends EncryptionError {
        public SignatureVerificationError(String message) {
            super(message);
        }

        @Override
        public String stringValue() {
            return "signatureVerificationError";
        }
    }

    /**
     * An unexpected encryption error occured.
     */
    public static class Unexpected extends EncryptionError {
        /**
         * Wraps an unforeseen cause. The message-only constructor is for cases where no cause
         * exists.
         */
        public Unexpected(Throwable throwable) {
            super(throwable);
        }

        public Unexpected(String message) {
            super(message);
        }

        @Override
        public String stringValue() {
            return "unexpected";
        }
    }

    /** An error occurred while trying to get an item from the key store or key chain
     */
    public static class GetKeyFailure extends EncryptionError {
        public GetKeyFailure(String message, Throwable throwable) {
            super(message, throwable);
        }

        @Override
        public String stringValue() {
            return "getKeyFailure";
        }
    }

    /** An error occurred while trying to delete an item from the key store or key chain
     */
    public static class DeleteKeyFailure extends EncryptionError {
        public DeleteKeyFailure(Throwable throwable) {
            super(throwable);
        }

        @Override
        public String stringValue() {
            return "deleteKeyFailure";
        }
    }

    /**
     * An error occurred while trying to add an item to the key store or key chain
     */
    public static class AddKeyFailure extends EncryptionError {
        public AddKeyFailure(Throwable throwable) {
            super(throwable);
        }

        @Override
        public String stringValue() {
            return "addKeyFailure";
        }
    }
}
