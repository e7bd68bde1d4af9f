package com.assaabloy.seos.access.crypto;

/**
 * An encryption key and a MAC key used together, as for secure messaging or key wrapping.
 */
public final class SymmetricKeyPair {
    private final SymmetricKeyBc encryptionKey;
    private final SymmetricKeyBc macKey;

    public SymmetricKeyPair(SymmetricKeyBc encryptionKey, SymmetricKeyBc macKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
    }

    public SymmetricKeyBc encryptionKey() {
        return encryptionKey;
    }

    public SymmetricKeyBc macKey() {
        return macKey;
    }
}
