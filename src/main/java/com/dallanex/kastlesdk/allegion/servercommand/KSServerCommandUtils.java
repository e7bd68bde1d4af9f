/*
 * Builds encrypted command payloads and an encrypted security token for a lock reader, all through
 * encryptAuthData, which encrypts a hex string with AES-CBC under a site key given as Base64 or
 * hex. generateSecurityToken joins fixed fields, a time-based counter and a caller-supplied temp
 * key, such as one from getTempKey, into one hex string before encrypting it. resetServerCommand
 * and getServerCommand each fill a 16-byte block with bytes 4 to 7 of the device id, encrypt it
 * and wrap it as hex-encoded JSON.
 */
package com.dallanex.kastlesdk.allegion.servercommand;

import android.util.Base64;

import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSServerCommandUtils {

    public static String getTempKey() {
        // The drawn value lies between 10000000 and 2147483646, which fits an int, and is
        // zero-padded to a 64-digit decimal string.
        String str = String.format("%064d", 10000000 + new SecureRandom().nextInt(2137483647));
        return str;
    }

    public static long getCounter(LocalDateTime now) {
        // Uses 31-day months and 12-month years, so the result orders moments but does not count
        // real seconds. Example: 2021-01-01 00:00:00 gives 0 + 2678400 + 86400 = 2764800.
        return (now.getYear() - 2000 - 21) * 12 * 31 * 24 * 60 * 60 + now.getMonthValue() * 31 * 24 * 60 * 60 +
                now.getDayOfMonth() * 24 * 60 * 60 + now.getHour() * 60 * 60 + now.getMinute() * 60 + now.getSecond() * 1;
    }

    public static String generateSecurityToken(String duid, String siteKeyNew, String tempKey, int cardholderId) {

        String firmwareVersion = "000000";
        String dateHex = KSReaderScanHelper.bytesToHexString(Utils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmssSSS").getBytes(StandardCharsets.UTF_8));
        dateHex = dateHex.replace("-", "");
        String bluetoothMac = duid.toLowerCase();
        String cardholderIdHex = String.format("%032d", cardholderId);
        String freeSpaceHex = "30303030"; // ASCII "0000"
        // Example: 2764800 formats as 002A3000, and the swap below turns it into 00302A00, lowest
        // byte first.
        String counterHex = String.format("%08X", getCounter(LocalDateTime.now()));
        // Reverse the byte order of the counter
        counterHex = counterHex.substring(6, 8) + counterHex.substring(4, 6) + counterHex.substring(2, 4) + counterHex.substring(0, 2);
        String flagsHex = "00000000";

        // Concatenate all components

        String securityToken = (firmwareVersion + " " + dateHex + " " + bluetoothMac + " " + cardholderIdHex + " " + freeSpaceHex + " " + tempKey + " " + counterHex + " " + flagsHex).replace(" ", "");

        try {
            securityToken = encryptAuthData(securityToken, siteKeyNew);
        } catch (Exception e) {
            // Encryption failures, such as a site key of a length AES rejects, are logged and
            // rethrown unchecked, so no token is returned.
            DallanexLogger.e(KSAllegionTouringHelper.TAG + ": generateSecurityToken ", e.getMessage());
            throw new RuntimeException(e);
        }
        return securityToken;
    }

    public static String resetServerCommand(byte[] duidBytes, String siteKeyNew) {

        String serialStr;
        byte[] serStr;
        // Layout: 0x08, 0x00 0x01, bytes 4 to 7 of the device id (so duidBytes needs at least 8
        // entries), 0xF4 0x01 0x01, then six zero bytes, exactly one 16-byte block.
        serStr = new byte[]{0x08, 0x00, 0x01, duidBytes[4], duidBytes[5], duidBytes[6], duidBytes[7], (byte) 0xf4, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        try {
            serStr = KSPKOCCredentialsHelper.hexStringToByteArray(encryptAuthData(KSReaderScanHelper.bytesToHexString(serStr), siteKeyNew));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The ciphertext hex goes into a one-element svrCmds JSON array, and that JSON text is
        // hex-encoded again as UTF-8.
        serialStr = "{\"svrCmds\":[\"" + KSReaderScanHelper.bytesToHexString(serStr) + "\"]}";
        return KSReaderScanHelper.bytesToHexString(serialStr.getBytes(StandardCharsets.UTF_8));
    }


    public static String getServerCommand(byte[] duidBytes, String siteKeyNew, short commandSequence) {
        byte[] serStr = new byte[16];
        int cmdSeq = commandSequence;
        String serialStr;

        serStr[0] = 0x08;
        // The sequence goes big-endian into bytes 1 and 2; for example 0x0102 gives 0x01 then
        // 0x02.
        serStr[1] = (byte) (cmdSeq >> 8);
        serStr[2] = (byte) cmdSeq;
        serStr[3] = duidBytes[4];
        serStr[4] = duidBytes[5];
        serStr[5] = duidBytes[6];
        serStr[6] = duidBytes[7];
        // Only bytes 1, 2 and 7 to 9 differ from the block in resetServerCommand.
        serStr[7] = 0x11;
        serStr[8] = 0x05;
        serStr[9] = 0x01;
        serStr[10] = 0x00;
        serStr[11] = 0x00;
        serStr[12] = 0x00;
        serStr[13] = 0x00;
        serStr[14] = 0x00;
        serStr[15] = 0x00;

        try {
            serStr = KSPKOCCredentialsHelper.hexStringToByteArray(encryptAuthData(KSReaderScanHelper.bytesToHexString(serStr), siteKeyNew));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        serialStr = "{\"svrCmds\":[\"" + KSReaderScanHelper.bytesToHexString(serStr) + "\"]}";
        return KSReaderScanHelper.bytesToHexString(serialStr.getBytes(StandardCharsets.UTF_8));
    }


    public static String encryptAuthData(String unencryptedData, String siteKeyNew) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        byte[] targetKey;
        // Base64 is chosen only for strings that pass the Base64 check and are shorter than 60
        // characters; longer keys, such as 64 hex characters, go to the hex parser.
        if (KSAllegionTouringHelper.isBase64EncodeString(siteKeyNew) && siteKeyNew.length() < 60) {
            targetKey = Base64.decode(siteKeyNew.getBytes(), Base64.DEFAULT);
        } else {
            targetKey = KSAllegionTouringHelper.hexStringToByteArray(siteKeyNew);
        }
        byte[] dataToEncrypt = KSAllegionTouringHelper.hexStringToByteArray(unencryptedData.toLowerCase());
        final SecretKeySpec key = new SecretKeySpec(targetKey, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] tempStr = cipher.doFinal(dataToEncrypt, 0, dataToEncrypt.length);
        // PKCS5 padding always adds bytes, so doFinal returns more than the input; keeping only
        // the first len bytes drops the padding block, so a 16-byte input yields 16 bytes, or 32
        // hex characters.
        int len = dataToEncrypt.length;
        byte[] output = new byte[len];
        System.arraycopy(tempStr, 0, output, 0, len);

        String encryptedText = KSAllegionTouringHelper.bytesToHexString(output);

        KSLogger.d(null, "TAG", "Unencrypted data length is : " + unencryptedData.length());
        KSLogger.d(null, "TAG", "Encrypted data is : " + encryptedText);

        return encryptedText;
    }

    public static String getAllegionSiteKey(String deviceType) {
        // Returns null when the map is missing or has no entry for the device type.
        Map<String, String> keys = KSBLEServiceDataModel.getInstance().getAllegionSiteKeys();

        if (keys != null && keys.containsKey(deviceType)) {
            return keys.get(deviceType);
        } else {
            return null;
        }
    }
}
