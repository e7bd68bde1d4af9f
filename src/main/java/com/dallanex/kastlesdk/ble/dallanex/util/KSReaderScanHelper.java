/*
 * Decodes fields at fixed offsets from a raw advertisement record into a KSBLEDallanexDevice, and
 * provides the hex formatting used by the other scan helpers. processDallanexBLEDevice reads a
 * 16-byte service UUID from bytes 5..20, a 4-byte big-endian reader id from bytes 27..30, and a
 * flag byte at 25. Bits of that flag byte give four booleans and a transmit power.
 */
package com.dallanex.kastlesdk.ble.dallanex.util;

import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.BitSet;
import java.util.UUID;

public class KSReaderScanHelper {

    public static void processDallanexBLEDevice(KSBLEDallanexDevice device, byte[] scanRecord) {
        int first = 5 + 16;
        // The UUID bytes are stored least significant first, so they are reversed before the 32
        // hex digits are split into the high and low longs. BigInteger.longValue keeps digits
        // above 7fff… as negative longs, which UUID accepts.
        String serviceUUIDs = bytesToHexString(reverse(Arrays.copyOfRange(scanRecord, 5, first)));
        device.setServiceUUID(new UUID(new BigInteger(serviceUUIDs.substring(0, 16), 16).longValue(), new BigInteger(serviceUUIDs.substring(16), 16).longValue()));

        // Arrays.copyOfRange always returns 4 bytes here and pads with zeros past the end of the
        // record.
        byte[] readerBytes = Arrays.copyOfRange(scanRecord, first + 6, first + 10);
        if (readerBytes != null && readerBytes.length == 4) {
            int readerId = byteArrayToInt(readerBytes);
            device.setReaderId(readerId);
        }

        byte dallanexFlag = scanRecord[first + 4];
        device.setDallanexFlag(dallanexFlag);

        byte[] flagBytes = Arrays.copyOfRange(scanRecord, first + 4, first + 5);
        int flag = Integer.parseInt(bytesToHexString(flagBytes), 16);

        // BitSet.valueOf maps bit 0 to the least significant bit of the byte. Bits 0, 1, 6 and 7
        // become flags, and bits 2..5 hold the power value.
        BitSet bitSet = BitSet.valueOf(flagBytes);

        device.setRexFlag(bitSet.get(0));
        device.setDpsFlag(bitSet.get(1));
        device.setEPackFlag(bitSet.get(6));
        device.setIsCardinalDevice(bitSet.get(7));

        // BitSet.get(2, 6) shifts those four bits down to positions 0..3 of a new BitSet.
        BitSet secondNibble = bitSet.get(2, 6);
        int txPower = calculateTxPowerOfDevice(secondNibble);
        device.setTxPower(txPower);
    }

    private static byte[] reverse(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int i = 0;
        int j = bytes.length - 1;
        byte tmp;
        while (j > i) {
            tmp = bytes[j];
            bytes[j] = bytes[i];
            bytes[i] = tmp;
            j--;
            i++;
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        String[] hexArray = new String[bytes.length];
        int index = 0;
        for (byte temp : bytes) {
            // Each byte becomes two lowercase hex digits with no separator, so 0x0A becomes "0a".
            hexArray[index++] = String.format("%02x", temp);
        }
        StringBuilder finalString = new StringBuilder();
        for (int i = 0; i < hexArray.length; i++) {
            finalString.append(hexArray[i]);
        }
        return finalString.toString();
    }

    private static int byteArrayToInt(byte[] b) {
        // Big-endian; b[0] is left unmasked because shifting it by 24 discards any sign-extension
        // bits.
        return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    /**
     * The 4-bit value v gives 2v - 22; for example, 3 gives -16. When v is 0, toByteArray returns
     * an empty array and the result stays 0 rather than -22.
     */
    private static int calculateTxPowerOfDevice(BitSet secondNibble) {
        secondNibble.set(4, 8, false);
        int txPower = 0;
        byte[] b = secondNibble.toByteArray();
        if (b != null) {
            if (b.length > 0) {
                txPower = (b[0] * 2) - 22;
            }
        }
        return txPower;
    }

}
