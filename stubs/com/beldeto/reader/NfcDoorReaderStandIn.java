// Stand-in for the SWDK's door reader over NFC (a device, not to be had here). It plays the reader
// and the phone's NFC stack: while the app runs it taps the phone, and once Android would route a
// reader to the app's HceService (NFC on and the service enabled, as NfcManager.enableHce leaves
// it when the SDK has HCE DESFire data) it creates the service as Android does (through Robolectric,
// reached by reflection: the app's build has no Robolectric) and hands it each APDU on the main
// thread. As a DESFire reader it selects its card system (serial 00 00 major 00 00 minor, the card
// system as the transaction id, then its name), then the card system's DESFire application;
// it authenticates with its key (EV2 first, AES), checks the phone's proof of its challenge, reads
// the application's file (encrypted and MACed under the session keys) and opens the door when the
// file holds the card data of a credential of its card system. It prints each APDU with its
// answer, and its decision. A phone that does not answer its card system (no data for it yet, 91A0,
// or in its anti-passback time, 91CD) is tapped again later.
// The start sets it up from the cloud stand-in's data file (stubs/swdkcloud/swdk-cloud.json, or
// -Dswdkcloud.data), as the BLE reader: -Dlauncher.servers=...,com.beldeto.reader.NfcDoorReaderStandIn=10
// starts reader 10 of "readers", with its card system's DESFire application and key ("DESFIRE" in
// "cardSystems"), or the key the reader itself holds ("GMAK_KEY") where the file gives one.
// Readers started together take the phone in turn, each for one session.
package com.beldeto.reader;

import static com.beldeto.reader.DoorReaderStandIn.find;
import static com.beldeto.reader.DoorReaderStandIn.hex;
import static com.beldeto.reader.DoorReaderStandIn.hexOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.HostApduService;
import android.os.Handler;
import android.os.Looper;
import com.beldeto.swdk.auth.v2.internal.desfire.HceService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class NfcDoorReaderStandIn {
  private static final String OK = "9100";
  private static final String MORE = "91AF";
  private static final List<NfcDoorReaderStandIn> TURN = new ArrayList<>();

  private final SecureRandom random = new SecureRandom();
  private final Handler main = new Handler(Looper.getMainLooper());
  private final int sensorId;
  private final int cardSystem;
  private final String name;
  private final byte[] aid;
  private final int fileId;
  private final int keyNumber;
  private final byte[] key;
  /** card data (hex) -> credential, of the credentials of its card system */
  private final Map<String, String> credentials = new HashMap<>();
  private final List<String> lines = new ArrayList<>();
  private volatile Boolean opened;
  private boolean tapping;

  private NfcDoorReaderStandIn(JsonObject data, int sensorId) {
    this.sensorId = sensorId;
    JsonObject reader = find(data, "readers", "SENSOR_ID", sensorId);
    cardSystem = reader.get("CARD_SYSTEM_KEY").getAsInt();
    name = reader.get("NAME").getAsString();
    JsonObject desfire = find(data, "cardSystems", "CARD_SYSTEM_KEY", cardSystem).getAsJsonObject("DESFIRE");
    JsonObject gmak = (reader.has("GMAK_KEY") ? reader : desfire).getAsJsonObject("GMAK_KEY");
    aid = hex(desfire.get("APPLICATION_ID").getAsString());
    fileId = desfire.get("FILE_ID").getAsInt();
    keyNumber = gmak.get("KEY_NUMBER").getAsInt();
    key = hex(gmak.get("VALUE").getAsString());
    for (JsonElement credential : data.getAsJsonArray("credentials")) {
      JsonObject c = credential.getAsJsonObject();
      if (c.get("CARD_SYSTEM_KEY").getAsInt() == cardSystem && c.has("CARD_INFO")) {
        credentials.put(c.get("CARD_INFO").getAsString().toUpperCase(), c.get("BUILDING_ACCESS_KEY").getAsString());
      }
    }
  }

  /** Reader sensorId of the cloud stand-in's data file; it taps five times a second until its session has ended. */
  public static NfcDoorReaderStandIn start(int sensorId) throws java.io.IOException {
    NfcDoorReaderStandIn reader = new NfcDoorReaderStandIn(DoorReaderStandIn.cloudData(), sensorId);
    synchronized (TURN) {
      TURN.add(reader);
    }
    System.out.println("nfc door reader " + sensorId + " (card system " + reader.cardSystem + ") waiting for a phone");
    Thread thread = new Thread(() -> {
      while (reader.opened == null) {
        reader.main.post(reader::tap);
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "nfc-door-reader");
    thread.setDaemon(true);
    thread.start();
    return reader;
  }

  /** Whether it opened the door; null until its session has ended. */
  public Boolean opened() {
    return opened;
  }

  /** Android routes a reader to the app's card service only with NFC on and the service enabled. */
  private static boolean routed(Application app) {
    NfcAdapter nfc = NfcAdapter.getDefaultAdapter(app);
    return nfc != null && nfc.isEnabled() && app.getPackageManager().getComponentEnabledSetting(
        new ComponentName(app, HceService.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }

  private void tap() {
    synchronized (TURN) {
      if (opened != null || tapping || TURN.get(0) != this) return;
    }
    Application app = (Application) robolectric("org.robolectric.RuntimeEnvironment", "getApplication", null);
    if (!routed(app)) return;
    // Creating the service runs the main looper, where the next taps wait: they find this one going on.
    tapping = true;
    Object controller = robolectric("org.robolectric.Robolectric", "buildService", HceService.class);
    HceService phone = (HceService) call(call(controller, "create"), "get");
    lines.clear();
    byte[] select = ByteBuffer.allocate(16 + name.length()).putInt(cardSystem).putInt(sensorId).putLong(cardSystem)
        .put(name.getBytes(StandardCharsets.UTF_8)).array();
    if (status(send(phone, 0x5A, select)).equals(OK)) {
      boolean open = status(send(phone, 0x5A, aid)).equals(OK)
          && authenticateAndRead(phone, send(phone, 0x71, new byte[] {(byte) keyNumber, 0}));
      for (String line : lines) System.out.println(line);
      System.out.println("nfc door reader " + sensorId + ": " + (open ? "opens" : "refuses"));
      synchronized (TURN) {
        TURN.remove(this);
        opened = open;
      }
    }
    phone.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
    tapping = false;
  }

  /** EV2 first authentication (the challenge decrypted, RndA with RndB rotated, RndA rotated back), then the file. */
  private boolean authenticateAndRead(HceService phone, byte[] challenge) {
    if (!status(challenge).equals(MORE)) return false;
    byte[] rndB = aes(Cipher.DECRYPT_MODE, key, new byte[16], Arrays.copyOf(challenge, 16));
    byte[] rndA = new byte[16];
    random.nextBytes(rndA);
    byte[] proof = send(phone, 0xAF, aes(Cipher.ENCRYPT_MODE, key, new byte[16], concat(rndA, rotate(rndB))));
    if (!status(proof).equals(OK)) return false;
    byte[] plain = aes(Cipher.DECRYPT_MODE, key, new byte[16], Arrays.copyOf(proof, 32));
    if (!Arrays.equals(Arrays.copyOfRange(plain, 4, 20), rotate(rndA))) return false;
    byte[] ti = Arrays.copyOf(plain, 4);
    // Session keys: the CMAC of A55A (encryption) or 5AA5 (MAC) with 0001 0080 and the randoms mixed.
    byte[] mix = ByteBuffer.allocate(30).put(new byte[] {0, 1, 0, (byte) 0x80}).put(rndA, 0, 2)
        .put(xor(Arrays.copyOfRange(rndA, 2, 8), Arrays.copyOf(rndB, 6))).put(rndB, 6, 10).put(rndA, 8, 8).array();
    byte[] encKey = cmac(key, concat(new byte[] {(byte) 0xA5, 0x5A}, mix));
    byte[] macKey = cmac(key, concat(new byte[] {0x5A, (byte) 0xA5}, mix));
    byte[] read = send(phone, 0xAD, new byte[] {(byte) fileId, 0, 0, 0, 0, 0, 0});
    if (!status(read).equals(OK) || read.length < 2 + 8 + 16) return false;
    byte[] cipher = Arrays.copyOf(read, read.length - 10);
    // The answer to the first command after the authentication: counter 1 (two bytes, little endian).
    byte[] counter = {1, 0};
    byte[] mac = cmac(macKey, concat(new byte[] {0}, counter, ti, cipher));
    for (int i = 0; i < 8; i++) if (mac[2 * i + 1] != read[cipher.length + i]) return false;
    byte[] iv = aes(Cipher.ENCRYPT_MODE, encKey, new byte[16], concat(new byte[] {0x5A, (byte) 0xA5}, ti, counter, new byte[8]));
    byte[] file = aes(Cipher.DECRYPT_MODE, encKey, iv, cipher);
    int end = file.length - 1;
    while (end > 0 && file[end] != (byte) 0x80) end--;
    String cardData = hexOf(Arrays.copyOf(file, end));
    String credential = credentials.get(cardData);
    lines.add("nfc door reader " + sensorId + ": card data " + cardData
        + (credential == null ? ", no credential of card system " + cardSystem : ", credential " + credential));
    return credential != null;
  }

  /** A DESFire command wrapped as Android hands it on: 90 INS 00 00 Lc data 00. */
  private byte[] send(HceService phone, int instruction, byte[] data) {
    byte[] apdu = ByteBuffer.allocate(6 + data.length).put((byte) 0x90).put((byte) instruction).putShort((short) 0)
        .put((byte) data.length).put(data).put((byte) 0).array();
    byte[] answer = phone.processCommandApdu(apdu, null);
    lines.add("nfc door reader " + sensorId + ": " + hexOf(apdu) + " -> " + hexOf(answer));
    return answer;
  }

  private static String status(byte[] answer) {
    return hexOf(Arrays.copyOfRange(answer, answer.length - 2, answer.length));
  }

  private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] input) {
    try {
      Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
      aes.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
      return aes.doFinal(input);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] cmac(byte[] key, byte[] input) {
    CMac cmac = new CMac(new AESEngine());
    cmac.init(new KeyParameter(key));
    cmac.update(input, 0, input.length);
    byte[] mac = new byte[16];
    cmac.doFinal(mac, 0);
    return mac;
  }

  private static byte[] rotate(byte[] bytes) {
    return concat(Arrays.copyOfRange(bytes, 1, bytes.length), new byte[] {bytes[0]});
  }

  private static byte[] xor(byte[] a, byte[] b) {
    byte[] out = new byte[a.length];
    for (int i = 0; i < a.length; i++) out[i] = (byte) (a[i] ^ b[i]);
    return out;
  }

  private static byte[] concat(byte[]... parts) {
    ByteBuffer out = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
    for (byte[] part : parts) out.put(part);
    return out.array();
  }

  private static Object robolectric(String className, String method, Class<?> argument) {
    try {
      Class<?> type = Class.forName(className);
      return argument == null ? type.getMethod(method).invoke(null) : type.getMethod(method, Class.class).invoke(null, argument);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("The NFC door reader stand-in runs under Robolectric", e);
    }
  }

  private static Object call(Object target, String method) {
    try {
      return target.getClass().getMethod(method).invoke(target);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
