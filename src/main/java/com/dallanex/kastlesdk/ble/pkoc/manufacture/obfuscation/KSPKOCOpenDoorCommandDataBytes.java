/*
 * Builds the manufacturer-specific data for an open-door command from the reader's door
 * credential, Wiegand bit count and manufacturer number, plus the hash bytes carried on
 * KSPKOCManufactureData. The credential's hex prefix is stripped and the hex strings are converted
 * to bytes. These are packed together with the hash bytes by KSPKOCCredentialsHelper, and the
 * action TLV codes are appended. The notify-door-open value on the caller's reader data can be
 * changed in place.
 */
package com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscation;

import android.text.TextUtils;

import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCManufactureDataBytes;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

/**
 * Obfuscated Type of card : Open Door Command Manufacture Specific Data.
 *
 */
public class KSPKOCOpenDoorCommandDataBytes implements KSPKOCManufactureDataBytes {

    private static final Class<KSPKOCOpenDoorCommandDataBytes> TAG = KSPKOCOpenDoorCommandDataBytes.class;

    /**
     * Returns null if manufactureData, its reader network data or the door credential is null or
     * empty, so callers must check the result.
     */
    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData manufactureData) {
        DallanexLogger.i("getManufactureSpecificDataBytes", "Reader Type : PKOC Open Door Credentials Credential");
        byte[] byteArrayOutputStream = null;
        if (manufactureData != null) {

            if (manufactureData.getReaderNetworkData() != null) {

                KSReaderNetworkData readerData = manufactureData.getReaderNetworkData();

                // The 1 to 2 rewrite happens on the caller's reader data ahead of the credential
                // check; it persists when null is returned, and getActionTLVCodes sees the value
                // 2.
                if (readerData.getNotifyDoorOpen() == 1) {
                    readerData.setNotifyDoorOpen(2);
                }
                String managedKey = readerData.getDoorCredential();

                if (!TextUtils.isEmpty(managedKey)) {

                    //Uppercase the value of managed credentials Hex value.
                    String openDoorCredentials3 = managedKey.toUpperCase();

                    //Check the value of managed credentials Hex value is starts with "0X or 0x.
                    if (openDoorCredentials3.toUpperCase().startsWith("0X")) {
                        // Because the test runs on uppercase text, "0x" and "0X" are both removed:
                        // "0xc0de" becomes "0XC0DE", then "C0DE".
                        openDoorCredentials3 = openDoorCredentials3.replaceFirst("0X", "");
                    }

                    DallanexLogger.i("getManufactureSpecificDataBytes", "Hex Value Of open Door Credentials length - " + openDoorCredentials3.length());

                    // Convert the ASCII or/and Hex value of credential into HexBytes value.
                    byte[] openDoorCredentialHexBytes3 = KSPKOCCredentialsHelper.hexStringToByteArray(openDoorCredentials3);

                    // Get the manufacturer Number from the reader data.
                    String manufactureID3 = readerData.getManufacturerNumber();

                    DallanexLogger.i("getManufactureSpecificDataBytes", "Hex Value Of Manufacture Number - " + manufactureID3);

                    // Convert the ASCII or/and Hex value of manufacturerID into HexBytes value.
                    byte[] hexBytesManufactureID3 = KSPKOCCredentialsHelper.hexStringToByteArray(manufactureID3);

                    // Besides the credential bytes, Wiegand bit count and manufacturer number
                    // bytes, this builder takes manufactureData.getHashBytes(), passed through
                    // here without any check.
                    byte[] open_door_CredentialsTLV1vBytes3 = KSPKOCCredentialsHelper.getObfuscatedDoorCredentialsBytes((byte) 2,
                            manufactureData.getHashBytes(),
                            openDoorCredentialHexBytes3,
                            readerData.getWiegandCredentialBits(),
                            hexBytesManufactureID3);


                    DallanexLogger.i("getManufactureSpecificDataBytes", "Hex Value Of open Door Credentials TLL1V Bytes - " + KSReaderScanHelper.bytesToHexString(open_door_CredentialsTLV1vBytes3));

                    byte[] additionalTLVCodes3 = KSReaderManufactureDataHelper.getActionTLVCodes(null, readerData.getNotifyDoorOpen(), readerData.isIntentGiven(), readerData.getEntryLockoutCode(), readerData.getSequenceNumber());


                    // Output layout is the credential block followed by the action TLV bytes: a
                    // 24-byte block and 6 action bytes give 30 bytes, with the action bytes from
                    // index 24.
                    byteArrayOutputStream = new byte[open_door_CredentialsTLV1vBytes3.length + additionalTLVCodes3.length];
                    System.arraycopy(open_door_CredentialsTLV1vBytes3, 0, byteArrayOutputStream, 0, open_door_CredentialsTLV1vBytes3.length);
                    System.arraycopy(additionalTLVCodes3, 0, byteArrayOutputStream, open_door_CredentialsTLV1vBytes3.length, additionalTLVCodes3.length);


                } else {
                    // Reached on a null or empty door credential; nothing is built and null is
                    // returned.
                    DallanexLogger.i("getManufactureSpecificDataBytes", "Weigend Door Credentials does not exists.");
                }
            }
        }
        return byteArrayOutputStream;
    }
}
