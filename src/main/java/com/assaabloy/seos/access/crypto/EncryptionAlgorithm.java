package com.assaabloy.seos.access.crypto;

/**
 * The block cipher of a Seos ADF's keys.
 */
public enum EncryptionAlgorithm {
    AES_128(16);

    private final int keySize;

    EncryptionAlgorithm(int keySize) {
        this.keySize = keySize;
    }

    /**
     * The key size in bytes.
     */
    public int keySize() {
        return keySize;
    }
}
