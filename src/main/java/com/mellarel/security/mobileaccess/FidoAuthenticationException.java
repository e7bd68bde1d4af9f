package com.mellarel.security.mobileaccess;

/**
 * An exception occurred during FIDO2 authentication. Refer to the contained
 * FidoResult to see the details of the exception cause.
 */
public class FidoAuthenticationException extends Exception {
    /**
     * Stays null when built with the message-only constructor, so getResult can return null.
     */
    private FidoResult mResult;

    FidoAuthenticationException(String message) {
        super(message);
    }
    FidoAuthenticationException(String message, FidoResult result) {
        super(message);
        mResult = result;
    }

    /**
     * Gets the FidoResult relating to why the FIDO authentication failed.
     * @return FidoResult
     */
    public FidoResult getResult() { return mResult; }
}
