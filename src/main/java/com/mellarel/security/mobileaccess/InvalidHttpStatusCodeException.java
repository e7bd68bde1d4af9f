package com.mellarel.security.mobileaccess;

/** An HTTP answer with a status code the caller did not expect. */
class InvalidHttpStatusCodeException extends Exception {
    private final int mStatusCode;

    InvalidHttpStatusCodeException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    int getStatusCode() {
        return mStatusCode;
    }
}
