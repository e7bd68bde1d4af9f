package com.assaabloy.seos.access.domain;

/**
 * The One-Time Password object of an ADF; its OTP value is nested in it.
 */
public final class Otp {
    static final SeosTag OTP_TAG = new SeosTag(0xFF4F);

    private Otp() {}
}
