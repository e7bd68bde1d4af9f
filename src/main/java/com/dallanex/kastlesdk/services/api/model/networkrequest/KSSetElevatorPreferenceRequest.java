package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

/**
 * Sets a preference for an elevator
 */
public class KSSetElevatorPreferenceRequest {

    /**
     * Both ids are boxed Integers. An unset building or floor stays null and is omitted under Gson
     * defaults rather than sent as 0.
     */
    @SerializedName("BuildingId")
    private Integer mBuildingId;

    @SerializedName("FloorId")
    private Integer mFloorId;

    /**
     * Gets the 'buildingId' value
     */
    public Integer getBuildingId() { return mBuildingId; }
    /**
     * Sets the 'buildingId' value
     * @param value to set
     */
    public void setBuildingId(Integer value) { mBuildingId = value; }

    /**
     * Gets the 'floorId' value
     */
    public Integer getFloorId() { return mFloorId; }
    /**
     * Sets the 'floorId' value
     * @param value to set
     */
    public void setFloorId(Integer value) { mFloorId = value; }
}
