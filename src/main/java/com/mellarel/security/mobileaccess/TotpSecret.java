package com.mellarel.security.mobileaccess;

/** A TOTP secret a site issued to a credential. */
class TotpSecret {
    final byte[] credentialId;
    final byte[] value;

    TotpSecret(byte[] credentialId, byte[] value) {
        this.credentialId = credentialId;
        this.value = value;
    }
}
