/*
 * Contract for each scanner the scan manager drives: start with or without an interval, stop,
 * report and set its state, take devices, and track its last start time.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public interface KSBLEScanner {
    boolean startScan();
    boolean startScan(long scanningInterval);
    void stopScan();
    boolean isScanningInProgress();
    void process(KSBLEDevice bleDevice);
    long getLastBLEScannedStartTime();
    void updateLastBLEScannedStartTime(long time);
    void updateScanningInProgress(boolean inProgress);
}
