package com.dallanex.kastlesdk.location;

import android.location.Location;

/**
 * Location callback for passing location updates back to the caller
 */
public interface KSLocationCallback {

    /**
     * KSLocationManager calls this only with a non-null location, on the main thread.
     */
    public void onLocationUpdate(Location location);
}
