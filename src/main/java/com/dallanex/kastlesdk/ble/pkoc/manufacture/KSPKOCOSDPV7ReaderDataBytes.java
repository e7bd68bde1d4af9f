/*
 * Builds the manufacturer-specific bytes for an OSDPv7 PKOC reader by choosing an action code from
 * the reader's network data. In buildings with touchless elevators, DD or Type CI hallway readers
 * get a fixed action code of 8. Every other reader gets its notifyDoorOpen value, with 1 rewritten
 * to 2 unless the reader is an LEQ reader. Both paths emit manufacturer number bytes followed by
 * the action TLV bytes, and the method returns null when the PKOC data or its network data is
 * missing.
 */
package com.dallanex.kastlesdk.ble.pkoc.manufacture;

import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

public class KSPKOCOSDPV7ReaderDataBytes implements KSPKOCManufactureDataBytes {
    private static final Class<KSPKOCOSDPV7ReaderDataBytes> TAG = KSPKOCOSDPV7ReaderDataBytes.class;

    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData pkocData) {
        DallanexLogger.i("getManufactureSpecificDataBytes", "Reader Type : PKOC OSDPv7 Credentials");
        byte[] tlvBytes = null;
        if (pkocData != null && pkocData.getReaderNetworkData() != null) {
            KSReaderNetworkData kSReaderNetworkData = pkocData.getReaderNetworkData();
            byte[] mfgBytes, actionBytes;
            //Make DD Hallway reader action code 8
            if (kSReaderNetworkData.isTouchlessElevatorSupportedForBuilding() && (kSReaderNetworkData.isDDHallwayReader() || kSReaderNetworkData.isTypeCIHallwayReader())) {
                DallanexLogger.i("getManufactureSpecificDataBytes", "Action type Hands Free Elevator");
                mfgBytes = KSReaderManufactureDataHelper.createManufacturerBytes(kSReaderNetworkData.getManufacturerNumber());
                // Passes 8 whatever the reader's notifyDoorOpen value is, and no floor, so this
                // path leaves the network data unchanged.
                actionBytes = KSReaderManufactureDataHelper.getActionTLVCodes(null, 8, kSReaderNetworkData.isIntentGiven(), kSReaderNetworkData.getEntryLockoutCode()
                        , kSReaderNetworkData.getSequenceNumber());
                tlvBytes = new byte[mfgBytes.length + actionBytes.length];
                System.arraycopy(mfgBytes, 0, tlvBytes, 0, mfgBytes.length);
                System.arraycopy(actionBytes, 0, tlvBytes, mfgBytes.length, actionBytes.length);
            } else {
                DallanexLogger.i("getManufactureSpecificDataBytes", "Action type Normal Reader");
                // LEQ readers are exempt and keep notifyDoorOpen 1; a non-LEQ reader with 1 is
                // encoded as 2, and the change persists on the caller's object.
                if (!kSReaderNetworkData.isLEQReader() && kSReaderNetworkData.getNotifyDoorOpen() == 1) {
                    kSReaderNetworkData.setNotifyDoorOpen(2);
                }
                mfgBytes = KSReaderManufactureDataHelper.createManufacturerBytes(kSReaderNetworkData.getManufacturerNumber());
                actionBytes = KSReaderManufactureDataHelper.getActionTLVCodes(null, kSReaderNetworkData.getNotifyDoorOpen(), kSReaderNetworkData.isIntentGiven()
                        , kSReaderNetworkData.getEntryLockoutCode(), kSReaderNetworkData.getSequenceNumber());
                tlvBytes = new byte[mfgBytes.length + actionBytes.length];
                System.arraycopy(mfgBytes, 0, tlvBytes, 0, mfgBytes.length);
                System.arraycopy(actionBytes, 0, tlvBytes, mfgBytes.length, actionBytes.length);
            }
        }
        return tlvBytes;
    }
}
