/*
 * Builds the manufacturer-specific bytes for a default PKOC reader: the manufacturer number bytes
 * followed directly by action TLV codes from the reader's network data, with no floor.
 */
package com.dallanex.kastlesdk.ble.pkoc.manufacture;

import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

public class KSPKOCDefaultReaderDataBytes implements KSPKOCManufactureDataBytes {
    private static final Class<KSPKOCDefaultReaderDataBytes> TAG = KSPKOCDefaultReaderDataBytes.class;

    @Override
    public byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData pkocData) {
        DallanexLogger.i("getManufactureSpecificDataBytes", "Reader Type : Default PKOC Credential");
        // Stays null, and is returned as null, when either the PKOC data or its reader network
        // data is missing.
        byte[] tlvBytes = null;
        if (pkocData != null && pkocData.getReaderNetworkData() != null) {
            KSReaderNetworkData kSReaderNetworkData = pkocData.getReaderNetworkData();
            byte[] mfgBytes, actionBytes;
            if (kSReaderNetworkData.getNotifyDoorOpen() == 1) {
                // Rewrites the caller's network data object in place, so the value 2 is encoded
                // below and also seen by anything that reads this object later.
                kSReaderNetworkData.setNotifyDoorOpen(2);
            }
            mfgBytes = KSReaderManufactureDataHelper.createManufacturerBytes(kSReaderNetworkData.getManufacturerNumber());
            actionBytes = KSReaderManufactureDataHelper.getActionTLVCodes(null, kSReaderNetworkData.getNotifyDoorOpen(), kSReaderNetworkData.isIntentGiven()
                    , kSReaderNetworkData.getEntryLockoutCode(), kSReaderNetworkData.getSequenceNumber());
            // For example, 3 manufacturer bytes and 5 action bytes give an 8-byte array with the
            // action bytes starting at index 3.
            tlvBytes = new byte[mfgBytes.length + actionBytes.length];
            System.arraycopy(mfgBytes, 0, tlvBytes, 0, mfgBytes.length);
            System.arraycopy(actionBytes, 0, tlvBytes, mfgBytes.length, actionBytes.length);
        }
        return tlvBytes;
    }
}
