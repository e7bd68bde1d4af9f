package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;

/**
 * A keyset of an ADF that authenticates a session: its number, whether it is global, and its
 * static encryption and MAC keys.
 */
public final class SymmetricAuthenticationKeyset {
    private final KeyNumber keyNumber;
    private final boolean global;
    private final SymmetricKeyPair keys;

    public SymmetricAuthenticationKeyset(KeyNumber keyNumber, boolean global, SymmetricKeyPair keys) {
        this.keyNumber = keyNumber;
        this.global = global;
        this.keys = keys;
    }

    public byte keyReference() {
        return keyNumber.keyReference(global);
    }

    public SymmetricKeyPair keys() {
        return keys;
    }
}
