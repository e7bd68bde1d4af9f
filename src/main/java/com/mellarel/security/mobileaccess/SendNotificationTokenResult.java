/*
 * Outcome of sendNotificationToken: Success lists the credentials it names as missing, and Failure
 * holds the Throwable. Callers tell the two apart with instanceof, because the base class has no
 * members.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

public abstract class SendNotificationTokenResult {
    public static class Success extends SendNotificationTokenResult {
        public final List<MobileCredential> missingCredentials;

        Success(List<MobileCredential> missingCredentials) {
            this.missingCredentials = missingCredentials;
        }
    }

    public static class Failure extends SendNotificationTokenResult {
        public final Throwable error;

        Failure(Throwable error) {
            this.error = error;
        }
    }
}
