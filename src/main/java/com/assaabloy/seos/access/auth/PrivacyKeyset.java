package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * The keys that protect a selection's answer, so that only a holder of them learns which ADF
 * answered.
 */
public final class PrivacyKeyset {
    private final SymmetricKeyPair keys;

    public PrivacyKeyset(SymmetricKeyPair keys) {
        this.keys = keys;
    }

    public SymmetricKeyPair keys() {
        return keys;
    }
}
