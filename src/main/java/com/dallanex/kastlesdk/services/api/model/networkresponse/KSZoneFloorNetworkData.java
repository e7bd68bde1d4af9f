/*
 * Holds one floor entry of a zone as Gson reads it from a JSON response, pairing a numeric floor
 * id with a text description; instances fill the Floors list of KSZoneInfoNetworkData.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSZoneFloorNetworkData {
    @Expose
    @SerializedName("FloorID")
    private Integer mFloorID;

    @Expose
    @SerializedName("ZoneFloorDescription")
    private String mZoneFloorDescription;

    public Integer getFloorID() {
        return mFloorID;
    }

    public void setFloorID(Integer mFloorID) {
        this.mFloorID = mFloorID;
    }

    public String getZoneFloorDescription() {
        return mZoneFloorDescription;
    }

    public void setZoneFloorDescription(String mZoneFloorDescription) {
        this.mZoneFloorDescription = mZoneFloorDescription;
    }
}
