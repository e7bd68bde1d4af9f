/*
 * Checked exception for a failed registration; getResult is null when the constructor that takes
 * only a message was used.
 */
package com.mellarel.security.mobileaccess;

public class FidoRegistrationException extends Exception {
    private FidoResult mResult;

    FidoRegistrationException(String message) {
        super(message);
    }

    FidoRegistrationException(String message, FidoResult result) {
        super(message);
        mResult = result;
    }

    public FidoResult getResult() {
        return mResult;
    }
}
