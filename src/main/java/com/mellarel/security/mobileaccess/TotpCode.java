/*
 * Holds one credential's current one-time code, the credential id as Base64 text, and the epoch
 * millisecond at which the code expires.
 */
package com.mellarel.security.mobileaccess;

/** A current one-time code for a credential. */
public class TotpCode {
    public final String credentialId;
    public final String code;
    public final long validUntilMillis;

    TotpCode(String credentialId, String code, long validUntilMillis) {
        this.credentialId = credentialId;
        this.code = code;
        this.validUntilMillis = validUntilMillis;
    }
}
