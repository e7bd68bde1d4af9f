/*
 * Outcome callbacks for a BluetoothGatt operation: success, error with code and message, error
 * with retry, or plain error.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import android.bluetooth.BluetoothGatt;

public interface KSBLEOperationCallback {
    void onSuccess(BluetoothGatt gatt);
    void onError(BluetoothGatt gatt, int errorCode , String errorMessage);
    void onErrorWithRetry(BluetoothGatt gatt);
    void onError(BluetoothGatt gatt);
}
