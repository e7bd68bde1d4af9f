package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;

/**
 * What an authentication establishes: the session's algorithm, keys and session data.
 */
public final class SessionEstablishmentResult {
    private final EncryptionAlgorithm algorithm;
    private final KeyDerivationResult keys;
    private final byte[] sessionData;

    public SessionEstablishmentResult(EncryptionAlgorithm algorithm, KeyDerivationResult keys, byte[] sessionData) {
        this.algorithm = algorithm;
        this.keys = keys;
        this.sessionData = sessionData;
    }

    /**
     * The secure messaging of the session.
     */
    public KeyExchangeResponse sessionCrypto() {
        return new KeyExchangeResponse(algorithm, keys);
    }
}
