package com.mellarel.security.mobileaccess;

/** A site's end-to-end public key, stored per credential. */
class SiteE2eKey {
    final byte[] credentialId;
    final byte[] data;

    SiteE2eKey(byte[] credentialId, byte[] data) {
        this.credentialId = credentialId;
        this.data = data;
    }
}
