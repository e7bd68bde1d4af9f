package com.assaabloy.seos.access.internal.frame;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * The secure messaging of an authenticated session: cryptograms are the session encryption
 * key's CBC encryption of data padded by ISO/IEC 9797-1 method 2 (0x80, then zeros).
 */
public class KeyExchangeResponse {
    private final EncryptionAlgorithm algorithm;
    private final KeyDerivationResult keys;

    public KeyExchangeResponse(EncryptionAlgorithm algorithm, KeyDerivationResult keys) {
        this.algorithm = algorithm;
        this.keys = keys;
    }

    /**
     * The data of a protected response: its cryptogram (tag 85), once its MAC (tag 8E, the
     * first 8 bytes of the CMAC of the cryptogram) checks out, decrypted with the response keys.
     */
    public byte[] unwrap(byte[] response) {
        TlvRecord record = TlvParser.parse(response);
        byte[] cryptogram = record.get(0x85);
        byte[] mac = record.get(0x8E);
        if (cryptogram == null || mac == null
                || !Arrays.equals(mac, Arrays.copyOf(keys.responseMacKey().cmac(cryptogram), 8))) {
            throw new SeosException("Response MAC does not verify");
        }
        return decrypt(keys.responseEncryptionKey(), cryptogram);
    }

    /**
     * Decrypts a command's cryptogram.
     */
    public byte[] decrypt(byte[] cryptogram) {
        return decrypt(keys.encryptionKey(), cryptogram);
    }

    private byte[] decrypt(SymmetricKeyBc key, byte[] cryptogram) {
        byte[] padded = key.decrypt(cryptogram);
        int end = padded.length - 1;
        while (end >= 0 && padded[end] == 0) {
            end--;
        }
        if (end < 0 || padded[end] != (byte) 0x80) {
            throw new SeosException("Bad padding in " + algorithm + " cryptogram");
        }
        byte[] data = new byte[end];
        System.arraycopy(padded, 0, data, 0, end);
        return data;
    }
}
