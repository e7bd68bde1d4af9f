/*
 * Mirrors the device Bluetooth adapter state into KSBLEManager each time the system broadcasts a
 * Bluetooth state change.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * To check Bluetooth is on or off.
 */
public class KSBluetoothReceiver extends BroadcastReceiver {

    private static final String TAG = KSBluetoothReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            DallanexLogger.i(TAG, "Receive Event on change in Bluetooth Settings");
            // -1 is the fallback when the extra is absent; it does not equal STATE_OFF, so it is
            // reported as on.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            // Only STATE_OFF counts as off; transitional states such as turning on or turning off
            // fall into the else branch and are reported as enabled.
            if (state == BluetoothAdapter.STATE_OFF) {
                KSBLEManager.getInstance().updateBluetoothState(false);
                DallanexLogger.i(TAG, "Device Bluetooth Settings is On : false");
            } else {
                KSBLEManager.getInstance().updateBluetoothState(true);
                DallanexLogger.i(TAG, "Device Bluetooth Settings is On : true");
            }
        }
    }
}
