/*
 * Delivers a location fix to a caller-supplied callback through the fused location provider.
 * getLastLocation first asks for the cached last location and, if there is none, starts
 * high-accuracy updates. The first update then triggers another last-location query and removes
 * the subscription. The mSubscribeForLocationUpdate flag links that subscription to
 * stopLocationUpdates, which removes updates only while the flag is set.
 */
package com.dallanex.kastlesdk.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * Manager class for getting GPS location
 */
public class KSLocationManager {

    private final String TAG = "KSLocationManager";
    private FusedLocationProviderClient mFusedLocationClient;
    private KSLocationCallback mLocationCallback;
    private boolean mSubscribeForLocationUpdate;

    /**
     * The callback is invoked without a null check, so it must be non-null before any location is
     * delivered.
     */
    public KSLocationManager(KSLocationCallback callback) {
        mLocationCallback = callback;
    }

    @SuppressLint("MissingPermission")
    public void initialize() {
        // Created once from the SDK application context; later calls keep the existing client.
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(DallanexManager.getInstance().getAppContext());
        }
    }

    @SuppressWarnings("MissingPermission")
    public void getLastLocation() {
        initialize();
        if (mFusedLocationClient != null) {
            try {
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mLocationCallback.onLocationUpdate(location);
                        } else {
                            // fetch current location and subscribe for location updates for updated location results
                            fetchCurrentLocation();
                            // Set once the request has been made; stopLocationUpdates removes the
                            // subscription only while this is true.
                            mSubscribeForLocationUpdate = true;
                        }
                    }
                });
            } catch (SecurityException se) {
                DallanexLogger.e(TAG, null, se);
            }
        }
    }

    private void fetchCurrentLocation() {
        LocationRequest locationRequest = LocationRequest.create();
        // Asks for updates every 1000 ms and accepts them as often as every 500 ms, delivered on
        // the main looper.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException se) {
            DallanexLogger.e(TAG, null, se);
        }
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                // The delivered result is not passed on; the fix is read back through
                // getLastLocation, and if that is still null a new subscription starts.
                getLastLocation();
                stopLocationUpdates();
            }
        }
    };

    public void stopLocationUpdates() {
        if (mSubscribeForLocationUpdate && mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            mSubscribeForLocationUpdate = false;
        }
    }
}
