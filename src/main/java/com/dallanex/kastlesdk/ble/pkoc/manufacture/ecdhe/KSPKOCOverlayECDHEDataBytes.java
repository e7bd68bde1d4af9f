/*
 * Builds the manufacturer-specific data for an overlay card. The credential (the virtual card hex)
 * and its bit count both come from the KSPKOCManufactureData itself. The manufacturer number and
 * the action settings come from its reader network data. The hex strings become bytes,
 * getECDHEDoorCredentialsBytes packs them, and the action TLV codes are appended, while the
 * caller's reader data may be changed in place.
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
 * ECDHE : Overlay type of card : Manufacture Specific Data.
 *
 */
public class KSPKOCOverlayECDHEDataBytes implements KSPKOCManufactureDataBytes {

    private static final String TAG = KSPKOCOverlayECDHEDataBytes.class.getSimpleName();

    /**
     * Returns null when manufactureData or its reader network data is null, or the virtual card
     * hex is null or empty; reader network data is still required even though the credential does
     * not come from it.
     */
    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData manufactureData) {
        byte[] byteArrayOutputStream = null;
        if (manufactureData != null) {

            if (manufactureData.getReaderNetworkData() != null) {

                KSReaderNetworkData readerData = manufactureData.getReaderNetworkData();

                // Rewrites notify-door-open 1 to 2 on the shared reader data before the credential
                // check, so the change persists on a null return and is what getActionTLVCodes
                // receives below.
                if (readerData.getNotifyDoorOpen() == 1) {
                    readerData.setNotifyDoorOpen(2);
                }

                String managedKey = manufactureData.getVirtualCardHex();

                if (!TextUtils.isEmpty(managedKey)) {

                    //Uppercase the value of managed credentials Hex value.
                    String openDoorCredentials4 = managedKey.toUpperCase();

                    //Check the value of managed credentials Hex value is starts with "0X or 0x.
                    if (openDoorCredentials4.toUpperCase().startsWith("0X")) {
                        // The uppercased copy lets one test strip both "0x" and "0X": "0x1f2e"
                        // becomes "0X1F2E", then "1F2E".
                        openDoorCredentials4 = openDoorCredentials4.replaceFirst("0X", "");
                    }

                    DallanexLogger.i(TAG, "Hex Value Of open Door Credentials length - " + openDoorCredentials4.length());

                    // Convert the ASCII or/and Hex value of credential into HexBytes value.
                    byte[] openDoorCredentialHexBytes4 = KSPKOCCredentialsHelper.hexStringToByteArray(openDoorCredentials4);

                    // Get the manufacturer Number from the reader data.
                    String manufactureID4 = readerData.getManufacturerNumber();
                    DallanexLogger.i(TAG, "Hex Value Of Manufacture Number - " + manufactureID4);

                    // Convert the ASCII or/and Hex value of manufacturerID into HexBytes value.
                    byte[] hexBytesManufactureID4 = KSPKOCCredentialsHelper.hexStringToByteArray(manufactureID4);

                    // The bit count here is manufactureData.getBitCount(), not the reader's
                    // Wiegand credential bits; the fixed byte 2 and the manufacturer number bytes
                    // are passed as in the other builders.
                    byte[] open_door_CredentialsTLV1vBytes4 = KSPKOCCredentialsHelper.getECDHEDoorCredentialsBytes((byte) 2, openDoorCredentialHexBytes4,
                            manufactureData.getBitCount(),
                            hexBytesManufactureID4);

                    DallanexLogger.i(TAG, "Hex Value Of open Door Credentials TLL1V Bytes - " + KSReaderScanHelper.bytesToHexString(open_door_CredentialsTLV1vBytes4));

                    byte[] additionalTLVCodes4 = KSReaderManufactureDataHelper.getActionTLVCodes(null, readerData.getNotifyDoorOpen(), readerData.isIntentGiven(), readerData.getEntryLockoutCode(), readerData.getSequenceNumber());


                    // Credential block first, then the action TLV bytes; the second copy starts at
                    // the credential block's length, so 18 credential bytes and 6 action bytes
                    // give 24 bytes with the action part from index 18.
                    byteArrayOutputStream = new byte[open_door_CredentialsTLV1vBytes4.length + additionalTLVCodes4.length];
                    System.arraycopy(open_door_CredentialsTLV1vBytes4, 0, byteArrayOutputStream, 0, open_door_CredentialsTLV1vBytes4.length);
                    System.arraycopy(additionalTLVCodes4, 0, byteArrayOutputStream, open_door_CredentialsTLV1vBytes4.length, additionalTLVCodes4.length);


                } else {
                    // Reached when the virtual card hex is null or empty; nothing is built and
                    // null is returned.
                    DallanexLogger.i(TAG, "Weigend Door Credentials does not exists.");
                }
            }
        }
        return byteArrayOutputStream;
    }

}
