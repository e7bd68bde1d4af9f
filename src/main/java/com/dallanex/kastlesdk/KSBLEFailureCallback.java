/*
 * This callback receives the error model when a BLE reader process fails.
 */
package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;

public interface KSBLEFailureCallback {
    void onBLEProcessFailed(KSBLEReaderErrorModel bleReaderErrorModel);
}
