package com.mellarel.security.fidoauthenticators;

/** The outcome of a request to an in-app authenticator. */
public enum FidoUAFErrorCode {
    NO_ERROR,
    USER_CANCELLED,
    USER_NOT_RESPONSIVE,
    USER_LOCKOUT,
    USER_NOT_ENROLLED,
    KEY_DISAPPEARED_PERMANENTLY,
    NO_SUITABLE_AUTHENTICATOR,
    PROTOCOL_ERROR,
    UNKNOWN
}
