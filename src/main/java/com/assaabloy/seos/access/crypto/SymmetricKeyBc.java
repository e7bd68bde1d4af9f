/*
 * Keeps a copied key of the algorithm's size and offers AES-CBC encryption and decryption with a
 * zero IV over whole 16-byte blocks, plus AES-CMAC; each call builds fresh engines, so no cipher
 * state carries from one call to the next.
 */
package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.DataValidator;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * A symmetric key of a Seos keyset or session, used through Bouncy Castle's engines:
 * CBC encryption with a zero IV over whole blocks, and CMAC.
 */
public final class SymmetricKeyBc {
    private final EncryptionAlgorithm algorithm;
    private final byte[] key;

    public SymmetricKeyBc(EncryptionAlgorithm algorithm, byte[] key) {
        // Rejects a key whose length is not the algorithm's key size, which is 16 bytes for
        // AES_128.
        DataValidator.length(key, algorithm.keySize(), "key");
        this.algorithm = algorithm;
        this.key = ArrayUtils.copy(key);
    }

    public byte[] encrypt(byte[] blocks) {
        return cbc(true, blocks);
    }

    public byte[] decrypt(byte[] blocks) {
        return cbc(false, blocks);
    }

    public byte[] cmac(byte[] data) {
        CMac mac = new CMac(AESEngine.newInstance());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        // The MAC is a full cipher block, 16 bytes for AES; KeyExchangeResponse keeps only the
        // first 8.
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    private byte[] cbc(boolean encrypt, byte[] blocks) {
        BlockCipher cipher = CBCBlockCipher.newInstance(AESEngine.newInstance());
        int size = cipher.getBlockSize();
        // No padding is added here: 32 bytes make two blocks, while 20 bytes throw.
        if (blocks.length % size != 0) {
            throw new IllegalArgumentException("data must be whole blocks of " + size + " bytes");
        }
        // The IV is zero on every call, so equal plaintexts under one key give equal cryptograms.
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), new byte[size]));
        byte[] out = new byte[blocks.length];
        for (int offset = 0; offset < blocks.length; offset += size) {
            cipher.processBlock(blocks, offset, out, offset);
        }
        return out;
    }
}
