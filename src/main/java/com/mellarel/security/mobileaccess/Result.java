package com.mellarel.security.mobileaccess;

/** What an authentication process ends with: a result from the reader or the error that stopped it. */
abstract class Result {
    static class Ok extends Result {
        final AuthenticationResult authenticationResult;

        Ok(AuthenticationResult authenticationResult) {
            this.authenticationResult = authenticationResult;
        }
    }

    static class Fail extends Result {
        final Throwable authenticationError;

        Fail(Throwable authenticationError) {
            this.authenticationError = authenticationError;
        }
    }
}
