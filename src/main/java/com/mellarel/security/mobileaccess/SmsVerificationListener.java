/*
 * A callback pair that reports whether a submitted SMS verification code was accepted.
 */
package com.mellarel.security.mobileaccess;

public interface SmsVerificationListener {
    void onSmsVerificationSucceeded();

    void onSmsVerificationError(SmsVerificationError error);
}
