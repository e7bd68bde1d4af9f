/*
 * A BLE device subclass created with the type label "DORMAKABA" that adds a reader UUID and bases
 * equality on it. Two instances are equal only when they are the same object or both carry
 * non-null, equal UUIDs.
 */
package com.dallanex.kastlesdk.dormakaba;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

import java.util.UUID;

public class KSDormakabaDevice extends KSBLEDevice {

    private UUID readerUUID;

    public KSDormakabaDevice() {
    	super("DORMAKABA");
    }

    public UUID getReaderUUID() {
        return readerUUID;
    }

    public void setReaderUUID(UUID readerUUID) {
        this.readerUUID = readerUUID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof KSDormakabaDevice) {
            KSDormakabaDevice readerInfo = (KSDormakabaDevice) o;

            /* Handling null case to avoid null pointer */
            if (this.getReaderUUID() != null && readerInfo.getReaderUUID() != null) {
                return readerInfo.getReaderUUID().equals(this.getReaderUUID());
            } else {
                // A missing UUID on either side makes two devices unequal, even when their reader
                // ids match.
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Without a UUID, the hash falls back to the superclass.
        return readerUUID != null ? readerUUID.hashCode() : super.hashCode();
    }

}
