/*
 * Holds one position report in final fields set by a single eleven-argument constructor. Only
 * latitude and geofenceIds have instance getters. Longitude is read through the static dispatch,
 * which takes the fix as the first element of an Object array.
 */
package com.selbevia.origo.network.model;

import java.util.List;

/**
 * One position report of indoor positioning: where, when, in which geofences and at which site.
 */
public class LocationFix {
    /**
     * Coordinates and accuracy are boxed, so they can be null. The getters return them as stored.
     */
    private final Double latitude;
    private final Double longitude;
    private final Double altitude;
    private final Float accuracy;
    private final long timestamp;
    private final List<Integer> geofenceIds;
    private final String siteId;
    private final String floor;
    private final int eventType;
    private final int version;
    private final int flags;

    public LocationFix(Double latitude, Double longitude, Double altitude, Float accuracy, long timestamp,
            List<Integer> geofenceIds, String siteId, String floor, int eventType, int version, int flags) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        // The list is stored as given without a copy, so the caller's later changes show through
        // geofenceIds().
        this.geofenceIds = geofenceIds;
        this.siteId = siteId;
        this.floor = floor;
        this.eventType = eventType;
        this.version = version;
        this.flags = flags;
    }

    public Double latitude() {
        return latitude;
    }

    public List<Integer> geofenceIds() {
        return geofenceIds;
    }

    // Returns the longitude of args[0]; the int arguments are ignored.
    public static Object dispatch(Object[] args, int id, int negatedId, int seed) {
        // args[0] must be a LocationFix: any other type throws ClassCastException and an empty
        // array throws ArrayIndexOutOfBoundsException. The boxed longitude is returned, possibly
        // null.
        return ((LocationFix) args[0]).longitude;
    }
}
