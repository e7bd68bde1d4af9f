/*
 * Contract for building one reader type's manufacturer-specific bytes from PKOC manufacture data.
 */
package com.dallanex.kastlesdk.ble.pkoc.manufacture;

import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;

public interface KSPKOCManufactureDataBytes {
    byte[] getManufactureSpecificDataBytes(KSPKOCManufactureData pkocData);
}
