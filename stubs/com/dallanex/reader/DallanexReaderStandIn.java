// Stand-in for a Dallanex door reader reached over Bluetooth LE (a device, not to be had here).
// Under Robolectric it plays the reader and the phone's radio, through Robolectric's Bluetooth
// shadows (reached by reflection: the app's build has no Robolectric). It is set up as the
// backend sets up its readers, from the server stand-in's data file (dallanex-server.json, or
// -Ddallanex.server.data): a legacy reader has a BLE key and the virtual cards of the users
// assigned to it; a PKOC reader ("Pkoc") has its site's GUID and the site key ("SiteKey", the
// obfuscated GUID that the server hands the site's users).
// While the app runs it advertises its service and reader id five times a second to the app's
// BLE scans. When the app connects, a legacy reader serves its credential characteristic: it
// decrypts the 20 bytes written there with its BLE key (its low 16 bits of time in bytes 16-17)
// and opens the door when they hold an assigned user's virtual card. A PKOC reader offers its
// protocol version, a fresh nonce, its site GUID and facility id to read, takes the phone's public
// key and signature encrypted under the site key (AES counter mode, the phone's nonce as IV),
// opens when the signature of its nonce checks, and notifies its answer (type 4: 1 open, 2 denied).
// Each prints its decision.
// Start it with -Dlauncher.servers=com.dallanex.reader.DallanexReaderStandIn=301 (the reader id).
package com.dallanex.reader;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DallanexReaderStandIn extends BluetoothGattCallback {
    static final UUID LEGACY_SERVICE = UUID.fromString("ee1c7c8d-53fe-423d-a711-02cc30e089b1");
    static final UUID LEGACY_CREDENTIAL = UUID.fromString("cc032550-559e-4556-9799-67010c15f562");
    static final UUID PKOC_SERVICE = UUID.fromString("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810");
    static final UUID PKOC_READ = UUID.fromString("e5b1b3b5-3cca-3f76-cd86-a884cc239692");
    static final UUID PKOC_WRITE = UUID.fromString("fe278a85-89ae-191f-5dde-841202693835");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MANUFACTURER_ID = 0xFFFF;
    private static final int RSSI = -70;
    /** DER header of an X.509 P-256 public key, before its 65-byte point. */
    private static final byte[] P256_HEADER = hexBytes("3059301306072a8648ce3d020106082a8648ce3d030107034200");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int readerId;
    private final BluetoothDevice device;
    private final byte[] advertisement;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic credential = new BluetoothGattCharacteristic(LEGACY_CREDENTIAL,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic offer = new BluetoothGattCharacteristic(PKOC_READ,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(PKOC_WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final SecureRandom random = new SecureRandom();
    private byte[] bleKey;
    private byte[] siteGuid;
    private byte[] siteKey;
    private byte[] nonce;
    private BluetoothGatt gatt;
    private final List<String> cards = new ArrayList<>();
    private BluetoothGattCallback phone;
    private volatile boolean stopped;
    /** The phone's Bluetooth stack hands GATT events to the app on a thread of its own, in order. */
    private final java.util.concurrent.ExecutorService radio = java.util.concurrent.Executors.newSingleThreadExecutor();

    private DallanexReaderStandIn(int readerId, JsonObject data) {
        this.readerId = readerId;
        for (JsonElement user : data.getAsJsonArray("Users")) {
            JsonObject holder = user.getAsJsonObject();
            for (JsonElement reader : holder.getAsJsonArray("Readers")) {
                JsonObject entry = reader.getAsJsonObject();
                if (entry.get("ReaderId").getAsInt() != readerId) continue;
                if (entry.has("Pkoc")) {
                    siteGuid = guidBytes(entry.getAsJsonObject("Pkoc").get("SourceGuid").getAsString());
                    siteKey = guidBytes(entry.getAsJsonObject("Pkoc").get("SiteKey").getAsString());
                    continue;
                }
                if (!entry.has("ValidKeys")) continue;
                // The most recent key, as the app takes it when none is dated today.
                JsonElement keys = entry.get("ValidKeys");
                bleKey = hexBytes(keys.getAsJsonArray().get(keys.getAsJsonArray().size() - 1)
                        .getAsJsonObject().get("BleKey").getAsString());
                if (entry.get("IsAssigned").getAsBoolean()) {
                    for (JsonElement card : holder.getAsJsonArray("Cards")) {
                        cards.add(card.getAsJsonObject().get("VirtualCard").getAsString());
                    }
                }
            }
        }
        if (bleKey == null && siteKey == null) throw new IllegalArgumentException("No BLE reader " + readerId + " in the data file");
        service = new BluetoothGattService(siteKey != null ? PKOC_SERVICE : LEGACY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (siteKey != null) {
            offer.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(offer);
            service.addCharacteristic(answer);
        } else {
            service.addCharacteristic(credential);
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
                String.format("DA:11:00:00:%02X:%02X", (readerId >> 8) & 0xFF, readerId & 0xFF));
        Class<?> interceptor = shadowClass("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        shadow(device, "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(), new Class<?>[]{interceptor},
                (proxy, method, args) -> method.getName().equals("onNewGattConnection") ? connected((BluetoothGatt) args[0]) : null));
        advertisement = advertisement();
    }

    /** Advertises five times a second, from its own thread, until stopped. */
    public static DallanexReaderStandIn start(int readerId) throws Exception {
        String file = System.getProperty("dallanex.server.data", "stubs/com/dallanex/server/dallanex-server.json");
        DallanexReaderStandIn reader = new DallanexReaderStandIn(readerId, JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject());
        Thread thread = new Thread(() -> {
            while (!reader.stopped) {
                reader.main.post(reader::advertise);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "dallanex-reader-" + readerId);
        thread.setDaemon(true);
        thread.start();
        return reader;
    }

    public void stop() {
        stopped = true;
    }

    /** Flags, the service (128 bits), and the manufacturer data: flags byte, a spare byte, the reader id. */
    private byte[] advertisement() {
        ByteBuffer record = ByteBuffer.allocate(3 + 18 + 10).order(ByteOrder.LITTLE_ENDIAN);
        record.put(new byte[]{2, 0x01, 0x06});
        UUID advertised = service.getUuid();
        record.put(new byte[]{17, 0x07}).putLong(advertised.getLeastSignificantBits()).putLong(advertised.getMostSignificantBits());
        record.put(new byte[]{9, (byte) 0xFF}).putShort((short) MANUFACTURER_ID).put(new byte[]{0, 0});
        return record.order(ByteOrder.BIG_ENDIAN).putInt(readerId).array();
    }

    @SuppressWarnings("unchecked")
    private void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), RSSI, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>((Collection<ScanCallback>) shadow(scanner, "getScanCallbacks"))) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The phone opened a GATT connection: serve the reader's service on it and accept it. */
    private Object connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        phone = (BluetoothGattCallback) shadow(gatt, "getGattCallback");
        shadow(gatt, "setGattCallback", this);
        shadow(gatt, "addDiscoverableService", service);
        if (siteKey != null) {
            shadow(gatt, "allowCharacteristicNotification", offer);
            // Protocol version 1.0, a fresh nonce, the site GUID and the facility id, as TLVs.
            nonce = new byte[16];
            random.nextBytes(nonce);
            offer.setValue(concat(tlv(12, new byte[]{1, 0}), tlv(2, nonce), tlv(5, siteGuid), tlv(13, new byte[]{0, 0, 0, 1})));
        }
        gatt.connect();
        return null;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        radio.execute(() -> phone.onConnectionStateChange(gatt, status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        radio.execute(() -> phone.onServicesDiscovered(gatt, status));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        radio.execute(() -> phone.onMtuChanged(gatt, mtu, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        radio.execute(() -> phone.onDescriptorWrite(gatt, descriptor, status));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        radio.execute(() -> phone.onCharacteristicRead(gatt, characteristic, status));
    }

    /** The reader takes the written credential, then the phone learns that the write is done. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] written = characteristic.getValue().clone();
        radio.execute(() -> phone.onCharacteristicWrite(gatt, characteristic, status));
        if (siteKey != null) {
            boolean open = signed(written);
            System.out.println("Dallanex reader " + readerId + ": " + (open ? "access granted to a PKOC credential" : "access denied"));
            radio.execute(() -> {
                offer.setValue(tlv(4, new byte[]{(byte) (open ? 1 : 2)}));
                phone.onCharacteristicChanged(this.gatt, offer);
            });
            return;
        }
        String card = card(written);
        System.out.println("Dallanex reader " + readerId + ": " + (card != null ? "access granted to card " + card : "access denied"));
    }

    /**
     * Whether the PKOC answer (TLVs: 14 the phone's nonce, 6 the public key, 3 the signature, the
     * last two after their first byte encrypted under the site key) signs this reader's nonce.
     */
    private boolean signed(byte[] written) {
        byte[] iv = null, key = null, signature = null;
        for (int i = 0; i + 2 <= written.length; i += 2 + (written[i + 1] & 0xFF)) {
            byte[] value = Arrays.copyOfRange(written, i + 2, Math.min(written.length, i + 2 + (written[i + 1] & 0xFF)));
            if (written[i] == 14) iv = value;
            if (written[i] == 6) key = value;
            if (written[i] == 3) signature = value;
        }
        if (iv == null || key == null || signature == null || key.length != 65 || signature.length != 64) return false;
        try {
            byte[] point = concat(new byte[]{key[0]}, decrypt(Arrays.copyOfRange(key, 1, 65), iv));
            byte[] plain = decrypt(signature, iv);
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(concat(P256_HEADER, point))));
            verifier.update(nonce);
            return verifier.verify(der(plain));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** AES-GCM's keystream without its tag: counter mode from the first 12 bytes of the IV, block 2. */
    private byte[] decrypt(byte[] data, byte[] iv) throws java.security.GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(siteKey, "AES"),
                new IvParameterSpec(concat(Arrays.copyOf(iv, 12), new byte[]{0, 0, 0, 2})));
        return aes.doFinal(data);
    }

    /** DER encoding of an r || s signature. */
    private static byte[] der(byte[] rs) {
        byte[] r = new BigInteger(1, Arrays.copyOf(rs, 32)).toByteArray();
        byte[] s = new BigInteger(1, Arrays.copyOfRange(rs, 32, 64)).toByteArray();
        byte[] body = concat(new byte[]{2, (byte) r.length}, r, new byte[]{2, (byte) s.length}, s);
        return concat(new byte[]{0x30, (byte) body.length}, body);
    }

    private static byte[] tlv(int type, byte[] value) {
        return concat(new byte[]{(byte) type, (byte) value.length}, value);
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static byte[] guidBytes(String guid) {
        UUID uuid = UUID.fromString(guid);
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    /**
     * The assigned card that the credential holds, or null. Its AES key is the BLE key with the
     * time (seconds, little endian) XORed into its last four bytes; the reader knows the time's
     * high bytes from its own clock.
     */
    private String card(byte[] written) {
        if (written == null || written.length != 20) return null;
        long now = System.currentTimeMillis() / 1000L;
        int low = (written[17] & 0xFF) | (written[16] & 0xFF) << 8;
        for (long high = (now >> 16) - 1; high <= (now >> 16) + 1; high++) {
            int time = (int) (high << 16 | low);
            byte[] key = bleKey.clone();
            for (int i = 0; i < 4; i++) key[12 + i] ^= (byte) (time >> (8 * i));
            try {
                Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
                byte[] plain = aes.doFinal(written, 0, 16);
                for (String card : cards) {
                    if (Arrays.equals(plain, cardBytes(card))) return card;
                }
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** A virtual card's 32 hex digits as four 32-bit words, last word first, each little endian. */
    private static byte[] cardBytes(String card) {
        String hex = card.replaceAll("[^0-9A-Fa-f]", "");
        ByteBuffer bytes = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        for (int word = 3; word >= 0; word--) {
            bytes.putInt(word * 8 + 8 <= hex.length() ? (int) Long.parseLong(hex.substring(word * 8, word * 8 + 8), 16) : 0);
        }
        return bytes.array();
    }

    private static byte[] hexBytes(String text) {
        String hex = text.replaceAll("[^0-9A-Fa-f]", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    private static Class<?> shadowClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The Dallanex reader stand-in runs under Robolectric", e);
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
