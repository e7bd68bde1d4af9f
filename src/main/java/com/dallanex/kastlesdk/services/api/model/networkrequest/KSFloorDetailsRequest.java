/*
 * Describes one floor for JSON as an id, a label and a number, written under FloorId, floorLabel
 * and FloorNumber.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSFloorDetailsRequest {
    /**
     * Primitive int fields default to 0 and are always written, so an unset id or number is sent
     * as 0 rather than left out.
     */
    @SerializedName("FloorId")
    private int floorId;
    @SerializedName("floorLabel")
    private String floorLabel;
    @SerializedName("FloorNumber")
    private int FloorNumber;

    public void setFloorNumber(int floorNumber) {
        this.FloorNumber = floorNumber;
    }

    public int getFloorNumber() {
        return FloorNumber;
    }

    public void setFloorLabel(String floorLabel) {
        this.floorLabel = floorLabel;
    }

    public String getFloorLabel() {
        return floorLabel;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public int getFloorId() {
        return floorId;
    }

}
