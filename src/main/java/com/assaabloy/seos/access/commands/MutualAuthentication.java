/*
 * The second step of the symmetric handshake, after GetChallenge: createCommand draws the
 * terminal's random and key part into fields, and parseResponse needs those same values to check
 * the card's answer and derive the keys. So parseResponse must follow createCommand on the same
 * instance, and calling createCommand again replaces the randoms. The result is the session's
 * cryptography, built from the derived keys and the context.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.assaabloy.seos.access.internal.frame.TlvParser;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * General Authenticate proving the keyset to the card and the card to the terminal. The
 * terminal sends, in tag 82, its random, the card's challenge and its key part, encrypted
 * with the keyset's static key, followed by their 8-byte CMAC; the card answers likewise with
 * its challenge, the terminal's random and its own key part. The session keys are derived
 * from the ADF's diversifier, both randoms and both key parts.
 */
final class MutualAuthentication implements Command<KeyExchangeResponse> {
    private static final int CRYPTOGRAM = 0x82;
    private static final int RANDOM_SIZE = 8;
    private static final int KEY_PART_SIZE = 16;
    private static final int MAC_SIZE = 8;

    private final SymmetricAuthenticationKeyset keyset;
    private final byte[] challenge;
    private final SelectionResult selectionResult;
    private final boolean separateResponseKeys;
    private final byte[] random = new byte[RANDOM_SIZE];
    private final byte[] keyPart = new byte[KEY_PART_SIZE];

    MutualAuthentication(SymmetricAuthenticationKeyset keyset, byte[] challenge, SelectionResult selectionResult,
            boolean caltaLioModeUsed) {
        this.keyset = keyset;
        this.challenge = challenge;
        this.selectionResult = selectionResult;
        this.separateResponseKeys = caltaLioModeUsed;
    }

    @Override
    public ApduCommand createCommand(SelectionResult selection) {
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(random);
        secureRandom.nextBytes(keyPart);
        SymmetricKeyPair keys = keyset.keys();
        // With an 8-byte challenge the plaintext is 8 + 8 + 16 = 32 bytes, in the order random,
        // challenge, key part.
        byte[] cryptogram = keys.encryptionKey().encrypt(
                new FluentOutputStream().write(random).write(challenge).write(keyPart).toByteArray());
        byte[] authentication = new FluentOutputStream().write(cryptogram)
                .write(Arrays.copyOf(keys.macKey().cmac(cryptogram), MAC_SIZE)).toByteArray();
        // The nesting is 7C { 82 { cryptogram, MAC } }, the same outer template GetChallenge uses,
        // now carrying the terminal's proof.
        byte[] template = new FluentOutputStream().write((byte) CRYPTOGRAM).writeLength(authentication.length)
                .write(authentication).toByteArray();
        ApduCommand command = SeosApduFactory.generalAuthenticate(keyset.keyReference());
        command.setData(new FluentOutputStream().write((byte) GetChallenge.TEMPLATE).writeLength(template.length)
                .write(template).toByteArray());
        return command;
    }

    @Override
    public KeyExchangeResponse parseResponse(byte[] response) {
        byte[] authentication = TlvParser.parse(response).get(CRYPTOGRAM);
        // The answer must be exactly 2 * 8 + 16 + 8 = 40 bytes: 32 bytes of encrypted randoms and
        // key part, then an 8-byte MAC; any other length is rejected before any cryptography runs.
        if (authentication == null || authentication.length != 2 * RANDOM_SIZE + KEY_PART_SIZE + MAC_SIZE) {
            throw new SeosException("No cryptogram in the card's answer");
        }
        SymmetricKeyPair keys = keyset.keys();
        byte[] cryptogram = Arrays.copyOf(authentication, authentication.length - MAC_SIZE);
        byte[] mac = Arrays.copyOfRange(authentication, cryptogram.length, authentication.length);
        // The MAC is checked over the ciphertext before decrypting, truncated to 8 bytes as when
        // sending.
        if (!Arrays.equals(mac, Arrays.copyOf(keys.macKey().cmac(cryptogram), MAC_SIZE))) {
            throw new SeosException("The card's MAC does not verify");
        }
        byte[] plain = keys.encryptionKey().decrypt(cryptogram);
        // The card's plaintext puts the challenge first, then the terminal's random; matching both
        // ties the answer to this very request.
        if (!Arrays.equals(Arrays.copyOfRange(plain, 0, RANDOM_SIZE), challenge)
                || !Arrays.equals(Arrays.copyOfRange(plain, RANDOM_SIZE, 2 * RANDOM_SIZE), random)) {
            throw new SeosException("The card did not answer this authentication");
        }
        // The context order is diversifier, terminal random, card challenge, terminal key part,
        // card key part; both sides must use the same order, or the keys differ. The card's key
        // part is the plaintext from byte 16 on.
        byte[] context = context(selectionResult, random, challenge, keyPart,
                Arrays.copyOfRange(plain, 2 * RANDOM_SIZE, plain.length));
        KeyDerivationResult sessionKeys = KeyDerivationResult.derive(keys, context, separateResponseKeys);
        return new SessionEstablishmentResult(selectionResult.encryptionAlgorithm(), sessionKeys, context).sessionCrypto();
    }

    /**
     * The key derivation context: the ADF's diversifier, if any, then the parts.
     */
    static byte[] context(SelectionResult selectionResult, byte[]... parts) {
        FluentOutputStream context = new FluentOutputStream();
        // Without a diversifier the context is just the parts joined; with a diversifier of d
        // bytes and parts of 8, 8, 16 and 16 bytes it is d + 48 bytes.
        if (selectionResult.diversifier() != null) {
            context.write(selectionResult.diversifier().value());
        }
        for (byte[] part : parts) {
            context.write(part);
        }
        return context.toByteArray();
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
