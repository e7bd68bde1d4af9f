/*
 * Picks the manufacture-data bytes class for a PKOC reader from its network data, using
 * `KSBLEServiceHelper` checks on the reader model.
 */
package com.dallanex.kastlesdk.ble.factory;

import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCDefaultReaderDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCManufactureDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCOSDPV7ReaderDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCQuadReaderDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscation.KSPKOCOpenDoorCommandDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscation.KSPKOCOverlayDataBytes;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

/**
 * This class is used for get different type of PKOC reader specific class instance.
 */
public final class KSPKOCReaderSpecificDataFactory {
    /**
     * get method of reader manufacture data factory method to get the factory product manufacture data.
     *
     */
    public final KSPKOCManufactureDataBytes getInstance(KSReaderNetworkData readerModel) {
        // The checks run in a fixed order and the first match wins: default, open door, overlay,
        // QUAD, then OSDPV7. A reader that passes both the default and the QUAD checks gets
        // `KSPKOCDefaultReaderDataBytes`. If no check passes, the method returns null, so callers
        // must handle null.
        if(KSBLEServiceHelper.shouldWriteDefaultPKOCCredentials(readerModel)) {
            return new KSPKOCDefaultReaderDataBytes();
        } else if (KSBLEServiceHelper.shouldWriteOpenDoorCredentials(readerModel)) {
            return new KSPKOCOpenDoorCommandDataBytes();
        } else if (KSBLEServiceHelper.shouldWriteOverlayCredentials(readerModel)) {
            return new KSPKOCOverlayDataBytes();
        } else if (KSBLEServiceHelper.shouldWriteQUADCredentials(readerModel)) {
            return new KSPKOCQuadReaderDataBytes();
        } else if (KSBLEServiceHelper.shouldWriteOSDPV7Credentials(readerModel)) {
            return new KSPKOCOSDPV7ReaderDataBytes();
        } else {
            return null;
        }
    }

}
