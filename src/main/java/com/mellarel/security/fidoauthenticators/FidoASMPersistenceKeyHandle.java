/*
 * Immutable pair of a key id and its key handle, both set once in the constructor and read through
 * getters.
 */
package com.mellarel.security.fidoauthenticators;

public class FidoASMPersistenceKeyHandle {
    private final String mKeyId;
    private final String mKeyHandle;

    public FidoASMPersistenceKeyHandle(String keyId, String keyHandle) {
        mKeyId = keyId;
        mKeyHandle = keyHandle;
    }

    public String getKeyID() {
        return mKeyId;
    }

    public String getKeyHandle() {
        return mKeyHandle;
    }
}
