package com.dallanex.kastlesdk.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.Calendar;
import java.util.List;

/**
 * KSGeofenceTransitionReceiver Receive geofence transition events.
 */

public class KSGeofenceTransitionReceiver extends BroadcastReceiver {

    private static final String TAG = KSGeofenceTransitionReceiver.class.getName();
    /**
     * 5 minutes, added to the current time when storing the exit time.
     */
    public static final long GEOFENCE_ENTRY_BUFFER_TIME = 300000;
    /**
     * Set in onReceive for processEnterTransition to enqueue work; still null if that method runs
     * before any onReceive.
     */
    private Context mContext;

    /**
     * Receives incoming intents.
     *
     * @param context The application's context.
     * @param intent  Sent by Location Services. This Intent is provided to Location
     *                Services (inside a PendingIntent) when addGeofences() is called.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        DallanexLogger.i(TAG, "Geofence event trigger");
        mContext = context;
        // Retrieving GeofencingEvent from intent
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // fromIntent gives null when the intent carries no geofencing event; only error events
        // have a code to log.
        if (geofencingEvent == null || geofencingEvent.hasError()) {
            if (geofencingEvent != null) {
                String errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode());
                DallanexLogger.e(TAG, errorMessage);
            }
            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        List<Geofence> triggringGE = geofencingEvent.getTriggeringGeofences();

        if (triggringGE != null && triggringGE.size() > 0) {
            DallanexLogger.i(TAG, "TRANSITION =" + transition + " ids = " + triggringGE.toString());

            if ((transition == Geofence.GEOFENCE_TRANSITION_ENTER)) {
                DallanexLogger.i(TAG, "Geofence enter event");
                // Only the first triggering geofence is reported, even when several fire together.
                processEnterTransition(triggringGE.get(0).getRequestId(), geofencingEvent.getTriggeringLocation());
            } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                DallanexLogger.i(TAG, "Geofence exit event");
                processExitEvent(triggringGE.get(0).getRequestId(), geofencingEvent.getTriggeringLocation());
            } else {
                DallanexLogger.e(TAG, "Transition:" + transition);
            }
        }
    }

    /**
     * Process enter transition trigger.
     * If the device is already inside a geofence, the entry event is only reported when at least
     * 10 minutes have passed since the stored geofence entry time.
     */

    public void processEnterTransition(String buildingId, Location triggeringLocation) {

        /*
         * Refresh readers data when the last refresh is older than 7 days
         */

        if (KSBLEUtil.hasDatePassed(KSAppPreference.getReadersRefreshTime(), 604800000L)) {
            DallanexLogger.i(TAG, "Geofence: Readers data refresh");
            Intent intent = new Intent("FETCH_READERS_DATA");
            KSUpdateReadersDataService.enqueueWork(mContext, intent);
        }

        boolean isResidentialEnterprise = KSAppPreference.isEnterpriseTypeResidential();

        // Non-residential enterprises always start the BLE service; residential ones only with
        // hands-free support.
        if (!isResidentialEnterprise || (isResidentialEnterprise && KSAppPreference.isHandfreeSupportedForResidential())) {
            KSBLEManager.getInstance().startBLEService(2, true);
        }

        boolean isGeofenceEntered = KSAppPreference.isAleradyInGeofence();
        long currentTimeInMilliSeconds = Calendar.getInstance().getTimeInMillis();

        // This method reads the in-geofence flag but never sets it.
        if (isGeofenceEntered) {

            long geofenceEntryTime = KSAppPreference.getGeofenceEntryTime();

            // Example: entry stored at T; an enter event at T+599999 ms is not reported, one at
            // T+600000 ms is.
            if ((currentTimeInMilliSeconds - geofenceEntryTime) >= 600000L) {
                if (!TextUtils.isEmpty(buildingId)) {
                    // 52 is the building entry event code
                    KSGeofenceUtil.invokeBuildingEntryExit(buildingId, triggeringLocation, 52);
                }
            }
        } else {
            if (!TextUtils.isEmpty(buildingId)) {
                KSGeofenceUtil.invokeBuildingEntryExit(buildingId, triggeringLocation, 52);
            }
        }
    }

    /**
     * Invoke building exit method
     */

    public void processExitEvent(String buildingId, Location triggeringLocation) {

        long timeInMilliSeconds = Calendar.getInstance().getTimeInMillis();
        // Cleared before reporting, so the next enter event is reported without the 10-minute
        // check.
        KSAppPreference.setAlreadyInGeoFence(false);
        // Example: exit at T stores T+300000.
        KSAppPreference.setGeofenceExitTime((timeInMilliSeconds + GEOFENCE_ENTRY_BUFFER_TIME));

        if (!TextUtils.isEmpty(buildingId)) {
            // 44 is the building exit event code
            KSGeofenceUtil.invokeBuildingEntryExit(buildingId, triggeringLocation, 44);
        }
    }
}
