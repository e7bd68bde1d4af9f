/*
 * Tests the NFC card-emulation service by playing a door reader that sends it APDUs and checks the
 * answers with the reader's own keys. setUp installs the keystore provider and loads the second
 * reader of the first user from the JSON data file, rebuilding the reader's EC private key from
 * its hex value. It then starts a local server on a free port, points the SDK at it and runs
 * initSdk, validateUser, registerUserWithPin and initBLE through a ReactHost. Once the site data
 * is loaded, it registers an NFC status callback and creates the service. Each test sends hex
 * APDUs through send and reads state that the singletons APDUCommandProcessor and NFCServiceModel
 * keep between commands. Statuses reported through the callback collect in updates, and waitFor
 * polls for them.
 */
package com.dallanex.nfcsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidkeystore.AndroidKeyStoreProvider;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.nfcsdk.common.NFCServiceModel;
import com.dallanex.nfcsdk.common.NfcUtils;
import com.dallanex.nfcsdk.common.TlvHelper;
import com.dallanex.nfcsdk.gattypes.GATTTypes;
import com.dallanex.nfcsdk.models.KSNfcStatus;
import com.dallanex.nfcsdk.models.KencKmac;
import com.dallanex.nfcsdk.service.APDUCommandProcessor;
import com.dallanex.nfcsdk.service.HostCardEmulatorService;
import com.dallanex.server.DallanexServer;
import com.galletro.security.ReactHost;
import com.galletro.security.ShadowWorkJobScheduler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECPrivateKeySpec;
import java.security.interfaces.ECPublicKey;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The NFC card service answering a door reader's APDUs with the keys that the Dallanex SDK saved
 * on a phone with NFC, the reader (PKOC reader 302 of the server stand-in's data) played by this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkJobScheduler.class)
public class HostCardEmulatorServiceTest {
  /**
   * Shorthand for the TLV helper singleton used to build and parse every TLV below.
   */
  private static final TlvHelper TLV = TlvHelper.INSTANCE;
  /**
   * Filled by the NFC callback registered in setUp. The copy-on-write list lets SDK threads add
   * while waitFor reads it.
   */
  private final List<KSNfcStatus> updates = new CopyOnWriteArrayList<>();
  private Application app;
  private DallanexServer server;
  /** The reader's identifier (its public key, x || y) and its private key, from the data file. */
  private String readerId;
  /**
   * The reader's long-term key, used by sign and, in the public-key flow, for ECDH with the card's
   * ephemeral key.
   */
  private PrivateKey readerKey;
  private HostCardEmulatorService service;

  @Before
  public void setUp() throws Exception {
    // Installed first so that KeyStore.getInstance("AndroidKeyStore") resolves in the JVM, both
    // for the SDK and for the checks in the tests.
    AndroidKeyStoreProvider.install();
    app = RuntimeEnvironment.getApplication();
    // The path is relative to the working directory; the JSON selects Users[0].Readers[1].
    JsonObject reader = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/com/dallanex/server/dallanex-server.json"))))
        .getAsJsonObject().getAsJsonArray("Users").get(0).getAsJsonObject().getAsJsonArray("Readers").get(1).getAsJsonObject();
    readerId = reader.get("PublicKey").getAsString();
    // The private scalar is read as unsigned base-16. The curve parameters come from a freshly
    // generated key pair, so the reader's key lies on the same curve that KSPKOCCredentialsHelper
    // uses.
    readerKey = KeyFactory.getInstance("EC").generatePrivate(new ECPrivateKeySpec(new BigInteger(
        reader.getAsJsonObject("Pkoc").get("PrivateKey").getAsString(), 16),
        ((ECPublicKey) KSPKOCCredentialsHelper.generateKeyPair().getPublic()).getParams()));
    int port;
    // Binding port 0 lets the OS pick a free port, and the socket is closed before the server
    // binds it.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    server = DallanexServer.start(port);
    // The static base URL must be set before the SDK calls below so that their requests reach the
    // local server.
    KSNetworkConfig.BASE_URL = "http://127.0.0.1:" + port + "/Sdk/api/";
    // The user's phone, with NFC: registered, initBLE run, Android running the work the SDK enqueues.
    ReactHost.enableNfc();
    ReactHost host = new ReactHost();
    // With runsServices set, runServices below starts the services the SDK asks Android to start.
    host.runsServices = true;
    // The order matters: each call needs the state the one before it saved.
    for (String call : new String[] {"initSdk", "validateUser alex.moreno@example.com", "registerUserWithPin 482913", "initBLE"}) {
      // The first word names the module method, and the rest are passed as its arguments.
      String[] parts = call.split(" ");
      // The enterprise's NFC subscription, which nothing in the SDK sets from the server's data
      // (README); validateUser clears the preferences.
      if (parts[0].equals("initBLE")) KSAppPreference.setEnterpriseNFCEnabled(true);
      host.call("Dallanex", parts[0], Arrays.asList((Object[]) Arrays.copyOfRange(parts, 1, parts.length)), 10000);
      // For 1.5 s, every 20 ms, starts pending services and advances the host's time by 20 ms,
      // giving the SDK's threads time to save what the server sent.
      for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
        host.runServices();
        host.later(Duration.ofMillis(20));
      }
    }
    // NFC answers need the site data, and setUp continues only once it is loaded (waitFor fails
    // the test after about 5 s).
    waitFor(() -> NFCServiceModel.INSTANCE.getSiteDataList() != null);
    KSNfcManager.INSTANCE.registerNFCCallback(updates::add);
    // The service is created only after the data above exists, as a phone would do on a reader's
    // tap.
    service = Robolectric.buildService(HostCardEmulatorService.class).create().get();
  }

  @After
  public void stopServer() {
    // Each test starts its own server on a new port, so this one is stopped.
    server.stop();
  }

  @Test
  public void readerGetsTheSignedCardPacketAndOpens() throws Exception {
    // The select command must get exactly this reply, ending in the 9000 success status.
    assertEquals("5c0202009000", send("00a4040008a00000089800000100"));

    // A fresh ephemeral key pair for this transaction.
    KeyPair readerEph = KSPKOCCredentialsHelper.generateKeyPair();
    byte[] txId = NfcUtils.INSTANCE.hexStringToByteArray("0102030405060708090a0b0c0d0e0f10");
    byte[] nonceReply = NfcUtils.INSTANCE.hexStringToByteArray(send(nonceCommand(readerEph, readerId, txId)));
    // 0x41 is 65, the length of the card's uncompressed ephemeral point copied from offsets 2 to
    // 67.
    assertEquals("8641", hex(Arrays.copyOfRange(nonceReply, 0, 2)));
    // After the point, the rest of the reply must equal this tail, ending in 9000.
    assertEquals("1001019000", hex(Arrays.copyOfRange(nonceReply, 67, nonceReply.length)));
    byte[] cardEph = Arrays.copyOfRange(nonceReply, 2, 67);
    // Bytes 1 to 32 of the 65-byte uncompressed point are its x coordinate; byte 0 is the format
    // byte.
    byte[] cardEphX = Arrays.copyOfRange(cardEph, 1, 33);
    byte[] readerEphX = Arrays.copyOfRange(point(readerEph.getPublic()), 1, 33);
    byte[] tIdentifier = TLV.getTLV(GATTTypes.NonceTransactionIdentifier, txId);
    // The signature step below needs the transaction id that the processor stores, so the test
    // waits until it holds this TLV.
    waitFor(() -> Arrays.equals(APDUCommandProcessor.INSTANCE.getTIdentifier(), tIdentifier));

    // The reader signs its id, both ephemeral x coordinates, the transaction TLV and a footer TLV.
    byte[] signed = concat(TLV.getTLV(GATTTypes.ReaderIdentifier, NfcUtils.INSTANCE.hexStringToByteArray(readerId)),
        TLV.getTLV(GATTTypes.Endpoint_EPK, cardEphX), TLV.getTLV(GATTTypes.Reader_EPK, readerEphX), tIdentifier,
        TLV.getTLV(GATTTypes.SIG_FOOTER, NfcUtils.INSTANCE.hexStringToByteArray("415D9569")));
    byte[] packet = NfcUtils.INSTANCE.hexStringToByteArray(send(command("80810100", TLV.getTLV(GATTTypes.SIGNATURE, sign(signed)))));
    // A successful answer ends in 9000; the bytes before it are the encrypted packet and its MAC.
    assertEquals("9000", hex(Arrays.copyOfRange(packet, packet.length - 2, packet.length)));

    // As the reader: the session keys from the shared secret check the MAC and open the packet.
    KencKmac keys = new KencKmac(null, null);
    // ECDH of the reader's ephemeral private key with the card's ephemeral point, derived with the
    // transaction id and both x coordinates, fills the Kenc and KrMac session keys.
    TLV.appleSharedSecret(TLV.generateSecretKey(readerEph.getPrivate(), TLV.getPublicKeyFromBytes91BHardcoded(cardEph)),
        txId, readerEphX, cardEphX, keys);
    // The last 10 bytes are the 8-byte MAC and the 2-byte status; the rest is ciphertext.
    byte[] encrypted = Arrays.copyOfRange(packet, 0, packet.length - 10);
    // The CMAC runs over 16 zero bytes followed by the ciphertext, and only its first 8 bytes are
    // sent.
    byte[] mac = TLV.getAESCMAC(concat(new byte[16], encrypted), keys.getKrMac());
    assertArrayEquals(Arrays.copyOf(mac, 8), Arrays.copyOfRange(packet, packet.length - 10, packet.length - 2));
    // NoPadding requires a ciphertext whose length is a multiple of 16 bytes.
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    // The IV is not sent; both sides compute it with aesEncrypt from getAesEncryptionIV, Kenc and
    // 16 zero bytes.
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getKenc(), "AES"),
        new IvParameterSpec(TLV.aesEncrypt(TLV.getAesEncryptionIV(), keys.getKenc(), new byte[16])));
    byte[] plain = cipher.doFinal(encrypted);
    // 0x41 is again 65, the length of the card's identity point at plaintext offsets 2 to 67.
    assertEquals("5a41", hex(Arrays.copyOfRange(plain, 0, 2)));
    // The card's identity key, kept in the keystore under the cardholder, signed the same payload.
    KeyStore store = KeyStore.getInstance("AndroidKeyStore");
    // A KeyStore must be loaded before use; null is the parameter the Android keystore takes.
    store.load(null);
    PublicKey cardKey = store.getCertificate("1001").getPublicKey();
    assertArrayEquals(point(cardKey), Arrays.copyOfRange(plain, 2, 67));
    Signature verifier = Signature.getInstance("SHA256withECDSA");
    verifier.initVerify(cardKey);
    // The card signed the same payload with its 6-byte footer TLV (4 value bytes plus tag and
    // length) replaced by a different footer value.
    verifier.update(concat(Arrays.copyOfRange(signed, 0, signed.length - 6),
        TLV.getTLV(GATTTypes.SIG_FOOTER, NfcUtils.INSTANCE.hexStringToByteArray("4E887B4C"))));
    // The signature is the raw r || s at offsets 69 to 133 (64 bytes). It is given an ASN header
    // because Signature.verify expects DER.
    assertTrue(verifier.verify(KSPKOCCredentialsHelper.addASNHeaderInSignature(Arrays.copyOfRange(plain, 69, 133))));

    // The final command completes the transaction, and the unlock status then reaches the
    // callback.
    assertEquals("9000", send("803c010000"));
    waitFor(() -> updates.contains(new KSNfcStatus.UnlockStatus(true)));
  }

  @Test
  public void readerWithThePublicKeyFlowGetsTheCardKeyUnderTheSharedSecret() throws Exception {
    assertEquals("5c0202009000", send("00a4040008a00000089800000100"));
    // In this flow the reader sends its long-term public key and a zero transaction id instead of
    // an ephemeral key.
    byte[] reply = NfcUtils.INSTANCE.hexStringToByteArray(send(command("80800001", concat(
        TLV.getTLV(GATTTypes.NonceTransactionIdentifier, new byte[16]),
        TLV.getTLV(GATTTypes.PublicKey, NfcUtils.INSTANCE.hexStringToByteArray(readerId))))));
    byte[] cardEph = Arrays.copyOfRange(reply, 2, 67);
    // The reader signs the 16 reply bytes at offsets 69 to 85 with its long-term key.
    byte[] packet = NfcUtils.INSTANCE.hexStringToByteArray(send(command("80810100",
        TLV.getTLV(GATTTypes.ECDHEDigitalSignature, sign(Arrays.copyOfRange(reply, 69, 85))))));
    // This flow uses PKCS5 padding, unlike the MACed packet of the first test.
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // The AES key here is the ECDH secret of the reader's long-term key and the card's ephemeral
    // point, with no session key derivation, and the IV is the static aesEncryptionIV.
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TLV.generateSecretKey(readerKey, TLV.getPublicKeyFromBytes91BHardcoded(cardEph)), "AES"),
        new IvParameterSpec(TLV.aesEncryptionIV));
    // Strips the 2-byte header before the ciphertext and the 2-byte status after it.
    byte[] plain = cipher.doFinal(Arrays.copyOfRange(packet, 2, packet.length - 2));
    KeyStore store = KeyStore.getInstance("AndroidKeyStore");
    store.load(null);
    // The plaintext starts with 0141 followed by the card's 65-byte identity point from the
    // keystore.
    assertEquals("0141" + hex(point(store.getCertificate("1001").getPublicKey())), hex(Arrays.copyOf(plain, 67)));
  }

  @Test
  public void unknownReaderForgedSignatureAndMissingCardholderAreRefused() throws Exception {
    assertEquals("5c0202009000", send("00a4040008a00000089800000100"));
    // A 32-byte reader id that the site data does not contain is refused with error 209.
    send(nonceCommand(KSPKOCCredentialsHelper.generateKeyPair(), "ffeeddccbbaa99887766554433221100ffeeddccbbaa99887766554433221100", new byte[16]));
    waitFor(() -> updates.contains(new KSNfcStatus.Error(209,
        "User's enterprise has not NFC subscribed or NFC card credential invalid.")));

    byte[] txId = NfcUtils.INSTANCE.hexStringToByteArray("a1a2a3a4a5a6a7a8a9aaabacadaeafb0");
    // A known reader id with a random ephemeral key gets as far as the signature step.
    send(nonceCommand(KSPKOCCredentialsHelper.generateKeyPair(), readerId, txId));
    byte[] tIdentifier = TLV.getTLV(GATTTypes.NonceTransactionIdentifier, txId);
    waitFor(() -> Arrays.equals(APDUCommandProcessor.INSTANCE.getTIdentifier(), tIdentifier));
    // A 64-byte zero signature does not verify against the reader's key; the reply is 0000 and
    // error 204 is reported.
    assertEquals("0000", send(command("80810100", TLV.getTLV(GATTTypes.SIGNATURE, new byte[64]))));
    waitFor(() -> updates.contains(new KSNfcStatus.Error(204, "Signature not verified.")));

    // commit writes synchronously, so the next select already finds no cardholder id. This step
    // comes last because every later command would fail after it.
    app.getSharedPreferences("ks_native_app_prefs", 0).edit().remove("primary_user_card_holder_id").commit();
    assertEquals("6f00", send("00a4040008a00000089800000100"));
    waitFor(() -> updates.contains(new KSNfcStatus.Error(200, "User card holder Id not found.")));
  }

  private String send(String apdu) {
    // The extras argument of processCommandApdu is passed as null; the byte reply comes back as
    // hex.
    return hex(service.processCommandApdu(NfcUtils.INSTANCE.hexStringToByteArray(apdu), null));
  }

  private static String nonceCommand(KeyPair readerEph, String readerId, byte[] txId) {
    // The three TLVs under header 80800001 form the reader's opening command in the ephemeral-key
    // flow.
    return command("80800001", concat(TLV.getTLV(GATTTypes.Reader_EPK, point(readerEph.getPublic())),
        TLV.getTLV(GATTTypes.ReaderIdentifier, NfcUtils.INSTANCE.hexStringToByteArray(readerId)),
        TLV.getTLV(GATTTypes.NonceTransactionIdentifier, txId)));
  }

  private static String command(String header, byte[] data) {
    // APDU as header, a one-byte Lc, the data and a zero Le. Because Lc is data.length cast to a
    // byte, the data must be at most 255 bytes; for example, 16 bytes gives Lc 10.
    return header + hex(new byte[] {(byte) data.length}) + hex(data) + "00";
  }

  /** The reader's signature with its key, as r || s. */
  private byte[] sign(byte[] payload) throws Exception {
    Signature signer = Signature.getInstance("SHA256withECDSA");
    signer.initSign(readerKey);
    signer.update(payload);
    byte[] der = signer.sign();
    int rLength = der[3];
    byte[] r = Arrays.copyOfRange(der, 4, 4 + rLength);
    byte[] s = Arrays.copyOfRange(der, 6 + rLength, der.length);
    return concat(fixed(r), fixed(s));
  }

  private static byte[] fixed(byte[] value) {
    // BigInteger of an unsigned value may gain a leading zero byte or come out shorter than 32
    // bytes. Copying the rightmost 32 or fewer bytes right-aligned turns a 33-byte value into its
    // last 32 bytes and pads a 31-byte value with one leading zero.
    byte[] bytes = new BigInteger(1, value).toByteArray();
    byte[] out = new byte[32];
    int length = Math.min(bytes.length, 32);
    System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
    return out;
  }

  private static byte[] point(PublicKey key) {
    // Strips the X.509 ASN header from the encoded key, leaving the raw point bytes.
    return KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(key.getEncoded());
  }

  private static byte[] concat(byte[]... parts) {
    byte[] all = new byte[0];
    // Folds the parts left to right into one array, starting from an empty one.
    for (byte[] part : parts) all = NfcUtils.INSTANCE.concatArrays(all, part);
    return all;
  }

  private static String hex(byte[] bytes) {
    // A null reply becomes the text "null", so comparisons and failure messages still work.
    return bytes == null ? "null" : NfcUtils.INSTANCE.byteArrayToHexString(bytes);
  }

  private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so that
    // posted callbacks run. The final assertion fails the test if the condition never holds.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }
}
