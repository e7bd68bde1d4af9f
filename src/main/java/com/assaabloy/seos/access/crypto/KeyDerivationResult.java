package com.assaabloy.seos.access.crypto;

/**
 * The session keys of an authentication: encryption and MAC keys for commands, and for
 * responses where the card uses others (else the same).
 */
public final class KeyDerivationResult {
    private final SymmetricKeyBc encryptionKey;
    private final SymmetricKeyBc macKey;
    private final SymmetricKeyBc responseEncryptionKey;
    private final SymmetricKeyBc responseMacKey;

    public KeyDerivationResult(SymmetricKeyBc encryptionKey, SymmetricKeyBc macKey) {
        this(encryptionKey, macKey, encryptionKey, macKey);
    }

    public KeyDerivationResult(SymmetricKeyBc encryptionKey, SymmetricKeyBc macKey,
            SymmetricKeyBc responseEncryptionKey, SymmetricKeyBc responseMacKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
        this.responseEncryptionKey = responseEncryptionKey;
        this.responseMacKey = responseMacKey;
    }

    /**
     * Derives session keys from a keyset's static keys and the authentication's context: each
     * is the CMAC of the static key over counter, label, separator, context and the key length
     * in bits (NIST SP 800-108, counter mode, one block). Labels 4 and 6 give the command keys;
     * responses get their own keys (labels 5 and 7) where asked.
     */
    public static KeyDerivationResult derive(SymmetricKeyPair staticKeys, byte[] context, boolean separateResponseKeys) {
        SymmetricKeyBc encryptionKey = kdf(staticKeys.encryptionKey(), 0x04, context);
        SymmetricKeyBc macKey = kdf(staticKeys.macKey(), 0x06, context);
        if (!separateResponseKeys) {
            return new KeyDerivationResult(encryptionKey, macKey);
        }
        return new KeyDerivationResult(encryptionKey, macKey,
                kdf(staticKeys.encryptionKey(), 0x05, context), kdf(staticKeys.macKey(), 0x07, context));
    }

    private static SymmetricKeyBc kdf(SymmetricKeyBc key, int label, byte[] context) {
        byte[] input = new byte[context.length + 5];
        input[0] = 0x01;
        input[1] = (byte) label;
        System.arraycopy(context, 0, input, 3, context.length);
        input[input.length - 1] = (byte) 0x80;
        return new SymmetricKeyBc(EncryptionAlgorithm.AES_128, key.cmac(input));
    }

    public SymmetricKeyBc encryptionKey() {
        return encryptionKey;
    }

    public SymmetricKeyBc responseEncryptionKey() {
        return responseEncryptionKey;
    }

    public SymmetricKeyBc responseMacKey() {
        return responseMacKey;
    }
}
