/*
 * One building: a boxed id plus number and address strings.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSZoneBuildingInfo {

    /**
     * KSZoneFloorInfo and KSZoneInfo carry a buildingId field of the same Integer type; compare
     * these with equals, since == on Integer compares objects.
     */
    private Integer buildingId;

    private String buildingNumber;

    private String buildingAddress;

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

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }
}
