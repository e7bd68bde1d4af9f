// Stand-in for the NokNok FIDO client SDK (com.noknok.android.client.appsdk), which is not
// published on any registry. It holds only what the Gallagher SDK calls. No NokNok authenticator
// is installed on this machine, so every request ends with NOT_INSTALLED.
package com.noknok.android.client.appsdk;

public enum ResultType {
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
    USER_NOT_ENROLLED
}
