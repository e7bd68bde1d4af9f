// Stand-in for a reader the mobile keys engine has seen over Bluetooth (proprietary, not served).
package com.assaabloy.mobilekeys.api.ble;

public class Reader {
    private final String address;
    private final String name;
    private final int rssi;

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
}
