/*
 * Reacts to the "SETUP_BLE_MODEL" broadcast: once the shared BLE service data model reports both
 * setup completed and the BLE service running, it marks initialization done, creates the geofence
 * and schedules the BLE process timers. For any other action, or when either flag is false, only
 * the log entry or nothing happens.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * To check BLE service setup is completed or not.
 * If completed then app will Ready with BLE SDK operations.
 */
public class KSBLESetupCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = KSBLESetupCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("SETUP_BLE_MODEL")) {
            DallanexLogger.i(TAG, "BLE Service Data Model Setup Completed");
            // Both flags must hold; the broadcast by itself does not start geofencing or the
            // timers.
            if (KSBLEServiceDataModel.getInstance().isSetupCompleted() && KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                // The flag is only ever set here, never cleared, so repeated broadcasts leave it
                // true.
                if (!KSBLEServiceDataModel.getInstance().isIsInitializationDone()) {
                    KSBLEServiceDataModel.getInstance().setIsInitializationDone(true);
                }
                KSGeofenceUtil.createGeofence(context);
                KSBLEServiceEngine.getInstance().scheduleBLEProcessTimers();
            }
        }
    }
}
