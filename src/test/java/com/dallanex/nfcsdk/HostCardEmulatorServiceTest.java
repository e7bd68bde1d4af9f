package com.dallanex.nfcsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidkeystore.AndroidKeyStoreProvider;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.nfcsdk.common.NfcUtils;
import com.dallanex.nfcsdk.common.TlvHelper;
import com.dallanex.nfcsdk.gattypes.GATTTypes;
import com.dallanex.nfcsdk.models.KSNfcStatus;
import com.dallanex.nfcsdk.models.KencKmac;
import com.dallanex.nfcsdk.models.NFCSiteNetworkData;
import com.dallanex.nfcsdk.service.APDUCommandProcessor;
import com.dallanex.nfcsdk.service.HostCardEmulatorService;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NFC card service answering a door reader's APDUs, the reader played by this test. */
@RunWith(RobolectricTestRunner.class)
public class HostCardEmulatorServiceTest {
  private static final TlvHelper TLV = TlvHelper.INSTANCE;
  private static final String READER_ID = "00112233445566778899aabbccddeeff";
  private final List<KSNfcStatus> updates = new CopyOnWriteArrayList<>();
  private Application app;
  private KeyPair siteKeys;
  private HostCardEmulatorService service;

  @Before
  public void setUp() {
    AndroidKeyStoreProvider.install();
    app = RuntimeEnvironment.getApplication();
    // What the Dallanex SDK saves for the NFC module: the cardholder and its sites' keys.
    app.getSharedPreferences("ks_native_app_prefs", 0).edit()
        .putString("primary_user_card_holder_id", "CH-1001").commit();
    KSNfcManager.INSTANCE.initializeNFC(app);
    siteKeys = KSPKOCCredentialsHelper.generateKeyPair();
    KSNfcManager.INSTANCE.saveSiteData(Arrays.asList(new NFCSiteNetworkData(
        READER_ID.substring(0, 16), hex(point(siteKeys.getPublic())), "c0ffee", true)));
    KSNfcManager.INSTANCE.registerNFCCallback(updates::add);
    service = Robolectric.buildService(HostCardEmulatorService.class).create().get();
  }

  @Test
  public void readerGetsTheSignedCardPacketAndOpens() throws Exception {
    assertEquals("5c0202009000", send("00a4040008a00000089800000100"));

    KeyPair readerEph = KSPKOCCredentialsHelper.generateKeyPair();
    byte[] txId = NfcUtils.INSTANCE.hexStringToByteArray("0102030405060708090a0b0c0d0e0f10");
    byte[] nonceReply = NfcUtils.INSTANCE.hexStringToByteArray(send(nonceCommand(readerEph, READER_ID, txId)));
    assertEquals("8641", hex(Arrays.copyOfRange(nonceReply, 0, 2)));
    assertEquals("1001019000", hex(Arrays.copyOfRange(nonceReply, 67, nonceReply.length)));
    byte[] cardEph = Arrays.copyOfRange(nonceReply, 2, 67);
    byte[] cardEphX = Arrays.copyOfRange(cardEph, 1, 33);
    byte[] readerEphX = Arrays.copyOfRange(point(readerEph.getPublic()), 1, 33);
    byte[] tIdentifier = TLV.getTLV(GATTTypes.NonceTransactionIdentifier, txId);
    waitFor(() -> Arrays.equals(APDUCommandProcessor.INSTANCE.getTIdentifier(), tIdentifier));

    byte[] signed = concat(TLV.getTLV(GATTTypes.ReaderIdentifier, NfcUtils.INSTANCE.hexStringToByteArray(READER_ID)),
        TLV.getTLV(GATTTypes.Endpoint_EPK, cardEphX), TLV.getTLV(GATTTypes.Reader_EPK, readerEphX), tIdentifier,
        TLV.getTLV(GATTTypes.SIG_FOOTER, NfcUtils.INSTANCE.hexStringToByteArray("415D9569")));
    byte[] packet = NfcUtils.INSTANCE.hexStringToByteArray(send(command("80810100", TLV.getTLV(GATTTypes.SIGNATURE, sign(signed)))));
    assertEquals("9000", hex(Arrays.copyOfRange(packet, packet.length - 2, packet.length)));

    // As the reader: the session keys from the shared secret check the MAC and open the packet.
    KencKmac keys = new KencKmac(null, null);
    TLV.appleSharedSecret(TLV.generateSecretKey(readerEph.getPrivate(), TLV.getPublicKeyFromBytes91BHardcoded(cardEph)),
        txId, readerEphX, cardEphX, keys);
    byte[] encrypted = Arrays.copyOfRange(packet, 0, packet.length - 10);
    byte[] mac = TLV.getAESCMAC(concat(new byte[16], encrypted), keys.getKrMac());
    assertArrayEquals(Arrays.copyOf(mac, 8), Arrays.copyOfRange(packet, packet.length - 10, packet.length - 2));
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getKenc(), "AES"),
        new IvParameterSpec(TLV.aesEncrypt(TLV.getAesEncryptionIV(), keys.getKenc(), new byte[16])));
    byte[] plain = cipher.doFinal(encrypted);
    assertEquals("5a41", hex(Arrays.copyOfRange(plain, 0, 2)));
    // The card's identity key, kept in the keystore under the cardholder, signed the same payload.
    KeyStore store = KeyStore.getInstance("AndroidKeyStore");
    store.load(null);
    PublicKey cardKey = store.getCertificate("ch-1001").getPublicKey();
    assertArrayEquals(point(cardKey), Arrays.copyOfRange(plain, 2, 67));
    Signature verifier = Signature.getInstance("SHA256withECDSA");
    verifier.initVerify(cardKey);
    verifier.update(concat(Arrays.copyOfRange(signed, 0, signed.length - 6),
        TLV.getTLV(GATTTypes.SIG_FOOTER, NfcUtils.INSTANCE.hexStringToByteArray("4E887B4C"))));
    assertTrue(verifier.verify(KSPKOCCredentialsHelper.addASNHeaderInSignature(Arrays.copyOfRange(plain, 69, 133))));

    assertEquals("9000", send("803c010000"));
    waitFor(() -> updates.contains(new KSNfcStatus.UnlockStatus(true)));
  }

  @Test
  public void unknownReaderForgedSignatureAndMissingCardholderAreRefused() throws Exception {
    assertEquals("5c0202009000", send("00a4040008a00000089800000100"));
    send(nonceCommand(KSPKOCCredentialsHelper.generateKeyPair(), "ffeeddccbbaa99887766554433221100", new byte[16]));
    waitFor(() -> updates.contains(new KSNfcStatus.Error(209,
        "User's enterprise has not NFC subscribed or NFC card credential invalid.")));

    byte[] txId = NfcUtils.INSTANCE.hexStringToByteArray("a1a2a3a4a5a6a7a8a9aaabacadaeafb0");
    send(nonceCommand(KSPKOCCredentialsHelper.generateKeyPair(), READER_ID, txId));
    byte[] tIdentifier = TLV.getTLV(GATTTypes.NonceTransactionIdentifier, txId);
    waitFor(() -> Arrays.equals(APDUCommandProcessor.INSTANCE.getTIdentifier(), tIdentifier));
    assertEquals("0000", send(command("80810100", TLV.getTLV(GATTTypes.SIGNATURE, new byte[64]))));
    waitFor(() -> updates.contains(new KSNfcStatus.Error(204, "Signature not verified.")));

    app.getSharedPreferences("ks_native_app_prefs", 0).edit().remove("primary_user_card_holder_id").commit();
    assertEquals("6f00", send("00a4040008a00000089800000100"));
    waitFor(() -> updates.contains(new KSNfcStatus.Error(200, "User card holder Id not found.")));
  }

  private String send(String apdu) {
    return hex(service.processCommandApdu(NfcUtils.INSTANCE.hexStringToByteArray(apdu), null));
  }

  private static String nonceCommand(KeyPair readerEph, String readerId, byte[] txId) {
    return command("80800001", concat(TLV.getTLV(GATTTypes.Reader_EPK, point(readerEph.getPublic())),
        TLV.getTLV(GATTTypes.ReaderIdentifier, NfcUtils.INSTANCE.hexStringToByteArray(readerId)),
        TLV.getTLV(GATTTypes.NonceTransactionIdentifier, txId)));
  }

  private static String command(String header, byte[] data) {
    return header + hex(new byte[] {(byte) data.length}) + hex(data) + "00";
  }

  /** The reader's signature with the site key, as r || s. */
  private byte[] sign(byte[] payload) throws Exception {
    Signature signer = Signature.getInstance("SHA256withECDSA");
    signer.initSign(siteKeys.getPrivate());
    signer.update(payload);
    byte[] der = signer.sign();
    int rLength = der[3];
    byte[] r = Arrays.copyOfRange(der, 4, 4 + rLength);
    byte[] s = Arrays.copyOfRange(der, 6 + rLength, der.length);
    return concat(fixed(r), fixed(s));
  }

  private static byte[] fixed(byte[] value) {
    byte[] bytes = new BigInteger(1, value).toByteArray();
    byte[] out = new byte[32];
    int length = Math.min(bytes.length, 32);
    System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
    return out;
  }

  private static byte[] point(PublicKey key) {
    return KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(key.getEncoded());
  }

  private static byte[] concat(byte[]... parts) {
    byte[] all = new byte[0];
    for (byte[] part : parts) all = NfcUtils.INSTANCE.concatArrays(all, part);
    return all;
  }

  private static String hex(byte[] bytes) {
    return bytes == null ? "null" : NfcUtils.INSTANCE.byteArrayToHexString(bytes);
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }
}
