/*
 * Carries one zone record decoded by Gson from a JSON response: ids and names for the zone and its
 * building, an occupancy count, a favourite flag and a nested list of KSZoneFloorNetworkData
 * floors. Each field is bound to an exact JSON key, so a key the server renames or omits leaves
 * that field null rather than causing an error.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSZoneInfoNetworkData {

    @Expose
    @SerializedName("NCZoneID")
    private Integer mZoneID;

    @Expose
    @SerializedName("NCZoneName")
    private String mZoneName;

    @Expose
    @SerializedName("BuildingID")
    private Integer mBuildingID;

    @Expose
    @SerializedName("ZoneBuildingDescription")
    private String mZoneBuildingDescription;

    /**
     * Read and written through getZoneOccupancy and setZoneOccupancy, whose names differ from both
     * this field and its JSON key.
     */
    @Expose
    @SerializedName("OccupancyCount")
    private Integer mOccupancyCount;

    /**
     * Boxed, so it is null when the response omits IsFavorite; isFavorite returns that null as is,
     * and unboxing it into a boolean throws NullPointerException.
     */
    @Expose
    @SerializedName("IsFavorite")
    private Boolean mIsFavorite;

    /**
     * Stays null until Gson assigns it or setFloors is called, so an absent Floors key gives null,
     * not an empty list.
     */
    @Expose
    @SerializedName("Floors")
    private List<KSZoneFloorNetworkData> mFloors = null;

    public Integer getZoneID() {
        return mZoneID;
    }

    public void setZoneID(Integer mZoneID) {
        this.mZoneID = mZoneID;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setZoneName(String mZoneName) {
        this.mZoneName = mZoneName;
    }

    public Integer getBuildingID() {
        return mBuildingID;
    }

    public void setBuildingID(Integer mBuildingID) {
        this.mBuildingID = mBuildingID;
    }

    public String getZoneBuildingDescription() {
        return mZoneBuildingDescription;
    }

    public void setZoneBuildingDescription(String mZoneBuildingDescription) {
        this.mZoneBuildingDescription = mZoneBuildingDescription;
    }

    public Integer getZoneOccupancy() {
        return mOccupancyCount;
    }

    public void setZoneOccupancy(Integer mZoneOccupancy) {
        this.mOccupancyCount = mZoneOccupancy;
    }

    public Boolean isFavorite() {
        return mIsFavorite;
    }

    public void setFavorite(Boolean mFavorite) {
        this.mIsFavorite = mFavorite;
    }

    public List<KSZoneFloorNetworkData> getFloors() {
        return mFloors;
    }

    public void setFloors(List<KSZoneFloorNetworkData> mFloors) {
        this.mFloors = mFloors;
    }

}
