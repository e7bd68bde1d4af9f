/*
 * Describes one building for elevator floor preferences: its id, number, address, the floors it
 * offers, whether it is the default building, and its default and default down floors. Equality
 * and hashing depend only on buildingId, so two instances with the same id collapse into one entry
 * in sets or map keys even if their floors or address differ.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public class KSElevatorBuilding {

    private String buildingAddress;
    private Integer buildingId;
    private String buildingNumber;
    private List<KSElevatorFloor> floors;
    private boolean isDefaultBuilding;
    private KSElevatorFloor defaultFloor;
    private KSElevatorFloor defaultDownFloor;

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    /**
     * Exposes the floors field under the name elevatorFloorList, and the setter below writes that
     * same field.
     */
    public List<KSElevatorFloor> getElevatorFloorList() {
        return floors;
    }

    public void setElevatorFloorList(List<KSElevatorFloor> elevatorFloorList) {
        this.floors = elevatorFloorList;
    }

    public boolean isDefaultBuilding() {
        return isDefaultBuilding;
    }

    public void setDefaultBuilding(boolean defaultBuilding) {
        this.isDefaultBuilding = defaultBuilding;
    }

    public KSElevatorFloor getDefaultFloor() {
        return defaultFloor;
    }

    public void setDefaultFloor(KSElevatorFloor defaultFloor) {
        this.defaultFloor = defaultFloor;
    }

    public KSElevatorFloor getDefaultDownFloor() {
        return defaultDownFloor;
    }

    public void setDefaultDownFloor(KSElevatorFloor defaultDownFloor) {
        this.defaultDownFloor = defaultDownFloor;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    @Override
    public int hashCode() {
        // An id-based hash keeps buildings that compare equal in the same bucket. A building
        // without an id falls back to the identity hash, since equals never matches it to another
        // object.
        if (buildingId != null) {
            return buildingId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KSElevatorBuilding) {
            KSElevatorBuilding elevatorBuilding = (KSElevatorBuilding) obj;
            // Returns true only when both ids are non-null and equal. For example, ids 7 and 7
            // match, while ids 7 and 8 do not. When the other object's id is null the result is
            // false, including when it is the same instance.
            if (elevatorBuilding.buildingId != null) {
                return buildingId != null && buildingId.equals(elevatorBuilding.buildingId);
            }
        }
        return false;
    }
}
