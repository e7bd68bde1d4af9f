// Stand-in for a door reader of the Gallagher access system reached over Bluetooth LE (a device,
// not to be had here). Under Robolectric it plays the reader and the phone's radio, through
// Robolectric's Bluetooth shadows (reached by reflection: the app's build has no Robolectric).
// While the app runs it advertises the door service five times a second to the app's BLE scans,
// with its site, its parameters and its ping key in the manufacturer data. When the app connects,
// it serves the door service's data characteristic: it answers the relay-attack ping, reads the
// credential, sends a FIDO challenge, reads the answer and sends its access decision, as
// NfcReaderStandIn does. After one decided session it stops advertising. Start it with
// -Dlauncher.servers=com.mellarel.reader.BleReaderStandIn=5001 (the number is the reader's site).
package com.mellarel.reader;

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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BleReaderStandIn extends BluetoothGattCallback {
  private static final UUID DOOR_SERVICE = UUID.fromString("7b3f8e10-55c4-4d2a-9e61-0c2d8a4f1b01");
  private static final UUID SERIAL_DATA = UUID.fromString("7b3f8e11-55c4-4d2a-9e61-0c2d8a4f1b01");
  private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  private static final int MANUFACTURER_ID = 0xFFFF;
  private static final int RSSI = -70;
  private static final int MAX_FRAGMENT = 20;
  private static final byte CMD_MSG = (byte) 0x83;
  private static final byte CMD_PING = (byte) 0x81;
  /** The connection interval that ping answers report, in units of 1.25 ms. */
  private static final int CONNECTION_INTERVAL = 24;

  private final Handler main = new Handler(Looper.getMainLooper());
  private final BluetoothDevice device;
  private final byte[] advertisement;
  /** Auto-connect and manual path loss, transmit power (dBm), flags, then four bytes of the ping key. */
  private final byte[] parameters = {70, 90, -20, 0, 0, 0, 0, 0};
  private final BluetoothGattService service = new BluetoothGattService(DOOR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
  private final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(SERIAL_DATA,
      BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
      BluetoothGattCharacteristic.PERMISSION_WRITE);
  private final List<byte[]> frames = new ArrayList<>();
  private ByteArrayOutputStream frame;
  private int frameLength;
  private BluetoothGatt gatt;
  private BluetoothGattCallback phone;
  private byte[] challenge;
  private volatile boolean done;

  private BleReaderStandIn(int facilityId) {
    byte[] key = new byte[4];
    new SecureRandom().nextBytes(key);
    System.arraycopy(key, 0, parameters, 4, 4);
    data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(data);
    device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
        String.format("C0:DE:00:00:%02X:%02X", (facilityId >> 8) & 0xFF, facilityId & 0xFF));
    Class<?> interceptor = shadowClass("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
    shadow(device, "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(), new Class<?>[] {interceptor},
        (proxy, method, args) -> method.getName().equals("onNewGattConnection") ? connected((BluetoothGatt) args[0]) : null));
    advertisement = advertisement(facilityId);
  }

  /** Advertises five times a second, from its own thread, until one session has been decided. */
  public static BleReaderStandIn start(int facilityId) {
    BleReaderStandIn reader = new BleReaderStandIn(facilityId);
    Thread thread = new Thread(() -> {
      while (!reader.done) {
        reader.main.post(reader::advertise);
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "ble-reader");
    thread.setDaemon(true);
    thread.start();
    return reader;
  }

  /** Flags, the door service, the manufacturer data (site, version 1, parameters) and the name. */
  private byte[] advertisement(int facilityId) {
    byte[] name = ("Reader " + facilityId).getBytes(StandardCharsets.UTF_8);
    ByteBuffer record = ByteBuffer.allocate(3 + 18 + 17 + 2 + name.length).order(ByteOrder.LITTLE_ENDIAN);
    record.put(new byte[] {2, 0x01, 0x06});
    record.put(new byte[] {17, 0x07}).putLong(DOOR_SERVICE.getLeastSignificantBits()).putLong(DOOR_SERVICE.getMostSignificantBits());
    record.put(new byte[] {16, (byte) 0xFF}).putShort((short) MANUFACTURER_ID).putInt(facilityId).put((byte) 1).put(parameters);
    record.put((byte) (1 + name.length)).put((byte) 0x09).put(name);
    return record.array();
  }

  @SuppressWarnings("unchecked")
  private void advertise() {
    BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    if (done || scanner == null) return;
    ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), RSSI, SystemClock.elapsedRealtimeNanos());
    for (ScanCallback callback : new ArrayList<>((Collection<ScanCallback>) shadow(scanner, "getScanCallbacks"))) {
      callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }
  }

  /** The phone opened a GATT connection: serve the door service on it and accept the connection. */
  private Object connected(BluetoothGatt connection) {
    gatt = connection;
    phone = (BluetoothGattCallback) shadow(gatt, "getGattCallback");
    shadow(gatt, "setGattCallback", this);
    shadow(gatt, "addDiscoverableService", service);
    shadow(gatt, "allowCharacteristicNotification", data);
    frames.clear();
    frame = null;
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

  /** What the phone wrote reaches the reader once the write is done. */
  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    byte[] written = characteristic.getValue().clone();
    phone.onCharacteristicWrite(gatt, characteristic, status);
    main.post(() -> receive(written));
  }

  /** A ping is answered at once; fragments (0x83, length, data, then sequence numbers) make frames. */
  private void receive(byte[] fragment) {
    if (frame == null && fragment[0] == CMD_PING) {
      send(pingAnswer(fragment));
      return;
    }
    if (frame == null && fragment[0] == CMD_MSG) {
      frameLength = ((fragment[1] & 0xFF) << 8) | (fragment[2] & 0xFF);
      frame = new ByteArrayOutputStream();
      frame.write(fragment, 3, fragment.length - 3);
    } else if (frame != null) {
      frame.write(fragment, 1, fragment.length - 1);
    }
    if (frame == null || frame.size() < frameLength) return;
    frames.add(Arrays.copyOf(frame.toByteArray(), frameLength));
    frame = null;
    // The credential and the app's facet id come first, then the answer to the challenge.
    if (frames.size() == 2) {
      challenge = new byte[16];
      new SecureRandom().nextBytes(challenge);
      notify(NfcReaderStandIn.challengeRequest(challenge));
    } else if (frames.size() == 3) {
      notify(NfcReaderStandIn.decision(frames, challenge));
      done = true;
    }
  }

  /**
   * The request's 16 bytes, masked with the interval's two bytes by turns and encrypted with AES
   * under the ping key (the advertised eight bytes, repeated to 32), then the interval.
   */
  private byte[] pingAnswer(byte[] request) {
    byte high = (byte) (CONNECTION_INTERVAL >> 8);
    byte low = (byte) CONNECTION_INTERVAL;
    byte[] masked = Arrays.copyOfRange(request, 1, request.length);
    for (int i = 0; i < masked.length; i++) masked[i] ^= i % 2 == 0 ? low : high;
    byte[] key = new byte[32];
    for (int i = 0; i < key.length; i++) key[i] = parameters[i % parameters.length];
    try {
      Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
      aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
      return ByteBuffer.allocate(3 + masked.length).put(CMD_PING).put(aes.doFinal(masked)).put(high).put(low).array();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Sends a frame in notifications: 0x83, length (big endian) and data, then sequence numbers. */
  private void notify(byte[] frame) {
    int first = Math.min(frame.length, MAX_FRAGMENT - 3);
    send(ByteBuffer.allocate(3 + first).put(CMD_MSG).putShort((short) frame.length).put(frame, 0, first).array());
    for (int offset = first, sequence = 0; offset < frame.length; sequence++) {
      int size = Math.min(frame.length - offset, MAX_FRAGMENT - 1);
      send(ByteBuffer.allocate(1 + size).put((byte) sequence).put(frame, offset, size).array());
      offset += size;
    }
  }

  private void send(byte[] fragment) {
    data.setValue(fragment);
    phone.onCharacteristicChanged(gatt, data);
  }

  private static Class<?> shadowClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("The BLE reader stand-in runs under Robolectric", e);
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
