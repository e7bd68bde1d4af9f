/*
 * Holds one beacon record as Gson reads it from a server reply, mostly under the JSON keys named
 * in each @SerializedName, plus three values with no annotation: id, and two call timestamps that
 * only change through their setters. Two beacons count as the same when their vObjectID matches,
 * whatever their other fields hold, and hashCode reads only that field so hash sets and maps agree
 * with equals.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class KSBeaconNetworkData {

    @SerializedName("BuildingNumber")
    private String buildingNumber;

    /**
     * Primitive int fields keep 0 when the JSON omits their key, so a missing FloorId reads the
     * same as a floor id of 0.
     */
    @SerializedName("FloorId")
    private int floorId;

    @SerializedName("IsBeacon")
    private int isBeacon;

    @SerializedName("FloorNumber")
    private int floorNumber;

    @SerializedName("Description")
    private String description;

    @SerializedName("InstID")
    private int instID;

    @SerializedName("FloorLabel")
    private String floorLabel;

    @SerializedName("VObjectID")
    private int vObjectID;

    @SerializedName("BuildingId")
    private int buildingId;

    @SerializedName("ReaderId")
    private int readerId;

    @SerializedName("FloorDescription")
    private String floorDescription;

    @SerializedName("BeaconType")
    private int beaconType;

    @SerializedName("HotSpotId")
    private String hotSpotId;

    private int id;

    /**
     * Starts at 0 and changes only through setElevatorCalledAt; nothing in this class reads the
     * value, so how it is compared or timed is left to callers.
     */
    private long elevatorCalledAt = 0;
    /**
     * A second timestamp held apart from elevatorCalledAt; setDDElevatorCalledAt writes only this
     * field even though its parameter is named elevatorCalledAt.
     */
    private long ddElevatorCalledAt = 0;

    /**
     * The field name is capitalized, but Gson reads it from the "ReaderFlag" key given here, so
     * renaming the field does not change the JSON it maps to.
     */
    @SerializedName("ReaderFlag")
    private int ReaderFlag;

    @SerializedName("ReaderConfig")
    private int ReaderConfig;

    public long getElevatorCalledAt() {
        return elevatorCalledAt;
    }

    public void setElevatorCalledAt(long elevatorCalledAt) {
        this.elevatorCalledAt = elevatorCalledAt;
    }

    public long getDDElevatorCalledAt() {
        return ddElevatorCalledAt;
    }

    public void setDDElevatorCalledAt(long elevatorCalledAt) {
        this.ddElevatorCalledAt = elevatorCalledAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public void setIsBeacon(int isBeacon) {
        this.isBeacon = isBeacon;
    }

    public int getIsBeacon() {
        return isBeacon;
    }

    public void setFloorNumber(int floorNumber) {
        this.floorNumber = floorNumber;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setInstID(int instID) {
        this.instID = instID;
    }

    public int getInstID() {
        return instID;
    }

    public void setFloorLabel(String floorLabel) {
        this.floorLabel = floorLabel;
    }

    public String getFloorLabel() {
        return floorLabel;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBeaconType(int beaconType) {
        this.beaconType = beaconType;
    }

    public int getBeaconType() {
        return beaconType;
    }

    public void setFloorDescription(String floorDescription) {
        this.floorDescription = floorDescription;
    }

    public String getFloorDescription() {
        return floorDescription;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public int getFloorId() {
        return floorId;
    }

    public void setVObjectID(int VObjectID) {
        this.vObjectID = VObjectID;
    }

    public int getVObjectID() {
        return vObjectID;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setHotSpotId(String hotSpotId) {
        this.hotSpotId = hotSpotId;
    }

    public String getHotSpotId() {
        return hotSpotId;
    }

    public int getReaderFlag() { return ReaderFlag; }

    public void setReaderFlag(int ReaderFlag) {
        this.ReaderFlag = ReaderFlag;
    }

    public int getReaderConfig() { return ReaderConfig; }

    public void setReaderConfig(int ReaderConfig) {
        this.ReaderConfig = ReaderConfig;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false with no
        // separate check. Example: beacons with vObjectID 7 and readerIds 1 and 2 compare equal,
        // and a HashSet keeps only the first one added.
        if (obj instanceof KSBeaconNetworkData) {
            KSBeaconNetworkData otherBeacon = ((KSBeaconNetworkData) obj);
            return this.getVObjectID() == otherBeacon.getVObjectID();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps vObjectID in a one-element array, giving 31 + vObjectID, so id 7
        // hashes to 38; this must keep hashing only the field that equals compares.
        return Objects.hash(vObjectID);
    }
}
