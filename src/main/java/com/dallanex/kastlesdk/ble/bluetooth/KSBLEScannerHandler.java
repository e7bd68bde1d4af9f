/*
 * Single accessor for an Android Handler; KSBluetoothScanManager returns its background handler
 * here, or null.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import android.os.Handler;

public interface KSBLEScannerHandler {
    Handler getHandler();
}
