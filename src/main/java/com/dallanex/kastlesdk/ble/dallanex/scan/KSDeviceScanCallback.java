/*
 * Receives one call per advertisement from BluetoothAdapter's LeScanCallback and passes it to a
 * single KSBLEDeviceScanCallback, which does any RSSI checks and parsing.
 */
package com.dallanex.kastlesdk.ble.dallanex.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

/**
 * Adapter for the legacy LeScanCallback API. It wraps each result as a KSBLEDallanexDevice and
 * forwards it unfiltered.
 */
public class KSDeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    private KSBLEDeviceScanCallback mCallback;

    public KSDeviceScanCallback(KSBLEDeviceScanCallback vCallback) {
        this.mCallback = vCallback;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        KSBLEDevice bleDevice = new KSBLEDallanexDevice();
        // When either argument is null, an empty device with no fields set is still forwarded, so
        // the receiver must handle missing data.
        if (bluetoothDevice != null && scanRecord != null) {
            bleDevice.setDevice(bluetoothDevice);
            bleDevice.setRssi(rssi);
            bleDevice.setScanResult(scanRecord);
            bleDevice.setHardwareAddress(bluetoothDevice.getAddress());
        }
        mCallback.onScanBLEDevice(bleDevice);
    }
}
