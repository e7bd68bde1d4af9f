package com.assaabloy.seos.access.crypto;

/**
 * The block cipher of a Seos ADF's keys.
 */
public enum EncryptionAlgorithm {
    AES_128("AES", 16);

    private final String jceName;
    private final int keySize;

    EncryptionAlgorithm(String jceName, int keySize) {
        this.jceName = jceName;
        this.keySize = keySize;
    }

    public String jceName() {
        return jceName;
    }

    /**
     * The key size in bytes.
     */
    public int keySize() {
        return keySize;
    }
}
