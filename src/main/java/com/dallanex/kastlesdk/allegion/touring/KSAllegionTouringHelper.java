package com.dallanex.kastlesdk.allegion.touring;

import android.text.TextUtils;
import android.util.Base64;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.pkoc.KSEncryptedPreferenceManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCipherData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionSecurityTokenData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSAllegionTouringHelper {
    public static final String TAG = KSAllegionTouringHelper.class.getName();

    public static String bytesToHexString(byte[] bytes) {
        char[] hexCode = "0123456789ABCDEF".toCharArray();
        char[] hexData = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            int value = bytes[j] & 0xFF;
            hexData[j * 2] = hexCode[value >>> 4];
            hexData[j * 2 + 1] = hexCode[value & 0x0F];
        }
        return new String(hexData);
    }

    public static byte[] hexStringToByteArray(String tempKey) {
        int len = tempKey.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(tempKey.charAt(i), 16)
                    << 4) + Character.digit(tempKey.charAt(i + 1), 16));
        }
        return data;
    }

    public static short generateCrc16(byte[] data, int length) {
        // CRC-16 with preset 0x0000 and polynomial 0x1021
        short crc = 0;
        for (short i = 0; i < length; i++) {
            //XorIn with Crc_High_Byte
            short xor = (short) (data[i] & 0xFF);
            xor ^= crc >> 8;
            // move the byte into the high half of a 16 bit value
            short shifted = (short) (xor << 8);

            for (short j = 0; j < 8; j++) {
                xor = (short) (shifted << 1);

                // Check if 16 Bit == 1
                if ((shifted & 0x8000) != 0) {
                    // xor with polynomial 0x1021
                    xor = (short) (xor ^ 0x1021);
                }
                shifted = xor;
            }
            //XOR
            crc = (short) (crc << 8 ^ shifted);
        }
        return crc;
    }

    /**
     * @param stringBase64 text to check
     * @return true if the whole text is padded Base64
     */
    public static boolean isBase64EncodeString(String stringBase64) {
        String base64Pattern = "([A-Za-z0-9+/]{4})*" + "([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)";
        return Pattern.compile(base64Pattern).matcher(stringBase64).matches();
    }

    /**
     * @param data   hex data to encrypt
     * @param key    hex key
     * @param length number of encrypted bytes to keep
     * @return first bytes of the encrypted data as hex string
     * @throws Exception on cipher errors
     */
    public static String encryptAuthData(String data, String key, int length) throws Exception {
        Cipher cipher = Cipher.getInstance(DallanexManager.getInstance().getAppContext().getString(R.string.CBC_ENCRYPT_ALGO_PKC5_PADDING));
        /**If the Initialization Vector (IV) value is null or empty in the Encrypted Preference, the value will be fetched from the database.
         * If the IV value is still empty after querying the database, it will be treated as empty and used accordingly.*/
        String ivValueInitial = KSEncryptedPreferenceManager.getInstance().getIVValue();
        byte[] iv = hexStringToByteArray(getIvValueFromDataBaseIfEmpty(ivValueInitial));

        byte[] keyByte = hexStringToByteArray(key);
        byte[] dataBytes = hexStringToByteArray(data.toLowerCase());
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);

        byte[] encipheredBytes = cipher.doFinal(dataBytes, 0, dataBytes.length);
        byte[] headReturn = new byte[length];
        System.arraycopy(encipheredBytes, 0, headReturn, 0, length);
        String encryptedData = bytesToHexString(headReturn);
        DallanexLogger.d(TAG, "Encrypted data is : " + encryptedData);
        return encryptedData;
    }

    private static String getIvValueFromDataBaseIfEmpty(String valueFromPreference) {
        /**If the Initialization Vector (IV) value is null or empty in the Encrypted Preference, the value will be fetched from the database.
         * If the IV value is still empty after querying the database, it will be treated as empty and used accordingly.*/
        if (TextUtils.isEmpty(valueFromPreference)) {
            DallanexLogger.i(TAG, "IV value is empty from Encrypted Preference");
            KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            KSAllegionCipherData allegionCipherData = KSDatabaseUtil.getAllegionCipherData(database);
            KSDatabaseUtil.closeDatabase(database);
            if (allegionCipherData != null) {
                valueFromPreference = allegionCipherData.getValue();
                if (TextUtils.isEmpty(valueFromPreference)) {
                    DallanexLogger.i(TAG, "IV value is empty from Database.");
                }
            }
        }
        return valueFromPreference;
    }

    /**
     * @param data plain text to encrypt
     * @param key  Base64 or hex key
     * @return encrypted data as hex string
     * @throws Exception on cipher errors
     */
    public static String encryptData(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(DallanexManager.getInstance().getAppContext().getString(R.string.CBC_ENCRYPT_ALGO_ZERO_PADDING));
        /**If the Initialization Vector (IV) value is null or empty in the Encrypted Preference, the value will be fetched from the database.
         * If the IV value is still empty after querying the database, it will be treated as empty and used accordingly.*/
        String ivValueInitial = KSEncryptedPreferenceManager.getInstance().getIVValue();
        DallanexLogger.i(TAG, "IV Value : " + ivValueInitial);
        byte[] iv = hexStringToByteArray(getIvValueFromDataBaseIfEmpty(ivValueInitial));

        // short Base64 keys are Base64 decoded, all others are read as hex
        byte[] keyByte;
        if (isBase64EncodeString(key)) {
            if (key.length() < 60) {
                keyByte = Base64.decode(key, Base64.DEFAULT);
            } else {
                keyByte = hexStringToByteArray(key);
            }
        } else {
            keyByte = hexStringToByteArray(key);
        }

        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);

        byte[] encipheredBytes = cipher.doFinal(data.getBytes());
        String encryptedData = bytesToHexString(encipheredBytes);
        DallanexLogger.d(TAG, "Encrypted data is : " + KSAllegionTouringHelper.bytesToHexString(encipheredBytes));
        return encryptedData;
    }

    public static String getAccessSecurityToken(List<KSAllegionSecurityTokenData> allegionSecurityTokenDataList, boolean isRetryCase) {
        String currentTimestampStrUTC;
        Calendar calendarUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long currentTimestampUTC = calendarUTC.getTimeInMillis();
        KSAllegionSecurityTokenData selectedTokenData = null;
        int currentIndex = 0;
        String accessSecurityToken = null;
        for (KSAllegionSecurityTokenData nextTokenData : allegionSecurityTokenDataList) {
            currentTimestampStrUTC = nextTokenData.getAccessTime();
            DallanexLogger.d(TAG, "Time - " + currentTimestampStrUTC);
            long currentTimestamp = nextTokenData.getAccessTimeInMilliseconds();
            if (currentTimestamp > currentTimestampUTC) {
                break;
            }
            DallanexLogger.i(TAG, "Retry Case to pick up security token : " + isRetryCase);
            if (!isRetryCase) {
                accessSecurityToken = nextTokenData.getAllegionSecurityToken();
            } else {
                int nextIndex = currentIndex + 1;
                try {
                    if (nextIndex < allegionSecurityTokenDataList.size()) {
                        KSAllegionSecurityTokenData nextSecToken = allegionSecurityTokenDataList.get(nextIndex);
                        accessSecurityToken = nextSecToken.getAllegionSecurityToken();
                        nextTokenData = nextSecToken;
                    } else {
                        accessSecurityToken = nextTokenData.getAllegionSecurityToken();
                    }
                } catch (Exception e) {
                    accessSecurityToken = nextTokenData.getAllegionSecurityToken();
                }
            }
            selectedTokenData = nextTokenData;
            currentIndex++;
        }
        if (selectedTokenData != null) {
            currentTimestampStrUTC = selectedTokenData.getAccessTime();
            DallanexLogger.i(TAG, "Selected Security Token Access Time - " + currentTimestampStrUTC);
        }
        return accessSecurityToken;
    }

    public static boolean isDayLightSavingOn() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        return tz.inDaylightTime(now);
    }

    public static byte[] convertIntegerToByteArray(int intValue) {
        byte[] byteArray = new byte[4];
        byteArray[3] = (byte) (intValue >> 24);
        byteArray[2] = (byte) (intValue >> 16);
        byteArray[1] = (byte) (intValue >> 8);
        byteArray[0] = (byte) (intValue);
        return byteArray;
    }
}
