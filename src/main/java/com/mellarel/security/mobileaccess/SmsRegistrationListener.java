package com.mellarel.security.mobileaccess;

/** A RegistrationListener for invitations that are confirmed by a code sent by SMS. */
public interface SmsRegistrationListener extends RegistrationListener {
    void onSmsVerificationCodeRequested(SmsVerificationCodeSubmitter submitter);
}
