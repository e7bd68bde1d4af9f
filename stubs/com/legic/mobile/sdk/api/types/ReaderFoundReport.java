// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

import java.util.UUID;

/** A lock seen while scanning. */
public class ReaderFoundReport {
    private final int rssi;
    private final int txPower;
    private final UUID readerUuid;

    public ReaderFoundReport(int rssi, int txPower, UUID readerUuid) {
        this.rssi = rssi;
        this.txPower = txPower;
        this.readerUuid = readerUuid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    public UUID getReaderUuid() {
        return readerUuid;
    }

    @Override
    public String toString() {
        return "ReaderFoundReport(" + readerUuid + ", rssi=" + rssi + ")";
    }
}
