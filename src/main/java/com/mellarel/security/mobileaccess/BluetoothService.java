/*
 * Scans for advertisements by raw service UUID list and scan mode, and connects to a peripheral
 * handle, emitting the connection.
 */
package com.mellarel.security.mobileaccess;

import rx.Observable;

interface BluetoothService {
    void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity sensitivity);

    Observable<BluetoothAdvertisement> scan(int[] rawBleServiceUuids, BluetoothScanMode bluetoothScanMode);

    Observable<BluetoothConnection> connectTo(PeripheralHandle readerHandle, BluetoothAssociatedConnectionData associatedConnectionData);
}
