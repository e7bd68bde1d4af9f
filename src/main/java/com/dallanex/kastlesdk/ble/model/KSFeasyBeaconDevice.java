/*
 * Specialises KSBLEDevice for beacons: the constructor fixes the device type to "FEASY BEACON",
 * and the class adds major, minor and proximity UUID values, a beacon flag, an object id and
 * beacon network data. Equality and hashing use mVObjectId instead of the parent's reader id,
 * while sorting still uses the inherited RSSI ordering.
 */
package com.dallanex.kastlesdk.ble.model;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;

public class KSFeasyBeaconDevice extends KSBLEDevice {
    private static String TAG = "KSFeasyBeaconDevice";

    private boolean isBeacon;
    private int mMajor;
    private int mMinor;
    private String mProximityUUID;
    /**
     * This is the key for equals and hashCode. It defaults to 0, so beacons whose id was never set
     * all compare equal.
     */
    private int mVObjectId;
    private KSBeaconNetworkData beaconNetworkData;

    public int getVObjectId() {
        return mVObjectId;
    }

    public void setVObjectId(int vObjectId) {
        this.mVObjectId = vObjectId;
    }

    public KSFeasyBeaconDevice() {
        super("FEASY BEACON");
    }

    public boolean isBeacon() {
        return isBeacon;
    }

    public void setIsBeacon(boolean isBeacon) {
        this.isBeacon = isBeacon;
    }

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int mMajor) {
        this.mMajor = mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int mMinor) {
        this.mMinor = mMinor;
    }

    public String getProximityUUID() {
        return mProximityUUID;
    }

    public void setProximityUUID(String proximityUUID) {
        this.mProximityUUID = proximityUUID;
    }

    public KSBeaconNetworkData getBeaconNetworkData() {
        return beaconNetworkData;
    }

    public void setBeaconNetworkData(KSBeaconNetworkData beaconNetworkData) {
        this.beaconNetworkData = beaconNetworkData;
    }

    /**
     * Two beacons with the same object id are equal even if their major, minor or UUID differ, and
     * any object that is not a KSFeasyBeaconDevice gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KSFeasyBeaconDevice) {
            KSFeasyBeaconDevice kSBLEFeasyBeaconDevice = (KSFeasyBeaconDevice) obj;
            return this.mVObjectId == kSBLEFeasyBeaconDevice.getVObjectId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mVObjectId;
    }

}
