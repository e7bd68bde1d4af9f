package com.dallanex.kastlesdk.ble.dallanex.gatt;

import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.nio.ByteBuffer;

/**
 * Builds the BLE manufacturer-specific advertising payloads as type-length-value byte arrays.
 * Every builder starts from the operator-code entry made by createManufacturerBytes.
 */
public class KSReaderManufactureDataHelper {

    public static String TAG = KSReaderManufactureDataHelper.class.getSimpleName();

    /**
     * This is the first step for create manufacture data i.e. operatorCode
     *
     * @param operatorCode <b>String<b> operator code
     */
    public static byte[] createManufacturerBytes(String operatorCode) {
        // The operator code is parsed as a hex string, so it must be hex text. It is wrapped as
        // the entry of type -128.
        byte[] industryTLVData = KSPKOCCredentialsHelper.getTLVStructuredDataBytes(-128,
                KSPKOCCredentialsHelper.hexStringToByteArray(operatorCode));
        DallanexLogger.i(TAG, "Manufacture Bytes : " + KSReaderScanHelper.bytesToHexString(industryTLVData));
        return industryTLVData;
    }

    /**
     * Get Action type of binary data , if(if intent value true) then intent
     *
     * @param kfFloor   <b>KSElevatorFloor<b> object
     * @param action    <b>int<b> action
     * @param ifIntent  <b>boolean<b> true if need to do intent else false
     * @param errorCode <b>int<b> error code
     * @param unLoadSeq <b>int<b> seq to unload
     * @return <b>byte[]<b> action type of binary data
     */
    public static byte[] getActionTLVCodes(KSElevatorFloor kfFloor, int action, boolean ifIntent, int errorCode, int unLoadSeq) {
        // The result is always three bytes: type 0x01, length 0x01 and a one-byte value.
        byte[] typeBinaryDta = new byte[1];
        byte[] lengthBinaryData = new byte[1];
        byte[] valueBinaryData = new byte[1];
        int byteValue = 0;

        typeBinaryDta[0] = 0x01;
        lengthBinaryData[0] = 0x01;
        int actionCode = 1;
        // Only actions 0-4 and 6-8 are mapped. Action 5 and any unknown action fall to the default
        // of 1.
        switch (action) {
            case 0:
                actionCode = 1;
                break;
            case 1:
                actionCode = 0;
                break;
            case 2:
                if (ifIntent) {
                    actionCode = 5;
                } else {
                    actionCode = 1;
                }
                break;
            case 3:
                // Low bits carry the error code, bits 3-4 carry the unload sequence
                switch (errorCode) {
                    case 41:
                        byteValue = 2;
                        break;
                    case 42:
                        byteValue = 3;
                        break;
                    case 43:
                        byteValue = 4;
                        break;
                    default:
                        byteValue = 0;
                        break;
                }
                // Unload sequences other than 0-3 leave bits 3-4 clear. For example, error 42 with
                // sequence 2 gives 3 | (2 << 3) = 19 (0x13).
                if (unLoadSeq == 0) {
                    byteValue |= 0x00;
                } else if (unLoadSeq == 1) {
                    byteValue |= 0x01 << 3;
                } else if (unLoadSeq == 2) {
                    byteValue |= 0x02 << 3;
                } else if (unLoadSeq == 3) {
                    byteValue |= 0x03 << 3;
                }
                // Action 3 returns here, so the floor check below never applies to it.
                valueBinaryData[0] = (byte) byteValue;
                byte[] actionArray = concatThreeByteArray(typeBinaryDta, lengthBinaryData, valueBinaryData);
                DallanexLogger.i(TAG, "ACTION TLV Bytes Hex String : " + KSReaderScanHelper.bytesToHexString(actionArray));
                return actionArray;
            case 4:
                actionCode = 5;
                break;
            case 6:
                actionCode = 3;
                break;
            case 7:
                actionCode = 4;
                break;
            case 8:
                actionCode = 6;
                break;
            default:
                actionCode = 1;
                break;
        }
        /** Without a floor, action code 6 falls back to intent or 1 */
        if (actionCode == 6 && kfFloor == null) {
            if (ifIntent) {
                actionCode = 5;
            } else {
                actionCode = 1;
            }

        }
        valueBinaryData[0] = (byte) actionCode;
        byte[] actionArray = concatThreeByteArray(typeBinaryDta, lengthBinaryData, valueBinaryData);
        DallanexLogger.i(TAG, "ACTION TLV Bytes Hex String : " + KSReaderScanHelper.bytesToHexString(actionArray));
        return actionArray;
    }

    /**
     * publicKeyBytes must hold at least 40 bytes, or the copy below throws. A 65-byte key gives an
     * offset of 25, so bytes 25-32 are taken. A negative selectedFloor means no floor byte is
     * added.
     */
    public static byte[] createManufactureSpecificTLVDataForDestinationElevatorKiosk(byte[] publicKeyBytes, byte[] hashBytes, int selectedFloor, String operatorCode) {
        byte[] publicKeyStubBytes = new byte[8];
        /** Copy 8 bytes of the publicKey starting at index (publicKeyBytes.length - 40) */
        System.arraycopy(publicKeyBytes, publicKeyBytes.length - 40, publicKeyStubBytes, 0, 8);
        if (selectedFloor >= 0) {
            // The floor is stored offset by 16, so floor 3 becomes 0x13. The byte cast wraps
            // floors above 239, so 240 becomes 0.
            byte floorValue = (byte) (selectedFloor + 16);
            byte[] selectedFloorArray = new byte[1];
            selectedFloorArray[0] = floorValue;
            publicKeyStubBytes = concatTwoByteArray(selectedFloorArray, publicKeyStubBytes);
            DallanexLogger.i(TAG, "createManufactureSpecificTLVDataForDestinationElevatorKiosk : Wire cred Hex with public key and destination floor : " + KSReaderScanHelper.bytesToHexString(publicKeyStubBytes));
        }

        /** Apply exclusive Or operation with public key, hash key concat and random byte array */
        byte[] randomNumberBytes = KSPKOCCredentialsHelper.createRandomNumberBytes(hashBytes.length - publicKeyStubBytes.length);
        randomNumberBytes = concatTwoByteArray(randomNumberBytes, publicKeyStubBytes);
        publicKeyStubBytes = KSPKOCCredentialsHelper.applyExclusiveOROperationOnByteArrays(randomNumberBytes, hashBytes);
        // The last argument is the stub size in bits: 9 × 8 = 72 with a floor and 8 × 8 = 64
        // without. The operator entry always comes first.
        byte[] tlvManufactureBytes = concatTwoByteArray(createManufacturerBytes(operatorCode), KSPKOCCredentialsHelper.getMSTLL1VStructuredDataBytes(2, publicKeyStubBytes, selectedFloor >= 0 ?72:64));
        DallanexLogger.i(TAG, "Manufacture Specific TLV Data For Destination Elevator Kiosk : " + KSReaderScanHelper.bytesToHexString(tlvManufactureBytes));
        return tlvManufactureBytes;
    }

    /**
     * Appends three fixed bytes (15, 1, 64) after the operator entry. No payload follows them.
     */
    public static byte[] createManufactureSpecificTLVDataForQuadReader(String operatorCode) {
        byte[] manufacturerBytes = KSReaderManufactureDataHelper.createManufacturerBytes(operatorCode);
        byte[] binaryTypeBytes = {15};
        byte[] versionTypeBytes = {1};
        byte[] lengthOfPayloadTypeBytes = {64};
        byte[] quadReaderBytes = new byte[manufacturerBytes.length + binaryTypeBytes.length + versionTypeBytes.length + lengthOfPayloadTypeBytes.length];
        int index = 0;
        System.arraycopy(manufacturerBytes, 0, quadReaderBytes, index, manufacturerBytes.length);
        index += manufacturerBytes.length;
        System.arraycopy(binaryTypeBytes, 0, quadReaderBytes, index, binaryTypeBytes.length);
        index += binaryTypeBytes.length;
        System.arraycopy(versionTypeBytes, 0, quadReaderBytes, index, versionTypeBytes.length);
        index += versionTypeBytes.length;
        // index is not advanced after the last copy because nothing else is written.
        System.arraycopy(lengthOfPayloadTypeBytes, 0, quadReaderBytes, index, lengthOfPayloadTypeBytes.length);
        DallanexLogger.i(TAG, "Manufacture Specific TLV Data For Quad Reader : " + KSReaderScanHelper.bytesToHexString(quadReaderBytes));
        return quadReaderBytes;
    }

    /**
     * This method concat two byte array and return single concat byte array
     *
     * @param fArray <b>byte[]<b> first one
     * @param gArray <b>byte[]<b> second  one
     * @return <b>byte[]<b> concat byte array
     */
    public static byte[] concatTwoByteArray(byte[] fArray, byte[] gArray) {
        // Keeps the argument order, first then second. The buffer is sized exactly, so array()
        // returns a fully written array. A null argument throws.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[fArray.length + gArray.length]);
        byteBuffer.put(fArray);
        byteBuffer.put(gArray);
        return byteBuffer.array();
    }

    /**
     * This method concat three byte array and return single concat byte array
     *
     * @param fArray <b>byte[]<b> first one
     * @param gArray <b>byte[]<b> second  one
     * @param hArray <b>byte[]<b> third  one
     * @return <b>byte[]<b> concat byte array
     */
    public static byte[] concatThreeByteArray(byte[] fArray, byte[] gArray, byte[] hArray) {
        // Same as concatTwoByteArray, with a third array placed last.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[fArray.length + gArray.length + hArray.length]);
        byteBuffer.put(fArray);
        byteBuffer.put(gArray);
        byteBuffer.put(hArray);
        return byteBuffer.array();
    }

}
