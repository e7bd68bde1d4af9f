package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.DataValidator;

/**
 * A symmetric key of a Seos session, used through Bouncy Castle's engines.
 */
public final class SymmetricKeyBc {
    private final EncryptionAlgorithm algorithm;
    private final byte[] key;

    public SymmetricKeyBc(EncryptionAlgorithm algorithm, byte[] key) {
        DataValidator.length(key, algorithm.keySize(), "key");
        this.algorithm = algorithm;
        this.key = ArrayUtils.copy(key);
    }
}
