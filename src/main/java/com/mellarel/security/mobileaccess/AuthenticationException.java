/*
 * Checked exception family for failed reader authentications: the base is abstract, so only one of
 * its nested kinds can be thrown, and callers must catch or declare it. Every nested kind adds no
 * fields and offers the same three constructors as the base, so a handler tells failures apart
 * only by the exception's class. Catching the base catches all of them.
 */
package com.mellarel.security.mobileaccess;

/** Why an authentication with a reader failed. */
abstract class AuthenticationException extends Exception {
    /**
     * Leaves both message and cause null.
     */
    AuthenticationException() {
        super();
    }

    /**
     * Sets only the message; the cause stays null until initCause is called.
     */
    AuthenticationException(String message) {
        super(message);
    }

    /**
     * Per Throwable, the message becomes the cause's toString(), or null if the cause is null.
     */
    AuthenticationException(Throwable cause) {
        super(cause);
    }

    /**
     * Each nested kind below mirrors the base's constructors one for one and calls through to them
     * unchanged.
     */
    static class CouldNotFindUserId extends AuthenticationException {
        CouldNotFindUserId() {
            super();
        }

        CouldNotFindUserId(String message) {
            super(message);
        }

        CouldNotFindUserId(Throwable cause) {
            super(cause);
        }
    }

    /**
     * No subclass relationship links these kinds to one another; each extends the base directly,
     * so catch order among them does not matter.
     */
    static class CredentialNotFound extends AuthenticationException {
        CredentialNotFound() {
            super();
        }

        CredentialNotFound(String message) {
            super(message);
        }

        CredentialNotFound(Throwable cause) {
            super(cause);
        }
    }

    static class DeviceCommunicationError extends AuthenticationException {
        DeviceCommunicationError() {
            super();
        }

        DeviceCommunicationError(String message) {
            super(message);
        }

        DeviceCommunicationError(Throwable cause) {
            super(cause);
        }
    }

    static class ErrorAfterSendingUserId extends AuthenticationException {
        ErrorAfterSendingUserId() {
            super();
        }

        ErrorAfterSendingUserId(String message) {
            super(message);
        }

        ErrorAfterSendingUserId(Throwable cause) {
            super(cause);
        }
    }

    static class ErrorWaitingForAccessDecision extends AuthenticationException {
        ErrorWaitingForAccessDecision() {
            super();
        }

        ErrorWaitingForAccessDecision(String message) {
            super(message);
        }

        ErrorWaitingForAccessDecision(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Like every kind here, it is static, so it can be created without an enclosing instance.
     */
    static class ErrorWaitingForDeviceUnlock extends AuthenticationException {
        ErrorWaitingForDeviceUnlock() {
            super();
        }

        ErrorWaitingForDeviceUnlock(String message) {
            super(message);
        }

        ErrorWaitingForDeviceUnlock(Throwable cause) {
            super(cause);
        }
    }

    static class FacilityIdNotFound extends AuthenticationException {
        FacilityIdNotFound() {
            super();
        }

        FacilityIdNotFound(String message) {
            super(message);
        }

        FacilityIdNotFound(Throwable cause) {
            super(cause);
        }
    }

    static class InvalidAccessDecision extends AuthenticationException {
        InvalidAccessDecision() {
            super();
        }

        InvalidAccessDecision(String message) {
            super(message);
        }

        InvalidAccessDecision(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Kept apart from InvalidResponseReceived by type only; neither carries the offending
     * response, so any detail must go in the message.
     */
    static class InvalidFidoResponse extends AuthenticationException {
        InvalidFidoResponse() {
            super();
        }

        InvalidFidoResponse(String message) {
            super(message);
        }

        InvalidFidoResponse(Throwable cause) {
            super(cause);
        }
    }

    static class InvalidResponseReceived extends AuthenticationException {
        InvalidResponseReceived() {
            super();
        }

        InvalidResponseReceived(String message) {
            super(message);
        }

        InvalidResponseReceived(Throwable cause) {
            super(cause);
        }
    }

    static class SecondFactorFailed extends AuthenticationException {
        SecondFactorFailed() {
            super();
        }

        SecondFactorFailed(String message) {
            super(message);
        }

        SecondFactorFailed(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Its cause constructor lets an unexpected throwable be wrapped so its stack trace stays
     * reachable through getCause().
     */
    static class Unknown extends AuthenticationException {
        Unknown() {
            super();
        }

        Unknown(String message) {
            super(message);
        }

        Unknown(Throwable cause) {
            super(cause);
        }
    }
}
