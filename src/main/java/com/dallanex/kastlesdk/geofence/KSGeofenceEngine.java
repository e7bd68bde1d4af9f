/*
 * Registers and removes Google Play Services geofences around buildings and records the outcome in
 * app preferences. startMonitoring stores the building locations and ids, then createAddGeofence
 * turns the locations into circular enter/exit geofences and submits them with a broadcast
 * PendingIntent aimed at KSGeofenceTransitionReceiver. stopMonitoring removes every geofence tied
 * to that same PendingIntent. Both paths share mIsGeofencingInProcess, which is set when an add or
 * remove starts and cleared in its callback or early exit. A request that arrives while another is
 * pending is dropped, not queued. Success callbacks persist or reset state through onGeofenceAdded
 * and onGeofenceRemoved.
 */
package com.dallanex.kastlesdk.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * KSGeofenceEngine is used to provide functionality for managing geofence
 */

public class KSGeofenceEngine implements KSGeofenceListener {

    // Tag value for logging purpose
    private static final String TAG = KSGeofenceEngine.class.getSimpleName();
    /**
     * Created lazily from the application context held by DallanexManager and stays null while
     * that context is null, so the add and remove paths call initializeGeofence again before use.
     */
    private GeofencingClient mGeofencingClient;
    /**
     * Building ids from the last startMonitoring call; onGeofenceAdded persists them once the add
     * succeeds.
     */
    private List<Integer> mBuildingIds;
    /**
     * Locations from the last startMonitoring call, turned into geofences by createAddGeofence.
     */
    private List<KSBuildingLocationNetworkData> mBuildingLocationList;
    /**
     * Busy flag from the moment an add or remove starts until a callback, early exit or
     * SecurityException handler clears it; every such path resets it, otherwise all later requests
     * would be skipped.
     */
    private boolean mIsGeofencingInProcess = false;
    // Object used for synchronised purpose
    private Object mLock = new Object();
    /**
     * Fallback radius in metres, used when a building has no Android radius or a radius of 0.
     */
    private static int DEFAULT_GEOFENCE_RADIUS = 800;

    /**
     * Tries to create the client at once; if no application context exists yet the client stays
     * null until a later retry.
     */
    public KSGeofenceEngine() {
        initializeGeofence();
    }

    /*
        Method : initializeGeofence
        Parameter : None
        Return : None
        Purpose : Initialise geofence object
     */
    @Override
    public void initializeGeofence() {

        // Builds the client only once; after that, calls do nothing.
        if (mGeofencingClient == null) {
            Context context = DallanexManager.getInstance().getAppContext();

            if (context != null)
                mGeofencingClient = LocationServices.getGeofencingClient(context);
        }
    }

    /*
        Method : startMonitoring
        Parameter : buildingLocationList(List<KSBuildingLocationNetworkData>), buildingIds(List<Integer>)
        Return : None
        Purpose : Start geofence monitoring
     */
    @Override
    public synchronized void startMonitoring(List<KSBuildingLocationNetworkData> buildingLocationList, List<Integer> buildingIds) {
        DallanexLogger.i(TAG, "Create geofence");
        // Both fields must be set before createAddGeofence, which reads the location list now,
        // while its success callback reads the id list later.
        mBuildingLocationList = buildingLocationList;
        mBuildingIds = buildingIds;
        createAddGeofence();
    }

    /*
        Method : stopMonitoring
        Parameter : None
        Return : None
        Purpose : Stop Geofency monitoring
     */
    @Override
    public synchronized void stopMonitoring() {
        DallanexLogger.i(TAG, "Stop geofence");
        removeGeofence();
    }

    /**
     * Method : onGeofenceAdded
     * Purpose : Update geofence info in case of successful geofence creation
     */
    @Override
    public void onGeofenceAdded() {
        // Ids are stored as strings in the order of mBuildingIds, and the LinkedHashSet drops
        // repeats, so [12, 7, 12] is saved as {"12", "7"}.
        KSAppPreference.setGeofenceCreated(true);
        Set<String> geofenceList = new LinkedHashSet<>();

        for (Integer id : mBuildingIds) {
            geofenceList.add("" + id.intValue());
        }

        KSAppPreference.setGeofenceId(geofenceList);
    }

    /**
     * Method : onGeofenceRemoved
     * Purpose : Update geofence info in case of successful geofence removal
     */
    @Override
    public void onGeofenceRemoved() {
        // Runs only from the removal success callback, so stored state is reset only after removal
        // succeeds.
        KSGeofenceUtil.resetGeofenceSpecificData();
    }

    /**
     * Method : createAddGeofence
     * Purpose : create geofence and request addition of geofence
     */
    private void createAddGeofence() {

        // Drops this request when an add or remove is already pending; the caller gets no signal
        // that nothing was submitted.
        if (mIsGeofencingInProcess)
            return;

        synchronized (mLock) {
            mIsGeofencingInProcess = true;
        }

        // A null or empty location list yields an empty geofence list, which takes the else branch
        // below.
        List<Geofence> geofenceList = getGeofenceList(mBuildingLocationList);

        try {

            if (geofenceList != null && geofenceList.size() > 0) {
                DallanexLogger.i(TAG, "Add Geofence to monitor");

                if (mGeofencingClient == null) {
                    initializeGeofence();
                }

                // With neither GPS nor network location enabled nothing is submitted, and the flag
                // is released so a later call can try again.
                if (!isLocationOn()) {
                    DallanexLogger.i(TAG, "location is off");
                    synchronized (mLock) {
                        mIsGeofencingInProcess = false;
                    }
                    return;
                }

                // The request is asynchronous: the flag stays set until one of the two listeners
                // below runs.
                mGeofencingClient.addGeofences(getGeofencingRequest(geofenceList), getGeofencePendingIntent())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                DallanexLogger.i(TAG, "Geofence successfully added");
                                // Persists the created flag and ids before the flag is released.
                                onGeofenceAdded();
                                synchronized (mLock) {
                                    mIsGeofencingInProcess = false;
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                DallanexLogger.e(TAG, "Error in adding Geofence: " + e.getLocalizedMessage());
                                synchronized (mLock) {
                                    mIsGeofencingInProcess = false;
                                }
                            }
                        });

            } else {
                // Nothing to add, so the flag is released straight away.
                synchronized (mLock) {
                    mIsGeofencingInProcess = false;
                }
            }
        } catch (SecurityException securityException) {
            // addGeofences can throw SecurityException when location permission is missing;
            // releasing the flag here keeps later requests from being blocked.
            synchronized (mLock) {
                mIsGeofencingInProcess = false;
            }

            DallanexLogger.e(TAG, "Security Exception in Geofence creation: " + securityException.getMessage());
        }
    }

    /**
     * Method : removeGeofence
     * Purpose : request removal of geofence
     */
    private void removeGeofence() {
        DallanexLogger.i(TAG, "Removing Geofence: ");

        // Shares the busy flag with the add path, so a removal requested while an add is pending
        // is dropped.
        if (mIsGeofencingInProcess)
            return;

        synchronized (mLock) {
            mIsGeofencingInProcess = true;
        }

        if (mGeofencingClient == null) {
            initializeGeofence();
        }

        // Removes every geofence registered with an equal PendingIntent; getGeofencePendingIntent
        // always rebuilds it with the same receiver and request code 0, so all buildings go in one
        // call.
        mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        DallanexLogger.i(TAG, "Geofence successfully removed");
                        onGeofenceRemoved();
                        synchronized (mLock) {
                            mIsGeofencingInProcess = false;
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure the stored geofence state is left as it was; only the flag is
                        // released.
                        DallanexLogger.e(TAG, "Error in removing Geofence: " + e.getLocalizedMessage());
                        synchronized (mLock) {
                            mIsGeofencingInProcess = false;
                        }
                    }
                });
    }

    /*
        Method : getGeofenceList
        Parameter : buildingList(List<KSBuildingLocationNetworkData>)
        Return : List<Geofence>
        Purpose : Create geofence list from building information list
     */
    public static List<Geofence> getGeofenceList(List<KSBuildingLocationNetworkData> buildingList) {
        DallanexLogger.i(TAG, "Create geofence list");
        List<Geofence> geofenceList = new ArrayList<>();
        // Null or empty input returns an empty list, never null.
        if (buildingList != null && buildingList.size() > 0) {

            for (KSBuildingLocationNetworkData buildingData : buildingList) {
                // The request id is the building id as text, which the receiver hands on as the
                // building id. For the radius, an androidRadius of null or 0 gives 800 m, and 250
                // gives 250 m.
                geofenceList.add(new Geofence.Builder()
                        .setRequestId("" + buildingData.getBuildingId())
                        .setCircularRegion(
                                buildingData.getLatitude().doubleValue(), buildingData.getLongitude().doubleValue(),
                                ((buildingData.getAndroidRadius() == null) || (buildingData.getAndroidRadius().intValue() == 0)) ?
                                        DEFAULT_GEOFENCE_RADIUS : buildingData.getAndroidRadius().intValue()
                        )
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build());
            }
        }

        return geofenceList;
    }

    /**
     * Method : getGeofencingRequest
     * Purpose : Create and return geofence request
     */
    public static GeofencingRequest getGeofencingRequest(List<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // Makes the platform report ENTER at registration for geofences the device is already
        // inside, and EXIT for those it is outside.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    /**
     * Method : getGeofencePendingIntent
     * Purpose : return geofence pending intent
     */
    public static PendingIntent getGeofencePendingIntent() {
        // Explicit intent to the receiver; add and remove must produce an equal PendingIntent for
        // removal to match what was added.
        Intent intent = new Intent(DallanexManager.getInstance().getAppContext(), KSGeofenceTransitionReceiver.class);

        // Below Android 12 FLAG_UPDATE_CURRENT alone is used; from Android 12 the intent is made
        // mutable so Location Services can attach the geofencing event extras.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(DallanexManager.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Android 12 and above require an explicit mutability flag
        return PendingIntent.getBroadcast(DallanexManager.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Method : isLocationOn
     * Purpose : return location status
     */
    private boolean isLocationOn() {
        // Needs a non-null application context from DallanexManager.
        LocationManager locationManager = (LocationManager) DallanexManager.getInstance().getAppContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // An exception from either provider query counts as that provider being off.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Location counts as on when either the GPS or the network provider is enabled.
        if (gps_enabled || network_enabled)
            return true;

        return false;
    }
}
