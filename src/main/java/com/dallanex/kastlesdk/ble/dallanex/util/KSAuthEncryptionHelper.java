/*
 * Builds the 20-byte payload for a reader's GATT characteristic. A 16-byte block is AES-encrypted
 * with a key parsed from a hex GUID, and the last four bytes of that key are XORed with four time
 * bytes. The block is either the card number packed from hex or a repeated two-byte pattern. Bytes
 * 16–17 carry the first two time bytes swapped, byte 18 an action code, and byte 19 either the
 * RSSI or a floor value. The short overload derives the action from KSReaderNetworkData and then
 * delegates to the long one.
 */
package com.dallanex.kastlesdk.ble.dallanex.util;

import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KSAuthEncryptionHelper {

    /**
     * Starts from the current time. For a VKK reader, the first two bytes are overwritten by the
     * first two bytes that KSBLEUtil.getBytesFromInt gives for a random int in [-32768, 32767].
     */
    private static byte[] getTimeBytesVKKFlag(boolean isVKKReader) {
        byte[] timeBytes = getUTCTimeBytes();
        if (isVKKReader) {
            byte[] vkkFlagBytes = KSBLEUtil.getBytesFromInt(((int) (Math.random() * 65536)) - 32768);
            timeBytes[0] = vkkFlagBytes[0];
            timeBytes[1] = vkkFlagBytes[1];
        }
        return timeBytes;
    }

    private static byte[] getUTCTimeBytes() {
        // Seconds since the Unix epoch, truncated to int; the byte order is whatever
        // KSBLEUtil.getBytesFromInt produces.
        return KSBLEUtil.getBytesFromInt((int) (System.currentTimeMillis() / 1000L));
    }

    /**
     * In VKK mode the card number is ignored and the 16 bytes alternate timeBytes[0] and
     * timeBytes[1]. The extra i++ makes the loop step two per pass, which fits because 16 is even.
     */
    private static byte[] getVirtualCardBytes(byte[] timeBytes, String virtualCardNumber, boolean isVKKReader) {
        byte[] virtualCardBytes = new byte[16];
        if (isVKKReader) {
            for (int i = 0; i < virtualCardBytes.length; i++) {
                virtualCardBytes[i] = timeBytes[0];
                i++;
                virtualCardBytes[i] = timeBytes[1];
            }
        } else {
            virtualCardBytes = convertCredentialsToBytes(virtualCardNumber);
        }
        return virtualCardBytes;
    }

    /**
     * Only hex characters are read, so dashes and other separators are skipped. Each run of 8 hex
     * digits becomes one 32-bit word, placed from bytesToEncrypt[3] down toward [0]. A trailing
     * group shorter than 8 digits is dropped. With fewer than 32 digits, the lower-index words
     * stay zero.
     */
    private static byte[] convertCredentialsToBytes(String credentials) {
        long[] bytesToEncrypt = new long[4];
        StringBuilder splittedString = new StringBuilder();
        int index = 3;
        char[] charactersArray = credentials.toCharArray();
        for (char character : charactersArray) {
            if (isHexChar(character)) {
                splittedString.append(character);
                if (splittedString.length() == 8) {
                    String partString = splittedString.toString();
                    // BigInteger reads the 8 digits as unsigned, so a value such as ffffffff
                    // becomes 4294967295 rather than overflowing as Integer.parseInt would.
                    BigInteger longValue = new BigInteger(partString, 16);
                    bytesToEncrypt[index--] = longValue.longValue();
                    splittedString.setLength(0);
                }
            }
        }
        byte[] chars = new byte[16];
        convertLongArrayToCharArray(bytesToEncrypt, chars);
        return chars;
    }

    /**
     * Each word is written little-endian into bytes 4i..4i+3; for example 0x11223344 becomes 44 33
     * 22 11. Because words are filled in reverse, the last 8 hex digits of the credential end up
     * in bytes 0..3.
     */
    private static void convertLongArrayToCharArray(long[] longArray, byte[] charArray) {
        for (int i = 0; i < 4; i++) {
            charArray[i * 4 + 3] = (byte) ((longArray[i] >> 24) & 0xFF);
            charArray[i * 4 + 2] = (byte) ((longArray[i] >> 16) & 0xFF);
            charArray[i * 4 + 1] = (byte) ((longArray[i] >> 8) & 0xFF);
            charArray[i * 4 + 0] = (byte) (longArray[i] & 0xFF);
        }
    }

    /**
     * Consecutive hex characters are paired into bytes in reading order, skipping dashes. A GUID
     * with 32 hex digits fills all 16 bytes, and fewer digits leave the tail zero. The byte cast
     * maps values above 127, such as "ff", to negative bytes.
     */
    private static byte[] convertKeyGuidToByteArray(String keyGuid) {
        byte[] byteArray = new byte[16];
        StringBuilder splittedString = new StringBuilder();
        int index = 0;
        for (char character : keyGuid.toCharArray()) {
            if (isHexChar(character)) {
                splittedString.append(character);
                if (splittedString.length() == 2) {
                    String out = splittedString.toString();
                    byte myByte = (byte) Integer.parseInt(out, 16);
                    byteArray[index++] = myByte;
                    splittedString.setLength(0);
                }
            }
        }
        return byteArray;
    }
    private static boolean isHexChar(char character) {
        return (character >= '0' && character <= '9') ||
                (character >= 'a' && character <= 'f') ||
                (character >= 'A' && character <= 'F');
    }

    public static byte[] getGattCharacteristicData(String cardNumber, String keyGuid, short rssi, KSReaderNetworkData readerNetworkData, int actionType, int destinationFloorNumber) {
        int entryLockoutCode = readerNetworkData.getEntryLockoutCode();
        int sequenceNumber = readerNetworkData.getSequenceNumber();
        boolean isIntentGiven = readerNetworkData.isIntentGiven();
        boolean isVKKGiven = readerNetworkData.isVKKGiven();

        DallanexLogger.d("KSAuthEncryptionHelper", "Action - " + actionType);
        DallanexLogger.d("KSAuthEncryptionHelper", "EntryLockoutCode - " + entryLockoutCode);
        DallanexLogger.d("KSAuthEncryptionHelper", "Seq No - " + sequenceNumber);
        DallanexLogger.d("KSAuthEncryptionHelper", "Intent - " + isIntentGiven);
        DallanexLogger.d("KSAuthEncryptionHelper", "VKK Given - " + isVKKGiven);

        byte[] timeBytes = null;
        // VKK given always uses the random flag. Otherwise, tapped-to-open or intent forces plain
        // time, and only when neither is set does the reader's VKK setting decide.
        if (!isVKKGiven) {
            if (readerNetworkData.isTappedToOpen() || readerNetworkData.isIntentGiven()) {
                timeBytes = getTimeBytesVKKFlag(false);
            } else {
                timeBytes = getTimeBytesVKKFlag(readerNetworkData.isVKKReader());
            }
        } else {
            timeBytes = getTimeBytesVKKFlag(true);
        }

        byte[] encryptionBytes;
        // The card bytes follow isVKKGiven, not isVKKReader. So a VKK reader without VKK given
        // gets its real card number encrypted, while its time bytes carry the random flag.
        byte[] cardNumberBytes = getVirtualCardBytes(timeBytes, cardNumber, isVKKGiven);
        byte[] key = convertKeyGuidToByteArray(keyGuid);

        byte[] byteArray16 = new byte[20];

        // The last four key bytes are mixed with the time bytes
        key[12] = (byte) (key[12] ^ timeBytes[0]);
        key[13] = (byte) (key[13] ^ timeBytes[1]);
        key[14] = (byte) (key[14] ^ timeBytes[2]);
        key[15] = (byte) (key[15] ^ timeBytes[3]);

        try {
            // Plain "AES" selects the provider default, commonly ECB with PKCS5 padding. A 16-byte
            // input then encrypts to 32 bytes, and only the first 16 are copied.
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encryptionBytes = cipher.doFinal(cardNumberBytes);
            for (int i = 0; i < 16; i++) {
                byteArray16[i] = encryptionBytes[i];
            }
        } catch (Exception ex) {
            DallanexLogger.e("KSAuthEncryptionHelper", "Encryption bytes creation - Failed");
            DallanexLogger.e("KSAuthEncryptionHelper", null, ex);
        }

        // These are the first two time bytes in reverse order; in VKK mode they are the random
        // flag bytes.
        byteArray16[16] = timeBytes[1];
        byteArray16[17] = timeBytes[0];

        int byte19 = 0;
        // For action 3, the lockout code sets the low bits and the sequence number sets bits 3–4.
        // For example, lockout 42 with sequence 2 gives 3 | 16 = 19. Lockout codes outside 41..43,
        // sequence numbers above 3, and unlisted actions all contribute 0.
        switch (actionType) {
            case 2:
                byte19 = isIntentGiven ? 5 : 1;
                break;
            case 1:
                byte19 = 0;
                break;
            case 8:
                byte19 = 6;
                break;
            case 3:
                switch (entryLockoutCode) {
                    case 41:
                        byte19 = 2;
                        break;
                    case 42:
                        byte19 = 3;
                        break;
                    case 43:
                        byte19 = 4;
                        break;
                }
                if (sequenceNumber == 0) byte19 |= 0;
                else if (sequenceNumber == 1) byte19 |= 8;
                else if (sequenceNumber == 2) byte19 |= 16;
                else if (sequenceNumber == 3) byte19 |= 24;
                break;
            case 4:
                byte19 = 5;
                break;
        }

        byteArray16[18] = (byte) byte19;
        if (actionType == 8) {
            // The floor is offset by 16, so floor 3 is written as 19. The short overload passes
            // -1, which gives 15 if its action resolves to 8.
            byteArray16[19] = (byte) (destinationFloorNumber + 16);
            DallanexLogger.i("KSAuthEncryptionHelper", "19th byte is prepared with floor number : " + destinationFloorNumber + " and written as : " + byteArray16[19]);
        } else {
            // The cast keeps the low 8 bits of the short, so a usual negative RSSI such as -60 is
            // written unchanged.
            byteArray16[19] = (byte) rssi;
            DallanexLogger.i("KSAuthEncryptionHelper", "19th byte is prepared with rssi : " + rssi + " and written as : " + byteArray16[19]);
        }

        DallanexLogger.d("KSAuthEncryptionHelper", "Encryption of Bytes Done");
        return byteArray16;
    }

    public static byte[] getGattCharacteristicData(String cardNumber, String keyGuid, short rssi, KSReaderNetworkData readerNetworkData) {
        // Intent or tapped-to-open forces action 2; otherwise the reader's notify-door-open value
        // is used directly as the action code.
        int actionType = readerNetworkData.isIntentGiven() || readerNetworkData.isTappedToOpen() ? 2 : readerNetworkData.getNotifyDoorOpen();
        return getGattCharacteristicData(cardNumber, keyGuid, rssi, readerNetworkData, actionType, -1);
    }
}
