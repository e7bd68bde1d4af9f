// Stand-in for the SWDK's BLE door reader (a device, not to be had here). Under Robolectric it
// plays the reader through Robolectric's Bluetooth shadows (reached by reflection: the app's build
// has no Robolectric). It advertises the reader service 7a420001-... with its beacon major and
// minor in the manufacturer data, five times a second, to the app's BLE scans. When the app
// connects it serves the data characteristic 7a420003-... and speaks the reader's side of the
// SWDK exchange: after the init package (40 00 ...) it sends the TLV handshake (IV, its challenge
// encrypted under the transport key, version, beacon major/minor); it checks that the app's first
// message begins with the decrypted challenge, then decrypts each command with AES-CBC (the IV
// chained from the last cipher block sent either way) and answers it encrypted the same way. A
// command equal to one of its credentials is granted (90 00); any other is refused with 69 82, and
// an FF management command it does not know with 6D 00. 40 01 ends the session.
// The start sets it up as the SWDK cloud sets up its readers, from the cloud stand-in's data file
// (stubs/swdkcloud/swdk-cloud.json, or -Dswdkcloud.data): -Dlauncher.servers=...,
// com.beldeto.reader.DoorReaderStandIn=10 starts reader 10 of "readers". Its beacon major is its
// card system's key; its transport key is the AES-CMAC of its serial (00 00 major 00 00 minor)
// under the card system's A_E_S_KEY; it grants the open-door command (FF 20 56 00, then the card
// data) of each credential of that card system.
package com.beldeto.reader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class DoorReaderStandIn extends BluetoothGattCallback {
  private static final UUID READER_SERVICE = UUID.fromString("7a420001-3285-3812-84f2-4524897cdcba");
  private static final UUID READER_DATA = UUID.fromString("7a420003-3285-3812-84f2-4524897cdcba");
  private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  private static final int MANUFACTURER_ID = 0xFFFF;
  private static final int RSSI = -60;
  private static final int MAX_PAYLOAD = 19;
  private static final byte KEY_INDEX = 1;
  private static final byte[] GRANTED = {(byte) 0x90, 0x00};
  private static final byte[] DENIED = {0x69, (byte) 0x82};
  private static final byte[] NOT_SUPPORTED = {0x6D, 0x00};

  private final SecureRandom random = new SecureRandom();
  private final ExecutorService radio = Executors.newSingleThreadExecutor();
  private final int major;
  private final int minor;
  private final SecretKeySpec key;
  private final Set<String> credentials = new HashSet<>();
  private final BluetoothDevice device;
  private final byte[] advertisement;
  private final BluetoothGattService service = new BluetoothGattService(READER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
  private final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(READER_DATA,
      BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
          | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
      BluetoothGattCharacteristic.PERMISSION_WRITE);
  private BluetoothGatt gatt;
  private BluetoothGattCallback phone;
  private ByteArrayOutputStream message;
  private byte[] challenge;
  private byte[] iv;
  private boolean phoneProved;
  private volatile boolean stopped;

  private DoorReaderStandIn(int major, int minor, String transportKeyHex, String... credentialsHex) {
    this.major = major;
    this.minor = minor;
    key = new SecretKeySpec(hex(transportKeyHex), "AES");
    for (String credential : credentialsHex) credentials.add(credential.toUpperCase());
    data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(data);
    device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
        String.format("C0:DE:%02X:%02X:%02X:%02X", major >> 8 & 0xFF, major & 0xFF, minor >> 8 & 0xFF, minor & 0xFF));
    Class<?> interceptor = shadowClass("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
    shadow(device, "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(), new Class<?>[] {interceptor},
        (proxy, method, args) -> method.getName().equals("onNewGattConnection") ? connected((BluetoothGatt) args[0]) : null));
    advertisement = advertisement();
  }

  /**
   * A reader with beacon major and minor, the transport key (32 hex digits) and the credentials
   * (hex) it grants. It advertises from its own thread until stopped.
   */
  public static DoorReaderStandIn start(int major, int minor, String transportKeyHex, String... credentialsHex) {
    DoorReaderStandIn reader = new DoorReaderStandIn(major, minor, transportKeyHex, credentialsHex);
    Thread thread = new Thread(() -> {
      while (!reader.stopped) {
        reader.radio.execute(reader::advertise);
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "door-reader");
    thread.setDaemon(true);
    thread.start();
    return reader;
  }

  /** Reader sensorId of the cloud stand-in's data file, with its card system's key and credentials. */
  public static DoorReaderStandIn start(int sensorId) throws java.io.IOException {
    JsonObject data = cloudData();
    JsonObject reader = find(data, "readers", "SENSOR_ID", sensorId);
    int cardSystem = reader.get("CARD_SYSTEM_KEY").getAsInt();
    byte[] serial = ByteBuffer.allocate(8).putInt(cardSystem).putInt(sensorId).array();
    CMac cmac = new CMac(new AESEngine());
    cmac.init(new KeyParameter(hex(find(data, "cardSystems", "CARD_SYSTEM_KEY", cardSystem).get("A_E_S_KEY").getAsString())));
    cmac.update(serial, 0, serial.length);
    byte[] transportKey = new byte[16];
    cmac.doFinal(transportKey, 0);
    ArrayList<String> granted = new ArrayList<>();
    for (JsonElement credential : data.getAsJsonArray("credentials")) {
      JsonObject c = credential.getAsJsonObject();
      if (c.get("CARD_SYSTEM_KEY").getAsInt() == cardSystem && c.has("CARD_INFO")) granted.add("FF205600" + c.get("CARD_INFO").getAsString());
    }
    System.out.println("door reader " + sensorId + " (card system " + cardSystem + ") advertising");
    return start(cardSystem, sensorId, hexOf(transportKey), granted.toArray(new String[0]));
  }

  /** The cloud stand-in's data file (-Dswdkcloud.data), which the readers are set up from. */
  static JsonObject cloudData() throws java.io.IOException {
    String file = System.getProperty("swdkcloud.data", "stubs/swdkcloud/swdk-cloud.json");
    return JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
  }

  static JsonObject find(JsonObject data, String list, String key, int value) {
    for (JsonElement item : data.getAsJsonArray(list)) {
      if (item.getAsJsonObject().get(key).getAsInt() == value) return item.getAsJsonObject();
    }
    throw new IllegalArgumentException("No " + key + " " + value + " in " + list);
  }

  public void stop() {
    stopped = true;
    radio.shutdown();
  }

  public String address() {
    return device.getAddress();
  }

  /** Flags, the reader service, the serial (00 00 major 00 00 minor, big endian) and the name. */
  private byte[] advertisement() {
    byte[] name = String.format("Door %04X", minor).getBytes(StandardCharsets.UTF_8);
    ByteBuffer record = ByteBuffer.allocate(3 + 18 + 12 + 2 + name.length).order(ByteOrder.LITTLE_ENDIAN);
    record.put(new byte[] {2, 0x01, 0x06});
    record.put(new byte[] {17, 0x07}).putLong(READER_SERVICE.getLeastSignificantBits()).putLong(READER_SERVICE.getMostSignificantBits());
    record.put(new byte[] {11, (byte) 0xFF}).putShort((short) MANUFACTURER_ID).order(ByteOrder.BIG_ENDIAN)
        .putShort((short) 0).putShort((short) major).putShort((short) 0).putShort((short) minor);
    record.put((byte) (1 + name.length)).put((byte) 0x09).put(name);
    return record.array();
  }

  @SuppressWarnings("unchecked")
  private void advertise() {
    BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    if (stopped || scanner == null) return;
    ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), RSSI, SystemClock.elapsedRealtimeNanos());
    for (ScanCallback callback : new ArrayList<>((Collection<ScanCallback>) shadow(scanner, "getScanCallbacks"))) {
      callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }
  }

  /** The app opened a GATT connection: serve the reader service on it and accept it. */
  private Object connected(BluetoothGatt connection) {
    gatt = connection;
    phone = (BluetoothGattCallback) shadow(gatt, "getGattCallback");
    shadow(gatt, "setGattCallback", this);
    shadow(gatt, "addDiscoverableService", service);
    shadow(gatt, "allowCharacteristicNotification", data);
    message = null;
    challenge = null;
    gatt.connect();
    return null;
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    phone.onConnectionStateChange(gatt, status, newState);
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    phone.onServicesDiscovered(gatt, status);
  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    phone.onDescriptorWrite(gatt, descriptor, status);
  }

  /** What the app wrote reaches the reader once the write is done. */
  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    byte[] written = characteristic.getValue().clone();
    phone.onCharacteristicWrite(gatt, characteristic, status);
    radio.execute(() -> receive(written));
  }

  /** A packet whose top two bits are set is a whole command; others are fragments (0x20: more). */
  private void receive(byte[] packet) {
    if ((packet[0] & 0xC0) != 0) {
      message = null;
      if (packet[0] == 0x40 && packet.length > 1 && packet[1] == 0x00) handshake();
      else challenge = null;
      return;
    }
    if (message == null) message = new ByteArrayOutputStream();
    message.write(packet, 1, packet.length - 1);
    if ((packet[0] & 0x20) != 0) return;
    byte[] whole = message.toByteArray();
    message = null;
    if (challenge != null) command(whole);
  }

  /** IV, the challenge encrypted under the key, version (key index, 1.0, build 1), major/minor. */
  private void handshake() {
    challenge = new byte[16];
    random.nextBytes(challenge);
    iv = new byte[16];
    random.nextBytes(iv);
    ByteArrayOutputStream tlv = new ByteArrayOutputStream();
    tlv(tlv, 0x00, iv);
    tlv(tlv, 0x01, aes("AES/ECB/NoPadding", Cipher.ENCRYPT_MODE, null, challenge));
    tlv(tlv, 0x03, new byte[] {KEY_INDEX, 1, 0, 0, 1});
    tlv(tlv, 0x04, new byte[] {(byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor});
    send(tlv.toByteArray());
    phoneProved = false;
  }

  /** The first command carries the decrypted challenge in front; each is answered encrypted. */
  private void command(byte[] encrypted) {
    int offset = 0;
    if (!phoneProved) {
      if (encrypted.length < 32 || !Arrays.equals(Arrays.copyOf(encrypted, 16), challenge)) {
        challenge = null;
        return;
      }
      phoneProved = true;
      offset = 16;
    }
    byte[] cipher = Arrays.copyOfRange(encrypted, offset, encrypted.length);
    byte[] plain = aes("AES/CBC/PKCS5Padding", Cipher.DECRYPT_MODE, iv, cipher);
    iv = Arrays.copyOfRange(cipher, cipher.length - 16, cipher.length);
    byte[] answer = aes("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, iv, decide(plain));
    iv = Arrays.copyOfRange(answer, answer.length - 16, answer.length);
    send(answer);
  }

  private byte[] decide(byte[] command) {
    byte[] answer = credentials.contains(hexOf(command)) ? GRANTED
        : command.length > 0 && command[0] == (byte) 0xFF && command[1] != 0x20 ? NOT_SUPPORTED : DENIED;
    System.out.println("door reader " + minor + ": " + hexOf(command) + " -> " + hexOf(answer));
    return answer;
  }

  /** Notifications of a header byte (0x20 while more follow, then a sequence number) and 19 bytes. */
  private void send(byte[] whole) {
    for (int offset = 0, sequence = 0; offset < whole.length; sequence++) {
      int size = Math.min(MAX_PAYLOAD, whole.length - offset);
      byte header = (byte) ((offset + size < whole.length ? 0x20 : 0) | (sequence & 0x07));
      byte[] packet = ByteBuffer.allocate(1 + size).put(header).put(whole, offset, size).array();
      offset += size;
      data.setValue(packet);
      phone.onCharacteristicChanged(gatt, data);
    }
  }

  private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
    out.write(tag);
    out.write(value.length);
    out.write(value, 0, value.length);
  }

  private byte[] aes(String transformation, int mode, byte[] iv, byte[] input) {
    try {
      Cipher aes = Cipher.getInstance(transformation);
      if (iv == null) aes.init(mode, key);
      else aes.init(mode, key, new IvParameterSpec(iv));
      return aes.doFinal(input);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] hex(String hex) {
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return bytes;
  }

  static String hexOf(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) hex.append(String.format("%02X", b));
    return hex.toString();
  }

  private static Class<?> shadowClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("The door reader stand-in runs under Robolectric", e);
    }
  }

  /** Calls a public method of Robolectric's shadow of the given object. */
  private static Object shadow(Object of, String method, Object... args) {
    try {
      Object shadow = shadowClass("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, of);
      for (Method candidate : shadow.getClass().getMethods()) {
        if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
          return candidate.invoke(shadow, args);
        }
      }
      throw new NoSuchMethodException(method);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
