/*
 * Mutable holder for a cardholder id, a private key, the raw public key bytes and a key-loaded
 * flag. Getters return the stored references as they are, including the byte array, and setters
 * overwrite them without checks, so null is accepted for every object field.
 */
package com.dallanex.kastlesdk.ble.pkoc.model;

import java.security.PrivateKey;

public class KSPKOCCredentialsModel {
    private String mCardholderId;
    /**
     * This flag is set separately from the key fields, and nothing here keeps it in step with
     * them.
     */
    private boolean mIsKeyLoaded;
    private PrivateKey mPrivateKey;
    private byte[] mPublicKeyBytes;

    public KSPKOCCredentialsModel() {
    }

    public String getCardholderId() {
        return mCardholderId;
    }

    public void setCardholderId(String mCardholderId) {
        this.mCardholderId = mCardholderId;
    }

    public boolean isKeyLoaded() {
        return mIsKeyLoaded;
    }

    public void setKeyLoaded(boolean mIsKeyLoaded) {
        this.mIsKeyLoaded = mIsKeyLoaded;
    }

    public PrivateKey getPrivateKey() {
        return mPrivateKey;
    }

    public void setPrivateKey(PrivateKey mPrivateKey) {
        this.mPrivateKey = mPrivateKey;
    }

    public byte[] getPublicKeyBytes() {
        return mPublicKeyBytes;
    }

    public void setPublicKeyBytes(byte[] mPublicKeyBytes) {
        this.mPublicKeyBytes = mPublicKeyBytes;
    }
}
