/*
 * One zone with id, name, building, description, occupancy count, favorite flag and per-floor
 * descriptions, read by Gson from keys that match the field names.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public class KSZoneInfo {

    private Integer zoneId;

    private String zoneName;

    private Integer buildingId;

    private String zoneBuildingDescription;

    /**
     * Boxed Integer, null when the key is absent, so arithmetic on it needs a null check first.
     */
    private Integer occupancyCount;

    /**
     * Field named isFavorite, so the JSON key is isFavorite and the accessors are getIsFavorite
     * and setIsFavorite; as a boxed Boolean it may be null.
     */
    private Boolean isFavorite;

    /**
     * Nested list of KSZoneFloorDescription, stored as given and null when the key is absent.
     */
    private List<KSZoneFloorDescription> zoneFloorDescriptions;

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getZoneBuildingDescription() {
        return zoneBuildingDescription;
    }

    public void setZoneBuildingDescription(String zoneBuildingDescription) {
        this.zoneBuildingDescription = zoneBuildingDescription;
    }

    public Integer getOccupancyCount() {
        return occupancyCount;
    }

    public void setOccupancyCount(Integer occupancyCount) {
        this.occupancyCount = occupancyCount;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public List<KSZoneFloorDescription> getZoneFloorDescriptions() {
        return zoneFloorDescriptions;
    }

    public void setZoneFloorDescriptions(List<KSZoneFloorDescription> zoneFloorDescriptions) {
        this.zoneFloorDescriptions = zoneFloorDescriptions;
    }
}
