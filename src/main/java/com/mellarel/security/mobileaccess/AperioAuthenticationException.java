/*
 * Gives each way an Aperio opening can fail its own subclass of one abstract checked exception, so
 * a catch block can tell apart device communication errors, a missing credential or facility id, a
 * failed second factor and unknown failures by type. Each subclass carries only a message.
 */
package com.mellarel.security.mobileaccess;

/** Why an Aperio opening failed. */
abstract class AperioAuthenticationException extends Exception {
    AperioAuthenticationException(String message) {
        super(message);
    }

    static class DeviceCommunicationError extends AperioAuthenticationException {
        DeviceCommunicationError(String message) {
            super(message);
        }
    }

    static class CredentialNotFound extends AperioAuthenticationException {
        CredentialNotFound(String message) {
            super(message);
        }
    }

    static class FacilityIdNotFound extends AperioAuthenticationException {
        FacilityIdNotFound(String message) {
            super(message);
        }
    }

    static class SecondFactorFailed extends AperioAuthenticationException {
        SecondFactorFailed(String message) {
            super(message);
        }
    }

    static class Unknown extends AperioAuthenticationException {
        Unknown(String message) {
            super(message);
        }
    }
}
