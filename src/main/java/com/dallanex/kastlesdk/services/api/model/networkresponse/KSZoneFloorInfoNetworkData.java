/*
 * Describes one floor from the zone-data reply by building id, floor id, description and floor
 * number, all boxed or String so a missing key stays null. Unlike the building model, it keeps
 * default identity equality, so two floors with the same ids are distinct objects in collections.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSZoneFloorInfoNetworkData {
    @Expose
    @SerializedName("BuildingId")
    private Integer mBuildingId;

    @Expose
    @SerializedName("FloorID")
    private Integer mFloorID;

    @Expose
    @SerializedName("FloorDesc")
    private String mFloorDesc;

    /**
     * The key floorNumber starts lower-case, unlike the other keys in this class, and Gson matches
     * it case-sensitively.
     */
    @Expose
    @SerializedName("floorNumber")
    private Integer mFloorNumber;

    public Integer getBuildingId() {
        return mBuildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.mBuildingId = buildingId;
    }

    public Integer getFloorID() {
        return mFloorID;
    }

    public void setFloorID(Integer floorID) {
        this.mFloorID = floorID;
    }

    public String getFloorDesc() {
        return mFloorDesc;
    }

    public void setFloorDesc(String floorDesc) {
        this.mFloorDesc = floorDesc;
    }

    public Integer getFloorNumber() {
        return mFloorNumber;
    }

    public void setFloorNumber(Integer floorNumber) {
        this.mFloorNumber = floorNumber;
    }
}
