/*
 * Single-method contract that hands one KSBLEDevice to an implementer.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public interface KSBLEDeviceProcessor {
    void process(KSBLEDevice bleDevice);
}
