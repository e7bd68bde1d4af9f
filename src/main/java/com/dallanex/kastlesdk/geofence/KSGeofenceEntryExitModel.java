/*
 * Holds one geofence entry or exit record as plain fields with getters and setters and no logic of
 * its own. It is Serializable so instances can go through Java serialization, and three fields
 * carry Gson @Expose(serialize = false).
 */
package com.dallanex.kastlesdk.geofence;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * KSGeofenceEntryExitModel is used to store geofence specific information
 */
public class KSGeofenceEntryExitModel implements Serializable {
    /**
     * Plain doubles that default to 0.0 until set.
     */
    private double latitude;
    private double longitude;

    private String mDeviceTime;
    private String mBuildingNumber;
    private int mRSSI;
    private int mMinor;
    private int mMajor;
    private long mTimeOffset;
    private int mLockoutCode;

    @Expose(serialize = false)
    private String cardholderID;

    @Expose(serialize = false)
    private long time;

    @Expose(serialize = false)
    private int id;

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int minor) {
        this.mMinor = minor;
    }

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int major) {
        this.mMajor = major;
    }

    public String getDeviceTime() {
        return mDeviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        mDeviceTime = deviceTime;
    }

    public int getRSSI() {
        return mRSSI;
    }

    public void setRSSI(int rssi) {
        mRSSI = rssi;
    }

    public long getTimeOffset() {
        return mTimeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        mTimeOffset = timeOffset;
    }

    public int getLockoutCode() {
        return mLockoutCode;
    }

    public void setLockoutCode(int lockoutCode) {
        mLockoutCode = lockoutCode;
    }

    public String getBuildingNumber() {
        return mBuildingNumber;
    }

    /**
     * The parameter named buildingLocationId is stored as the building number.
     */
    public void setBuildingNumber(String buildingLocationId) {
        mBuildingNumber = buildingLocationId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
