/*
 * Pairs a floor id with a zone-specific description; KSZoneInfo holds a list of these, and the
 * floorId field also appears in KSZoneFloorInfo.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSZoneFloorDescription {

    private Integer floorId;

    private String zoneFloorDescription;

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public String getZoneFloorDescription() {
        return zoneFloorDescription;
    }

    public void setZoneFloorDescription(String zoneFloorDescription) {
        this.zoneFloorDescription = zoneFloorDescription;
    }
}
