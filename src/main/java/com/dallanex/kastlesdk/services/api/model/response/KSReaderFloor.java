/*
 * Pairs a floor id with its text description; the id is a boxed Integer, so it is null when not
 * sent.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSReaderFloor {

    private Integer floorId;

    private String floorDescription;

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public String getFloorDescription() {
        return floorDescription;
    }

    public void setFloorDescription(String floorDescription) {
        this.floorDescription = floorDescription;
    }
}
