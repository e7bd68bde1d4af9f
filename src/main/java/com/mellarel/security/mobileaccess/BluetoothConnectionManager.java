package com.mellarel.security.mobileaccess;

/** Scans for readers, connects to them automatically or on request, and authenticates. */
interface BluetoothConnectionManager {
    void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity mode);

    BluetoothScanMode getBluetoothBackgroundScanMode();

    void setBluetoothBackgroundScanMode(BluetoothScanMode mode);

    void dispose();

    void enable();

    void disable();

    void connectToDevice(String deviceId, AuthenticationRequest authenticationRequest) throws ReaderConnectionError;
}
