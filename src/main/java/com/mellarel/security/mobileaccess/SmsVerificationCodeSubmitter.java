package com.mellarel.security.mobileaccess;

/** Given to the app to send the code from the SMS; each call posts it once. */
public interface SmsVerificationCodeSubmitter {
    void submit(int verificationCode, SmsVerificationListener listener);
}
