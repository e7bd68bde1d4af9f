package com.mellarel.security.mobileaccess;

/** A shared site removed from a credential by an update. */
class RevokedSharedCredential {
    final String credentialId;
    final int facilityId;

    RevokedSharedCredential(String credentialId, int facilityId) {
        this.credentialId = credentialId;
        this.facilityId = facilityId;
    }
}
