/*
 * Holds the three lists of a zone-data reply (building zones, building details and floor details),
 * each filled from its own JSON key. Each list is null when its key is missing and empty when its
 * array is empty.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSZoneDetailNetworkData {
    @Expose
    @SerializedName("BuildingZonesList")
    private List<KSZoneInfoNetworkData> mBuildingZonesList = null;

    /**
     * The accessor names follow the JSON key BuildingDetailsList, not the field name
     * mBuildingInfoList. Its elements compare by building id through
     * KSZoneBuildingInfoNetworkData.equals.
     */
    @Expose
    @SerializedName("BuildingDetailsList")
    private List<KSZoneBuildingInfoNetworkData> mBuildingInfoList = null;

    /**
     * Floor entries carry their own BuildingId, which callers can match against the ids in the
     * building list.
     */
    @Expose
    @SerializedName("FloorDetailsList")
    private List<KSZoneFloorInfoNetworkData> mBuildingFloorList = null;

    public List<KSZoneInfoNetworkData> getBuildingZonesList() {
        return mBuildingZonesList;
    }

    public void setBuildingZonesList(List<KSZoneInfoNetworkData> buildingZonesList) {
        this.mBuildingZonesList = buildingZonesList;
    }

    public List<KSZoneBuildingInfoNetworkData> getBuildingDetailsList() {
        return mBuildingInfoList;
    }

    public void setBuildingDetailsList(List<KSZoneBuildingInfoNetworkData> buildingDetailsList) {
        this.mBuildingInfoList = buildingDetailsList;
    }

    public List<KSZoneFloorInfoNetworkData> getFloorDetailsList() {
        return mBuildingFloorList;
    }

    public void setFloorDetailsList(List<KSZoneFloorInfoNetworkData> floorDetailsList) {
        this.mBuildingFloorList = floorDetailsList;
    }
}
