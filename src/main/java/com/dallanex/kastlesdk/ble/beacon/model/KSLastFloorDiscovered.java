/*
 * Mutable holder for the last floor reading: floor ID, building ID, rssi and detection time. Each
 * field has a plain getter and setter with no checks, so unset fields read as 0.
 */
package com.dallanex.kastlesdk.ble.beacon.model;

/**
 * DTO holding the data of the last discovered floor.
 */
public class KSLastFloorDiscovered {
    private int floorID;

    private int buildingID;

    private int rssi;

    /**
     * Its unit and clock come from the caller; nothing here converts or validates it.
     */
    private long detectedTime;


    public int getFloorID() {
        return floorID;
    }

    public void setFloorID(int floorID) {
        this.floorID = floorID;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getDetectedTime() {
        return detectedTime;
    }

    public void setDetectedTime(long detectedTime) {
        this.detectedTime = detectedTime;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }
}
