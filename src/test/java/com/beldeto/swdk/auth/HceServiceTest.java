package com.beldeto.swdk.auth;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import androidx.startup.InitializationProvider;
import com.beldeto.swdk.auth.v2.DesfireServiceManager;
import com.beldeto.swdk.auth.v2.internal.desfire.HceService;
import com.beldeto.swdk.auth.v2.service.ble.ScanningService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DESFire card emulation over NFC: a reader (played here) talks to the app's HceService. */
@RunWith(RobolectricTestRunner.class)
public class HceServiceTest {
  private static final String GMAK = "000102030405060708090A0B0C0D0E0F";
  /** An identity system's HCE data as the server hands it: credential system 4001, application F51CD8. */
  private static final String DATA = "{\"ID\":1,\"CREDENTIAL_SYSTEMS\":[{\"ID\":4001,\"GMAK_KEY\":{\"KEY_NUMBER\":1,\"VALUE\":\""
      + GMAK + "\"},\"RELATIVE_IDS\":[4001],\"CREDENTIALS\":[{\"ID\":3001,\"KEYSETS\":[{\"ID\":1,\"APPLICATIONS\":"
      + "[{\"APPLICATION_ID\":\"F51CD8\",\"FILE_ID\":1,\"FILE_DATA\":\"0A1B2C3D\"}]}]}]}]}";

  @Before
  public void appStarted() {
    // A phone has an ANDROID_ID (the emulated card's UID comes from it); Robolectric's has none.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
    // As at the app's start: the manifest's startup provider runs the SWDK's initializers.
    Robolectric.setupContentProvider(InitializationProvider.class, "com.galletro.security.androidx-startup");
    // and, as the session does, the SDK's BLE and DESFire services.
    ScanningService.Companion.getInstance().initialize(RuntimeEnvironment.getApplication());
  }

  private static byte[] hex(String s) {
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  private static byte[] cmd(int ins, byte[] data) {
    byte[] c = new byte[data.length + 6];
    c[0] = (byte) 0x90;
    c[1] = (byte) ins;
    c[4] = (byte) data.length;
    System.arraycopy(data, 0, c, 5, data.length);
    return c;
  }

  private static String status(byte[] r) {
    return String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
  }

  private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
    Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
    aes.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
    return aes.doFinal(data);
  }

  /** The reader at door 00000FA10000000A selects credential system 4001 and the application, then authenticates with key 1. */
  private static List<String> tap(byte[] readerKey) throws Exception {
    // After a tap the card refuses readers for its anti-passback time (about 1.3 s in all).
    Thread.sleep(1500);
    HceService card = Robolectric.buildService(HceService.class).create().get();
    byte[] select = new byte[20];
    System.arraycopy(hex("00000FA10000000A0000000000000FA1"), 0, select, 0, 16);
    System.arraycopy("Door".getBytes(), 0, select, 16, 4);
    List<String> replies = new ArrayList<>();
    replies.add(status(card.processCommandApdu(cmd(0x5A, select), null)));
    replies.add(status(card.processCommandApdu(cmd(0x5A, hex("F51CD8")), null)));
    byte[] challenge = card.processCommandApdu(cmd(0x71, new byte[] {1, 0}), null);
    replies.add(status(challenge));
    if (!replies.get(2).equals("91AF")) return replies;
    byte[] rndB = aes(Cipher.DECRYPT_MODE, Arrays.copyOf(challenge, 16), readerKey);
    byte[] answer = new byte[32];
    for (int i = 0; i < 16; i++) answer[i] = (byte) (0xA0 + i);
    System.arraycopy(rndB, 1, answer, 16, 15);
    answer[31] = rndB[0];
    replies.add(status(card.processCommandApdu(cmd(0xAF, aes(Cipher.ENCRYPT_MODE, answer, readerKey)), null)));
    return replies;
  }

  @Test
  public void readerWithTheKeyIsAuthenticated() throws Exception {
    DesfireServiceManager.Companion.getGet().setHceDesfireData(Collections.singletonList(DATA));
    assertEquals(Arrays.asList("9100", "9100", "91AF", "9100"), tap(hex(GMAK)));
  }

  @Test
  public void readerWithAnotherKeyIsRefused() throws Exception {
    DesfireServiceManager.Companion.getGet().setHceDesfireData(Collections.singletonList(DATA));
    assertEquals(Arrays.asList("9100", "9100", "91AF", "91AE"), tap(new byte[16]));
  }

  @Test
  public void withoutDataTheCredentialSystemIsNotFound() throws Exception {
    DesfireServiceManager.Companion.getGet().setHceDesfireData(null);
    assertEquals("91A0", tap(hex(GMAK)).get(0));
  }
}
