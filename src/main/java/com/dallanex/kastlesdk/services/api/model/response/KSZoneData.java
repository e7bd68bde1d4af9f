/*
 * Groups three flat lists of buildings, floors and zones; an entry in the floor or zone list names
 * its building by buildingId rather than being nested under it.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public class KSZoneData {

    private List<KSZoneBuildingInfo> buildingInfoList;

    /**
     * The JSON key is buildingFloorInfoList, as the field is named, and the getter and setter
     * follow that name.
     */
    private List<KSZoneFloorInfo> buildingFloorInfoList;

    private List<KSZoneInfo> buildingZoneInfoList;

    public List<KSZoneBuildingInfo> getBuildingInfoList() {
        return buildingInfoList;
    }

    public void setBuildingInfoList(List<KSZoneBuildingInfo> buildingInfoList) {
        this.buildingInfoList = buildingInfoList;
    }

    public List<KSZoneFloorInfo> getBuildingFloorInfoList() {
        return buildingFloorInfoList;
    }

    public void setBuildingFloorInfoList(List<KSZoneFloorInfo> buildingFloorInfoList) {
        this.buildingFloorInfoList = buildingFloorInfoList;
    }

    public List<KSZoneInfo> getBuildingZoneInfoList() {
        return buildingZoneInfoList;
    }

    public void setBuildingZoneInfoList(List<KSZoneInfo> buildingZoneInfoList) {
        this.buildingZoneInfoList = buildingZoneInfoList;
    }
}
