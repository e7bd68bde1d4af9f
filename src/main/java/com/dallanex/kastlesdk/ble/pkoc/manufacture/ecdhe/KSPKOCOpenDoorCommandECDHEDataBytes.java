/*
 * Builds the manufacturer-specific data for an open-door command from the reader's network data.
 * The door credential and the manufacturer number are turned from hex strings into bytes, then
 * packed with the reader's Wiegand bit count by getECDHEDoorCredentialsBytes. The action TLV codes
 * from KSReaderManufactureDataHelper are appended after that block. The reader data belongs to the
 * caller and may be changed in place.
 */
package com.dallanex.kastlesdk.ble.pkoc.manufacture.ecdhe;

import android.text.TextUtils;

import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCManufactureDataBytes;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

/**
 * ECDHE type of card : Open Door Command Manufacture Specific Data.
 *
 */
public class KSPKOCOpenDoorCommandECDHEDataBytes implements KSPKOCManufactureDataBytes {

    private static final String TAG = KSPKOCOpenDoorCommandECDHEDataBytes.class.getSimpleName();

    /**
     * Returns null when manufactureData, its reader network data or the door credential is null or
     * empty, so callers must handle a null result.
     */
    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData manufactureData) {
        byte[] byteArrayOutputStream = null;
        if (manufactureData != null) {

            if (manufactureData.getReaderNetworkData() != null) {

                KSReaderNetworkData readerData = manufactureData.getReaderNetworkData();

                // A notify-door-open value of 1 is rewritten to 2 on the caller's object before
                // the credential check, so the change stays even when null is returned, and the
                // action TLV codes below are built from the new value.
                if (readerData.getNotifyDoorOpen() == 1) {
                    readerData.setNotifyDoorOpen(2);
                }
                String managedKey = readerData.getDoorCredential();

                if (!TextUtils.isEmpty(managedKey)) {

                    //Uppercase the value of managed credentials Hex value.
                    String openDoorCredentials3 = managedKey.toUpperCase();

                    //Check the value of managed credentials Hex value is starts with "0X or 0x.
                    if (openDoorCredentials3.toUpperCase().startsWith("0X")) {
                        // Testing the uppercased string strips either "0x" or "0X": "0xab12"
                        // becomes "0XAB12", then "AB12"; since startsWith matched, replaceFirst
                        // removes exactly that leading prefix.
                        openDoorCredentials3 = openDoorCredentials3.replaceFirst("0X", "");
                    }

                    DallanexLogger.i(TAG, "Hex Value Of open Door Credentials length - " + openDoorCredentials3.length());

                    // Convert the ASCII or/and Hex value of credential into HexBytes value.
                    byte[] openDoorCredentialHexBytes3 = KSPKOCCredentialsHelper.hexStringToByteArray(openDoorCredentials3);

                    // Get the manufacturer Number from the reader data.
                    String manufactureID3 = readerData.getManufacturerNumber();

                    DallanexLogger.i(TAG, "Hex Value Of Manufacture Number - " + manufactureID3);

                    // Convert the ASCII or/and Hex value of manufacturerID into HexBytes value.
                    byte[] hexBytesManufactureID3 = KSPKOCCredentialsHelper.hexStringToByteArray(manufactureID3);

                    // The credential block takes the stripped credential bytes, the reader's
                    // Wiegand bit count and the manufacturer number bytes, with the fixed byte 2
                    // as first argument.
                    byte[] open_door_CredentialsTLV1vBytes3 = KSPKOCCredentialsHelper.getECDHEDoorCredentialsBytes((byte) 2, openDoorCredentialHexBytes3,
                            readerData.getWiegandCredentialBits(),
                            hexBytesManufactureID3);


                    DallanexLogger.i(TAG, "Hex Value Of open Door Credentials TLL1V Bytes - " + KSReaderScanHelper.bytesToHexString(open_door_CredentialsTLV1vBytes3));

                    byte[] additionalTLVCodes3 = KSReaderManufactureDataHelper.getActionTLVCodes(null, readerData.getNotifyDoorOpen(), readerData.isIntentGiven(), readerData.getEntryLockoutCode(), readerData.getSequenceNumber());


                    // The two blocks are laid out back to back: a 20-byte credential block and 6
                    // action bytes give 26 bytes, with the action bytes starting at index 20.
                    byteArrayOutputStream = new byte[open_door_CredentialsTLV1vBytes3.length + additionalTLVCodes3.length];
                    System.arraycopy(open_door_CredentialsTLV1vBytes3, 0, byteArrayOutputStream, 0, open_door_CredentialsTLV1vBytes3.length);
                    System.arraycopy(additionalTLVCodes3, 0, byteArrayOutputStream, open_door_CredentialsTLV1vBytes3.length, additionalTLVCodes3.length);


                } else {
                    // Reached on a null or empty door credential; nothing is built and null is
                    // returned.
                    DallanexLogger.i(TAG, "Weigend Door Credentials does not exists.");
                }
            }
        }
        return byteArrayOutputStream;
    }
}
