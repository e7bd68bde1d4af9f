/*
 * Wraps a BluetoothDevice, using its hardware address as the peripheral id and its reported name
 * as the display name.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.BluetoothDevice;

/**
 * Contains a wrapped instance of {@link BluetoothDevice}.
 */
class DefaultBluetoothPeripheral implements BluetoothPeripheral {

    private final BluetoothDevice mDevice;

    DefaultBluetoothPeripheral(BluetoothDevice device) {
        mDevice = device;
    }

    @Override
    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @Override
    public String getId() {
        return mDevice.getAddress();
    }

    @Override
    public String getName() {
        return mDevice.getName();
    }

    @Override
    public String toString() {
        // getName can return null when the device name is unknown, and it then prints as "null".
        return "MAC:" + getId() + " Name:" + getName();
    }
}
