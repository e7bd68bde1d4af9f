package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

/**
 * An object whose encoding depends on the ADF it is written to.
 */
public interface AdfAware {

    void writtenTo(Oid adf, Diversifier diversifier, EncryptionAlgorithm encryptionAlgorithm,
            HashAlgorithm hashAlgorithm, int keyNumber);
}
