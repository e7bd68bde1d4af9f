/*
 * Describes one elevator floor with its id, code, button label, number, and flags for default and
 * default down floor. Identity for equals and hashCode rests on floorId alone, so two floors with
 * the same id but different labels compare equal.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSElevatorFloor {
    private Integer floorId;
    private String floorCode;
    private String buttonLabel;
    private Integer floorNumber;
    private boolean isDefaultFloor;
    private boolean isDefaultDownFloor;

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public Integer getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(Integer floorNumber) {
        this.floorNumber = floorNumber;
    }

    public boolean isDefaultFloor() {
        return isDefaultFloor;
    }

    public void setDefaultFloor(boolean defaultFloor) {
        isDefaultFloor = defaultFloor;
    }

    public boolean isDefaultDownFloor() {
        return isDefaultDownFloor;
    }

    public void setDefaultDownFloor(boolean defaultDownFloor) {
        isDefaultDownFloor = defaultDownFloor;
    }

    @Override
    public int hashCode() {
        // An id-based hash keeps floors that compare equal in the same bucket. A floor without an
        // id uses the identity hash instead.
        if (floorId != null) {
            return floorId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KSElevatorFloor) {
            KSElevatorFloor elevatorFloor = (KSElevatorFloor) obj;

            // Both ids must be non-null and equal. Floors with ids 3 and 3 match, while a null id
            // on either side yields false, even for the same instance.
            return elevatorFloor.floorId != null && floorId != null && floorId.equals(elevatorFloor.floorId);
        }
        return false;
    }
}
