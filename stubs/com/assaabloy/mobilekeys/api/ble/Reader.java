// Stand-in for a reader the mobile keys engine has seen over Bluetooth (proprietary, not served).
package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.Collection;

public class Reader {
    private final String address;
    private final String name;
    private final int rssi;
    private final Collection<Long> scanHistory = new ArrayList<>();

    public Reader(String address, String name, int rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String address() {
        return address;
    }

    public int rssi() {
        return rssi;
    }

    /** When the reader's advertisements were seen, in ms. */
    public Collection<Long> scanHistory() {
        return scanHistory;
    }

    /** The scan response's data beyond the reader's name: the stand-in's readers send none. */
    public byte[] getOptionalScanResponseData() {
        return new byte[0];
    }
}
