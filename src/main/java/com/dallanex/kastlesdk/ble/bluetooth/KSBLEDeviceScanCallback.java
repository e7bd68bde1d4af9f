/*
 * Callback contract for passing a scanned KSBLEDevice to its implementer.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public interface KSBLEDeviceScanCallback {
    void onScanBLEDevice(KSBLEDevice bleDevice);
}
