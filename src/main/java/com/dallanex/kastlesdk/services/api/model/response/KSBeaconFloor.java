/*
 * Plain holder for one beacon floor's number, label, description and id. Each field is filled and
 * read only through its own setter and getter, with no checks. Both numeric fields are primitive
 * ints, so an unset number or id reads as 0 rather than null.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSBeaconFloor {

    private int floorNumber;
    private String floorLabel;
    private String floorDescription;
    private int floorId;

    public void setFloorNumber(int floorNumber) {
        this.floorNumber = floorNumber;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public void setFloorLabel(String floorLabel) {
        this.floorLabel = floorLabel;
    }

    public String getFloorLabel() {
        return floorLabel;
    }

    public void setFloorDescription(String floorDescription) {
        this.floorDescription = floorDescription;
    }

    public String getFloorDescription() {
        return floorDescription;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public int getFloorId() {
        return floorId;
    }
}
