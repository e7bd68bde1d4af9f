/*
 * On each location-provider change broadcast, rechecks whether a location provider is enabled,
 * creates the geofence when one is, and passes the result to KSBLEManager.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * To check Location is on or off.
 */
public class KSLocationReceiver extends BroadcastReceiver {

    private static final String TAG = KSLocationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // matches requires the whole action string to fit the constant taken as a pattern.
        if (intent.getAction() != null && intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            DallanexLogger.i(TAG, "Receive Event on change in Location Settings");
            // The state is read through KSBLEUtil rather than from the intent extras, so it
            // reflects the setting at the moment of receipt.
            boolean isLocationProviderEnabled = KSBLEUtil.isLocationProviderEnabled(context);
            DallanexLogger.i(TAG, "Location Settings is On : " + isLocationProviderEnabled);
            if (isLocationProviderEnabled) {
                KSGeofenceUtil.createGeofence(context);
            }
            // Called for both true and false, after any geofence creation.
            KSBLEManager.getInstance().updateLocationProviderState(isLocationProviderEnabled);
        }
    }
}
