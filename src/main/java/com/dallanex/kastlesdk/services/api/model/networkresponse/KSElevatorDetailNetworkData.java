/*
 * Describes the elevator setup of one building: its number, its ID and one nested floor record.
 * Gson parses that floor from the FloorDetails object using KSElevatorFloorNetworkData's own key
 * mappings.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSElevatorDetailNetworkData {

    @SerializedName("BuildingNumber")
    @Expose
    private String BuildingNumber;

    @SerializedName("BuildingId")
    @Expose
    private Integer BuildingId;

    /**
     * This is a single object, not a list, so a FloorDetails value sent as a JSON array fails to
     * parse.
     */
    @SerializedName("FloorDetails")
    @Expose
    private KSElevatorFloorNetworkData floorDetails;

    public Integer getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.BuildingId = buildingId;
    }

    public String getBuildingNumber() {
        return BuildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.BuildingNumber = buildingNumber;
    }

    public KSElevatorFloorNetworkData getFloorDetails() {
        return floorDetails;
    }

    public void setFloorDetails(KSElevatorFloorNetworkData floorDetails) {
        this.floorDetails = floorDetails;
    }
}
