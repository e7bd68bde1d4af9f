/*
 * Holds the fields of a database FIDO credential row. The getters return the same arrays the row
 * held; nothing is copied.
 */
package com.mellarel.security.mobileaccess;

/** One FIDO key registered for a credential. */
class FidoCredential {
    private final byte[] mCredentialId;
    private final String mAppId;
    private final byte[] mAaid;
    private final byte[] mKeyId;

    FidoCredential(Database.FidoCredential credential) {
        mCredentialId = credential.credentialId;
        mAppId = credential.appId;
        mAaid = credential.aaid;
        mKeyId = credential.keyId;
    }

    byte[] getCredentialId() {
        return mCredentialId;
    }

    String getAppId() {
        return mAppId;
    }

    byte[] getAaid() {
        return mAaid;
    }

    byte[] getKeyId() {
        return mKeyId;
    }
}
