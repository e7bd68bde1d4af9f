/*
 * Turns Android BLE scan callbacks into KSBLEDevice objects for a KSBLEDeviceScanCallback. Each
 * single result that has a scan record is copied into a new KSBLEDevice with its device, RSSI, raw
 * record bytes and address. Extra fields are added when its service data holds one fixed UUID key,
 * and the device is then passed on. Scan health is tracked in the shared KSBLEServiceDataModel
 * singleton: any result clears its scan-failed counter, and registration failures count it up.
 */
package com.dallanex.kastlesdk.ble.dallanex.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

import java.util.List;
import java.util.Objects;

public class KSDeviceScanCallbackL extends ScanCallback {

    private static final String TAG = KSDeviceScanCallbackL.class.getSimpleName();

    /**
     * Receives each device built in onScanResult; it is stored as given, so a null receiver only
     * fails when the first usable result arrives.
     */
    private KSBLEDeviceScanCallback mCallback;

    public KSDeviceScanCallbackL(KSBLEDeviceScanCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Every result counts as a working scan and clears the failure counter, even one dropped
        // by the null check below.
        KSBLEServiceDataModel.getInstance().setScanFailedCounter(0);
        if (result != null && result.getScanRecord() != null) {
            KSBLEDevice bleDevice = new KSBLEDevice();
            bleDevice.setDevice(result.getDevice());
            bleDevice.setRssi(result.getRssi());
            bleDevice.setScanResult(result.getScanRecord().getBytes());
            bleDevice.setHardwareAddress(result.getDevice().getAddress());

            ParcelUuid allegionServiceUUID = ParcelUuid.fromString("0000180a-0000-1000-8000-00805f9b34fb");
            // The service data map is keyed by ParcelUuid, so the lookup needs the ParcelUuid
            // built above. On a match the advertised name becomes the lock number and the service
            // data value, as lowercase hex, becomes the serial number.
            if (result.getScanRecord().getServiceData() != null && result.getScanRecord().getServiceData().containsKey(allegionServiceUUID)) {
                bleDevice.setDeviceType("ALLEGION");
                bleDevice.setDeviceServiceUUID("0000180a-0000-1000-8000-00805f9b34fb");
                bleDevice.setLockNumber(result.getScanRecord().getDeviceName());
                // requireNonNull throws if the key is present but maps to a null value.
                bleDevice.setSerialNumber(KSReaderScanHelper.bytesToHexString(Objects.requireNonNull(result.getScanRecord().getServiceData().get(allegionServiceUUID))));
            }

            mCallback.onScanBLEDevice(bleDevice);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batched results are not converted, so devices reach mCallback only through onScanResult.
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        // The shared model is marked as not scanning for every error code, before the code is
        // examined.
        KSBLEServiceDataModel.getInstance().setScanningInProgress(false);
        DallanexLogger.e(TAG, "Error Code - " + errorCode);
        // Only registration failures change the counter. Once it reaches 3 it wraps to 0, so three
        // failures in a row go 1, 2, 3 and then back to 0.
        if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            DallanexLogger.e(TAG, "Error Code - SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
            KSBLEServiceDataModel.getInstance().setScanFailedCounter(KSBLEServiceDataModel.getInstance().getScanFailedCounter() + 1);
            if (KSBLEServiceDataModel.getInstance().getScanFailedCounter() >= 3) {
                KSBLEServiceDataModel.getInstance().setScanFailedCounter(0);
            }
        }
    }
}
