/*
 * One floor: buildingId ties it to a KSZoneBuildingInfo, while floorId and floorNumber are
 * separate values, all boxed and null when not sent.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSZoneFloorInfo {

    private Integer buildingId;

    private Integer floorId;

    private Integer floorNumber;

    /**
     * Read from the key floorDescription, which is a different key from zoneFloorDescription in
     * KSZoneFloorDescription.
     */
    private String floorDescription;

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

    public Integer getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(Integer floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getFloorDescription() {
        return floorDescription;
    }

    public void setFloorDescription(String floorDescription) {
        this.floorDescription = floorDescription;
    }
}
