/*
 * Checked exception for a failed deregistration, carrying the FidoResult alongside the message.
 */
package com.mellarel.security.mobileaccess;

public class FidoDeregistrationException extends Exception {
    private final FidoResult mResult;

    FidoDeregistrationException(String message, FidoResult result) {
        super(message);
        mResult = result;
    }

    public FidoResult getResult() {
        return mResult;
    }
}
