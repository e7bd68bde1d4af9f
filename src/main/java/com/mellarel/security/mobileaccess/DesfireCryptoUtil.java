/*
 * A raw AES-CBC helper for DESFire cryptography.
 */
package com.mellarel.security.mobileaccess;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class DesfireCryptoUtil {
    /**
     * Sixteen bytes, one AES block, zero-filled by Java.
     */
    static final byte[] ZERO_IV = new byte[16];

    private DesfireCryptoUtil() {
    }

    /** AES-128 in CBC mode without padding. */
    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // With NoPadding, the data must be a whole number of 16-byte blocks or doFinal throws
        // IllegalBlockSizeException. A fresh Cipher on each call keeps calls independent.
        final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and the IV must be 16 bytes long.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
