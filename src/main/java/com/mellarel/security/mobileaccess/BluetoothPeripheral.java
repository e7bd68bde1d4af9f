/*
 * Exposes a peripheral's Android BluetoothDevice together with its id and name.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.BluetoothDevice;

interface BluetoothPeripheral {
    BluetoothDevice getDevice();

    String getId();

    String getName();
}
