/*
 * Outcomes that end an SMS code verification; they are handed to SmsVerificationListener rather
 * than thrown here. Each fixed case uses its own class name as its message and has no cause.
 * Unexpected carries either a free message or a wrapped cause whose message it copies, and that
 * message can be null.
 */
package com.mellarel.security.mobileaccess;

public abstract class SmsVerificationError extends Throwable {
    SmsVerificationError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class VerificationCodeIncorrect extends SmsVerificationError {
        VerificationCodeIncorrect() {
            super("VerificationCodeIncorrect", null);
        }
    }

    public static class InvitationExpired extends SmsVerificationError {
        InvitationExpired() {
            super("InvitationExpired", null);
        }
    }

    public static class TooManySmsMessagesSent extends SmsVerificationError {
        TooManySmsMessagesSent() {
            super("TooManySmsMessagesSent", null);
        }
    }

    public static class Unexpected extends SmsVerificationError {
        Unexpected(String message) {
            super(message, null);
        }

        Unexpected(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
