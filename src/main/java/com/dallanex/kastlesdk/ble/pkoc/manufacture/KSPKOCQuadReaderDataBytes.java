/*
 * Builds the manufacturer-specific bytes for a QUAD PKOC reader from its network data and, for
 * elevator kiosks, from the credential's public key and hash bytes. When the building supports
 * touchless elevators and the reader is a destination-dispatch or Type CI hallway reader, it looks
 * up the current destination floor and builds a kiosk TLV with action code 8. Otherwise it builds
 * the QUAD manufacturer TLV plus the reader's own door action code. Each path appends the action
 * TLV bytes after the manufacturer bytes and logs the result as hex; missing PKOC or network data
 * yields null.
 */
package com.dallanex.kastlesdk.ble.pkoc.manufacture;

import android.os.Handler;
import android.os.Looper;

import com.dallanex.kastlesdk.DallanexConstants.KSElevatorReaderErrorCode;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

public class KSPKOCQuadReaderDataBytes implements KSPKOCManufactureDataBytes {
    private static final String TAG = KSPKOCQuadReaderDataBytes.class.getSimpleName();

    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData pkocData) {
        DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: Reader Type : PKOC QUAD Credentials");
        byte[] tlvBytes = null;
        if (pkocData != null && pkocData.getReaderNetworkData() != null) {
            KSReaderNetworkData kSReaderNetworkData = pkocData.getReaderNetworkData();
            byte[] mfgBytes, actionBytes;
            // The hallway type is decided here by KSBLEServiceHelper from the network data, not by
            // the reader's own isDDHallwayReader flag that the OSDPv7 builder uses.
            if (kSReaderNetworkData.isTouchlessElevatorSupportedForBuilding() && (KSBLEServiceHelper.isDestinationDispatchHallwayReader(kSReaderNetworkData) || KSBLEServiceHelper.isTypeCIHallwayReader(kSReaderNetworkData))) {
                DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: Destination Elevator Kiosk Reader");
                KSElevatorFloor floor = KSBLEElevatorUtil.getCurrentDestinationFloor(kSReaderNetworkData);
                // A floor is encoded only when one is selected and its id differs from the floor
                // id of the reader itself.
                if (floor != null && !floor.getFloorId().equals(kSReaderNetworkData.getFloorId())) {
                    DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: Destination Floor : " + floor.getButtonLabel());
                    mfgBytes = KSReaderManufactureDataHelper.createManufactureSpecificTLVDataForDestinationElevatorKiosk(pkocData.getPublicKeyBytes(), pkocData.getHashBytes(),
                            floor.getFloorNumber(), kSReaderNetworkData.getManufacturerNumber());
                    // Unlike the other paths, this one also passes the selected floor to the
                    // action codes.
                    actionBytes = KSReaderManufactureDataHelper.getActionTLVCodes(floor, 8, kSReaderNetworkData.isIntentGiven(), kSReaderNetworkData.getEntryLockoutCode(), kSReaderNetworkData.getSequenceNumber());
                    tlvBytes = new byte[mfgBytes.length + actionBytes.length];
                    System.arraycopy(mfgBytes, 0, tlvBytes, 0, mfgBytes.length);
                    System.arraycopy(actionBytes, 0, tlvBytes, mfgBytes.length, actionBytes.length);
                    DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: open Door CredBytes With Action Code QUAD Destination Floor Not Null: " + KSReaderScanHelper.bytesToHexString(tlvBytes));
                } else {
                    // Choosing the reader's own floor is reported as
                    // BLE_ELEVATOR_SAME_FLOOR_ERROR; a missing floor is not reported.
                    if (floor != null && floor.getFloorId().equals(kSReaderNetworkData.getFloorId())) {
                        // Posting to the main looper means the notification runs after this method
                        // has returned the bytes built below, and it neither blocks nor replaces
                        // them.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_SAME_FLOOR_ERROR);
                        });
                    }
                    // The no-floor and same-floor cases both still produce kiosk bytes, with the
                    // fixed value -999 in place of a floor number and a null floor for the action
                    // codes.
                    mfgBytes = KSReaderManufactureDataHelper.createManufactureSpecificTLVDataForDestinationElevatorKiosk(pkocData.getPublicKeyBytes(), pkocData.getHashBytes(),
                            -999, kSReaderNetworkData.getManufacturerNumber());
                    actionBytes = KSReaderManufactureDataHelper.getActionTLVCodes(null, 8, kSReaderNetworkData.isIntentGiven(), kSReaderNetworkData.getEntryLockoutCode(), kSReaderNetworkData.getSequenceNumber());
                    tlvBytes = new byte[mfgBytes.length + actionBytes.length];
                    System.arraycopy(mfgBytes, 0, tlvBytes, 0, mfgBytes.length);
                    System.arraycopy(actionBytes, 0, tlvBytes, mfgBytes.length, actionBytes.length);
                    DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: open Door CredBytes With Action Code QUAD Destination Floor Null: " + KSReaderScanHelper.bytesToHexString(tlvBytes));
                }
            } else {
                // Same rule as the OSDPv7 builder: a non-LEQ reader with notifyDoorOpen 1 is
                // encoded as 2, and the caller's object is left holding 2.
                if (!kSReaderNetworkData.isLEQReader() && kSReaderNetworkData.getNotifyDoorOpen() == 1) {
                    kSReaderNetworkData.setNotifyDoorOpen(2);
                }
                DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: Reader type detected-only quad");
                // This TLV takes only the manufacturer number, so the public key and hash bytes
                // are left out everywhere except the kiosk path.
                mfgBytes = KSReaderManufactureDataHelper.createManufactureSpecificTLVDataForQuadReader(kSReaderNetworkData.getManufacturerNumber());
                actionBytes = KSReaderManufactureDataHelper.getActionTLVCodes(null, kSReaderNetworkData.getNotifyDoorOpen(), kSReaderNetworkData.isIntentGiven()
                        , kSReaderNetworkData.getEntryLockoutCode(), kSReaderNetworkData.getSequenceNumber());
                tlvBytes = new byte[mfgBytes.length + actionBytes.length];
                System.arraycopy(mfgBytes, 0, tlvBytes, 0, mfgBytes.length);
                System.arraycopy(actionBytes, 0, tlvBytes, mfgBytes.length, actionBytes.length);
                DallanexLogger.i(TAG, "getManufactureSpecificDataBytes: secureData QUAD : " + KSReaderScanHelper.bytesToHexString(tlvBytes));
            }
        }
        return tlvBytes;
    }
}
