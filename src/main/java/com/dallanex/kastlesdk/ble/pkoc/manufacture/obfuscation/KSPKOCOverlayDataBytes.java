/*
 * Builds manufacturer-specific data for an overlay card. Its inputs are the virtual card hex and
 * bit count held on KSPKOCManufactureData, its hash bytes, and the manufacturer number and action
 * settings from its reader network data. The credential hex is stripped of a prefix and converted,
 * then packed with the hash bytes and manufacturer number by KSPKOCCredentialsHelper. The action
 * TLV codes are appended after that block.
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
 * Overlay : Manufacture Specific Data.
 *
 */
public class KSPKOCOverlayDataBytes implements KSPKOCManufactureDataBytes {

    private static final Class<KSPKOCOverlayDataBytes> TAG = KSPKOCOverlayDataBytes.class;

    /**
     * Returns null if manufactureData or its reader network data is null, or the virtual card hex
     * is null or empty; reader network data is needed even though the credential comes from
     * manufactureData.
     */
    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData manufactureData) {
        DallanexLogger.i("getManufactureSpecificDataBytes", "Reader Type : Overlay");
        byte[] byteArrayOutputStream = null;
        if (manufactureData != null) {

            if (manufactureData.getReaderNetworkData() != null) {

                KSReaderNetworkData readerData = manufactureData.getReaderNetworkData();

                // Changes a notify-door-open value of 1 to 2 on the shared reader data before any
                // other check, so it sticks even on a null return and feeds the action TLV codes.
                if (readerData.getNotifyDoorOpen() == 1) {
                    readerData.setNotifyDoorOpen(2);
                }

                String managedKey = manufactureData.getVirtualCardHex();

                if (!TextUtils.isEmpty(managedKey)) {

                    //Uppercase the value of managed credentials Hex value.
                    String openDoorCredentials4 = managedKey.toUpperCase();

                    //Check the value of managed credentials Hex value is starts with "0X or 0x.
                    if (openDoorCredentials4.toUpperCase().startsWith("0X")) {
                        // Checking the uppercased copy removes either "0x" or "0X": "0x9a7b"
                        // becomes "0X9A7B", then "9A7B".
                        openDoorCredentials4 = openDoorCredentials4.replaceFirst("0X", "");
                    }

                    DallanexLogger.i("getManufactureSpecificDataBytes", "Hex Value Of open Door Credentials length - " + openDoorCredentials4.length());

                    // Convert the ASCII or/and Hex value of credential into HexBytes value.
                    byte[] openDoorCredentialHexBytes4 = KSPKOCCredentialsHelper.hexStringToByteArray(openDoorCredentials4);

                    // Get the manufacturer Number from the reader data.
                    String manufactureID4 = readerData.getManufacturerNumber();
                    DallanexLogger.i("getManufactureSpecificDataBytes", "Hex Value Of Manufacture Number - " + manufactureID4);

                    // Convert the ASCII or/and Hex value of manufacturerID into HexBytes value.
                    byte[] hexBytesManufactureID4 = KSPKOCCredentialsHelper.hexStringToByteArray(manufactureID4);

                    // The credential block uses manufactureData's hash bytes and bit count rather
                    // than the reader's Wiegand credential bits, together with the fixed byte 2
                    // and the manufacturer number bytes.
                    byte[] open_door_CredentialsTLV1vBytes4 = KSPKOCCredentialsHelper.getObfuscatedDoorCredentialsBytes((byte) 2,
                            manufactureData.getHashBytes(),
                            openDoorCredentialHexBytes4,
                            manufactureData.getBitCount(),
                            hexBytesManufactureID4);



                    DallanexLogger.i("getManufactureSpecificDataBytes", "Hex Value Of open Door Credentials TLL1V Bytes - " + KSReaderScanHelper.bytesToHexString(open_door_CredentialsTLV1vBytes4));

                    byte[] additionalTLVCodes4 = KSReaderManufactureDataHelper.getActionTLVCodes(null, readerData.getNotifyDoorOpen(), readerData.isIntentGiven(), readerData.getEntryLockoutCode(), readerData.getSequenceNumber());


                    // The result holds the credential block and then the action TLV bytes, the
                    // second copy starting at the first block's length.
                    byteArrayOutputStream = new byte[open_door_CredentialsTLV1vBytes4.length + additionalTLVCodes4.length];
                    System.arraycopy(open_door_CredentialsTLV1vBytes4, 0, byteArrayOutputStream, 0, open_door_CredentialsTLV1vBytes4.length);
                    System.arraycopy(additionalTLVCodes4, 0, byteArrayOutputStream, open_door_CredentialsTLV1vBytes4.length, additionalTLVCodes4.length);


                } else {
                    // Reached when the virtual card hex is null or empty; null is returned.
                    DallanexLogger.i("getManufactureSpecificDataBytes", "Weigend Door Credentials does not exists.");
                }
            }
        }
        return byteArrayOutputStream;
    }
}
