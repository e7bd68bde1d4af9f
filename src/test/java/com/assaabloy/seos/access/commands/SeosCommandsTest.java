/*
 * Builds card answers by hand and feeds them to Seos command objects. tlv and cat assemble the
 * bytes, ok appends status 9000, and encryptPadded and mac8 make the cryptograms and 8-byte MACs a
 * card returns. The fixtures share two AES-128 keys, keyset number 1, one ADF OID and a
 * SelectionResult whose diversifier 01020304 also opens the key derivation contexts below. Each
 * test checks what createCommand sends and what parseResponse accepts or refuses with
 * SeosException.
 */
package com.assaabloy.seos.access.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.assaabloy.seos.access.ScriptParameters;
import com.assaabloy.seos.access.SeosOfflineScriptParser;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.assaabloy.seos.access.internal.frame.TlvParser;
import com.assaabloy.seos.access.util.SeosException;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The Seos commands as the card sees them, answered the way the card answers, and an offline
 * script's recorded commands decrypted.
 */
public class SeosCommandsTest {
  /**
   * Two 16-byte keys filled with 0x11 and 0x22; the tests reach them through encryptionKey() and
   * macKey().
   */
  private static final SymmetricKeyPair KEYS = new SymmetricKeyPair(key(0x11), key(0x22));
  private static final SymmetricAuthenticationKeyset KEYSET = new SymmetricAuthenticationKeyset(new KeyNumber(1), false, KEYS);
  private static final Oid ADF = Oid.fromDotNotation("1.3.6.1.4.1.59685.8.1");
  private static final SelectionResult SELECTION =
      new SelectionResult(EncryptionAlgorithm.AES_128, HashAlgorithm.SHA_256, ADF, new Diversifier(new byte[] {1, 2, 3, 4}));

  private static SymmetricKeyBc key(int fill) {
    byte[] key = new byte[16];
    Arrays.fill(key, (byte) fill);
    return new SymmetricKeyBc(EncryptionAlgorithm.AES_128, key);
  }

  private static byte[] cat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.write(part, 0, part.length);
    }
    return out.toByteArray();
  }

  /**
   * Writes one tag byte and one length byte, so tags stay below 0x100 and values short: tlv(0x81,
   * eight bytes) gives 81 08 and then the eight bytes.
   */
  private static byte[] tlv(int tag, byte[]... value) {
    byte[] v = cat(value);
    return cat(new byte[] {(byte) tag, (byte) v.length}, v);
  }

  private static byte[] ok(byte[] data) {
    return cat(data, new byte[] {(byte) 0x90, 0});
  }

  /** Data padded with 0x80 and zeros to whole blocks, encrypted. */
  private static byte[] encryptPadded(SymmetricKeyBc key, byte[] data) {
    // Appends 0x80, then zero-fills to the next whole block. "secret" is 6 bytes, 7 with the
    // marker, copied to (6/16+1)*16 = 16; 16 bytes grow to 32 and 300 bytes to 304.
    return key.encrypt(Arrays.copyOf(cat(data, new byte[] {(byte) 0x80}), (data.length / 16 + 1) * 16));
  }

  private static byte[] mac8(SymmetricKeyBc key, byte[] data) {
    // Keeps the first 8 bytes of the CMAC, the MAC length these answers carry.
    return Arrays.copyOf(key.cmac(data), 8);
  }

  @Test
  public void selectionWithPrivacyReadsTheProtectedAnswer() {
    PrivacyKeyset privacy = new PrivacyKeyset(KEYS);
    Command<SelectionResult> select = SelectionCommands.selectAdfWithPrivacy(privacy, ADF);
    // The select command carries only the ADF's TLV and needs no earlier selection, hence the
    // null.
    assertArrayEquals(ADF.tlvEncode(), select.createCommand(null).getData());

    byte[] cryptogram = encryptPadded(KEYS.encryptionKey(),
        cat(tlv(0x06, ADF.seosData()), tlv(0xCF, new byte[] {9, 9}), tlv(0xCD, new byte[] {9, 7})));
    // The card answers with the cryptogram under 0x85 and its MAC under 0x8E, then 9000; the 0xCF
    // value 0909 comes back as the diversifier.
    SelectionResult result = select.parseResponse(ok(cat(tlv(0x85, cryptogram), tlv(0x8E, mac8(KEYS.macKey(), cryptogram)))));
    assertEquals(ADF.dataAsHex(), result.selectedAdf().dataAsHex());
    assertEquals(HashAlgorithm.SHA_256, result.hashAlgorithm());
    assertEquals("0909", result.diversifier().toString());

    byte[] badMac = cat(tlv(0x85, cryptogram), tlv(0x8E, new byte[8]));
    assertThrows(SeosException.class, () -> select.parseResponse(ok(badMac)));
    assertThrows(SeosException.class, () -> select.parseResponse(new byte[] {0x6A, (byte) 0x82}));
  }

  @Test
  public void mutualAuthenticationAcceptsOnlyTheCardThatHoldsTheKeys() {
    byte[] challenge = SelectionCommands.generalAuthenticateGetChallenge(KEYSET)
        .parseResponse(ok(tlv(0x7C, tlv(0x81, new byte[] {8, 7, 6, 5, 4, 3, 2, 1}))));
    Command<KeyExchangeResponse> authentication =
        SelectionCommands.generalAuthenticateMutualAuthentication(KEYSET, challenge, SELECTION, false);
    // The 0x82 value holds a 32-byte cryptogram followed by its 8-byte MAC, checked two lines
    // down.
    byte[] terminal = TlvParser.parseData(authentication.createCommand(SELECTION).getData()).get(0x82);
    // Decrypted, bytes 0 to 7 are the terminal's random, 8 to 15 the card's challenge and 16 to 31
    // the terminal's key part.
    byte[] plain = KEYS.encryptionKey().decrypt(Arrays.copyOf(terminal, 32));
    assertArrayEquals(challenge, Arrays.copyOfRange(plain, 8, 16));
    assertArrayEquals(mac8(KEYS.macKey(), Arrays.copyOf(terminal, 32)), Arrays.copyOfRange(terminal, 32, 40));

    // The card answers with its challenge, the terminal's random and its own key part.
    byte[] random = Arrays.copyOf(plain, 8);
    byte[] cardKeyPart = new byte[16];
    Arrays.fill(cardKeyPart, (byte) 0x5A);
    // The challenge, random and key part make 32 bytes, two whole blocks, so no padding is added.
    byte[] card = KEYS.encryptionKey().encrypt(cat(challenge, random, cardKeyPart));
    KeyExchangeResponse session =
        authentication.parseResponse(ok(tlv(0x7C, tlv(0x82, card, mac8(KEYS.macKey(), card)))));

    // The session key comes from the diversifier, the terminal's random, the challenge and both
    // key parts; decrypting with it shows parseResponse derived the same keys.
    byte[] context = cat(new byte[] {1, 2, 3, 4}, random, challenge, Arrays.copyOfRange(plain, 16, 32), cardKeyPart);
    SymmetricKeyBc sessionKey = KeyDerivationResult.derive(KEYS, context, false).encryptionKey();
    assertArrayEquals("secret".getBytes(), session.decrypt(encryptPadded(sessionKey, "secret".getBytes())));

    // This keeps the challenge and key part and has a valid MAC but a zeroed random, and
    // parseResponse still refuses it.
    byte[] replayed = KEYS.encryptionKey().encrypt(cat(challenge, new byte[8], cardKeyPart));
    assertThrows(SeosException.class,
        () -> authentication.parseResponse(ok(tlv(0x7C, tlv(0x82, replayed, mac8(KEYS.macKey(), replayed))))));
  }

  @Test
  public void terminalModeSessionTakesTheKeysTheAppletHandsOut() {
    AkeInTerminalModeSessionCrypto crypto = new AkeInTerminalModeSessionCrypto(new byte[] {1}, new KeyNumber(2), true);
    ApduCommand command = crypto.createCommand(SELECTION);
    assertArrayEquals(new byte[] {1}, command.getData());

    byte[] enc = new byte[16];
    Arrays.fill(enc, (byte) 0x33);
    byte[] mac = new byte[16];
    // The 0x80 value becomes the session's encryption key, as decrypting with key(0x33) shows;
    // without the 0x7C wrapper the answer is refused.
    KeyExchangeResponse session = crypto.parseKeyExchangeResponse(
        ok(tlv(0x7C, tlv(0x80, enc), tlv(0x81, mac), tlv(0x84, new byte[] {7}))));
    assertArrayEquals("door".getBytes(), session.decrypt(encryptPadded(key(0x33), "door".getBytes())));
    assertThrows(SeosException.class, () -> crypto.parseKeyExchangeResponse(ok(tlv(0x80, enc))));
  }

  @Test
  public void putDataWritesTheObjectsTlv() {
    PutData put = new PutData(ADF);
    assertArrayEquals(ADF.tlvEncode(), put.createCommand(SELECTION).getData());
    // An answer holding only 9000 parses to null, and status 6982 is refused.
    assertEquals(null, put.parseResponse(ok(new byte[0])));
    assertThrows(SeosException.class, () -> put.parseResponse(new byte[] {0x69, (byte) 0x82}));
  }

  @Test
  public void recordedSecureMessagingIsDecryptedAndRechainedIn255ByteBlocks() {
    ApduCommand select = SeosApduFactory.selectByName();
    select.setData(new byte[] {(byte) 0xA0, 0, 0, 4, 0x40});
    ApduCommand authenticate = SelectionCommands.generalAuthenticatePseudoRandomAuthentication(
        KEYSET, 0, SELECTION, false).createCommand(SELECTION);
    // These randoms follow the diversifier in the context that the recorded session keys are
    // derived from.
    byte[] randoms = TlvParser.parseData(authenticate.getData()).get(0x81);

    byte[] data = new byte[300];
    for (int i = 0; i < data.length; i++) {
      data[i] = (byte) i;
    }
    byte[] cryptogram = encryptPadded(KeyDerivationResult.derive(KEYS,
        cat(new byte[] {1, 2, 3, 4}, randoms), false).encryptionKey(), data);
    // The 304-byte cryptogram needs a long-form length, 0x82 and then the two bytes 01 30, so the
    // frame is 308 bytes.
    byte[] frame = cat(new byte[] {(byte) 0x85, (byte) 0x82, (byte) (cryptogram.length >> 8),
        (byte) cryptogram.length}, cryptogram);
    // The frame is recorded in two chained commands, as the terminal sent it.
    ApduCommand first = SeosApduFactory.putDataCommand().copyWithoutData(true, true);
    first.setData(Arrays.copyOf(frame, 200));
    ApduCommand last = SeosApduFactory.putDataCommand().copyWithoutData(true, false);
    last.setData(Arrays.copyOfRange(frame, 200, frame.length));

    List<ApduCommand> plain = new SeosOfflineScriptParser(
        new ScriptParameters(KEYSET, SELECTION, 1))
        .decrypt(Arrays.asList(select, authenticate, first, last));

    // Select passes through and authenticate leaves no command. The 300 plain bytes are rechained
    // as 255 plus 45, and the last is unchained and without secure messaging.
    assertEquals(3, plain.size());
    assertArrayEquals(select.getData(), plain.get(0).getData());
    assertTrue(plain.get(1).isChained());
    assertFalse(plain.get(2).isChained() || plain.get(2).usesSecureMessaging());
    assertArrayEquals(data, cat(plain.get(1).getData(), plain.get(2).getData()));
    assertEquals(255, plain.get(1).getData().length);
  }
}
