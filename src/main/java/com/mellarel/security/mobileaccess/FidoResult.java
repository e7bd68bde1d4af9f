/*
 * Public outcome codes for FIDO operations, handed to callers through the registration and
 * deregistration exceptions.
 */
package com.mellarel.security.mobileaccess;

/** The outcome of a FIDO operation on the authenticator. */
public enum FidoResult {
    SUCCESS,
    FAILURE,
    CANCELED,
    NO_MATCH,
    INCORRECT_ORIGIN,
    NOT_INSTALLED,
    NOT_COMPATIBLE,
    APP_NOT_FOUND,
    UPDATE,
    TRANSACTION_ERROR,
    TSI_ERROR,
    WAIT_USER_ACTION,
    INSECURE_TRANSPORT,
    PROTOCOL_ERROR,
    ALREADY_INITIALIZED,
    KEY_DISAPPEARED_PERMANENTLY,
    USER_LOCKOUT,
    USER_NOT_ENROLLED,
    GALLAGHER_UNKNOWN
}
