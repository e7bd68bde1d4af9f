package com.mellarel.security.mobileaccess;

/** Names one Aperio key: the credential (Base64 id) and the site it came from. */
public class AperioKeyIdentifier {
    public final String credentialId;
    public final int facilityId;

    AperioKeyIdentifier(String credentialId, int facilityId) {
        this.credentialId = credentialId;
        this.facilityId = facilityId;
    }
}
