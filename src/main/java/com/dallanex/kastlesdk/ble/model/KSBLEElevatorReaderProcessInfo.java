/*
 * Records one elevator reader action: the building, floor, reader, floor button label, cardholder
 * and when it happened. Equality and hashing look only at the building id. A hash set or map
 * therefore keeps at most one record per building, and a later record for the same building
 * matches an earlier one whatever its floor or reader.
 */
package com.dallanex.kastlesdk.ble.model;

public class KSBLEElevatorReaderProcessInfo {
    /**
     * Boxed, so it can be left unset, but equals and hashCode dereference it, so it must be
     * non-null before an instance is compared or hashed.
     */
    private Integer buildingId;
    private Integer floorId;
    private Integer readerId;
    /**
     * A primitive that defaults to 0 until setProcessTime is called.
     */
    private long processTime;
    private String floorButtonLabel;
    private String cardholderID;

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public String getFloorButtonLabel() {
        return floorButtonLabel;
    }

    public void setFloorButtonLabel(String floorButtonLabel) {
        this.floorButtonLabel = floorButtonLabel;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KSBLEElevatorReaderProcessInfo) {
            KSBLEElevatorReaderProcessInfo kSBLEElevatorReaderProcessInfo = (KSBLEElevatorReaderProcessInfo) obj;
            return kSBLEElevatorReaderProcessInfo.getBuildingId().equals(this.buildingId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return buildingId.hashCode();
    }
}
