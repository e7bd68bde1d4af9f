/*
 * Carries a FidoUAFErrorCode with the message, so callers can react to the kind of outcome without
 * parsing text.
 */
package com.mellarel.security.fidoauthenticators;

public class FidoUAFException extends Exception {
    private final FidoUAFErrorCode mErrorCode;

    public FidoUAFException(FidoUAFErrorCode errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public FidoUAFErrorCode getErrorCode() {
        return mErrorCode;
    }
}
