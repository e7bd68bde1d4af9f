/*
 * Gathers the inputs for one elevator call: a direction, the source and destination floors, and an
 * optional elevator type. It has no Gson annotations, so any JSON mapping would use the field
 * names as written.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

public class KSCallElevator {

    /**
     * An int with no range enforced here; it stays 0 until setDirection is called.
     */
    private int direction;
    private KSElevatorFloor sourceFloor;
    private KSElevatorFloor destinationFloor;
    /**
     * Boxed, so it can be null when no type was set, unlike direction.
     */
    private Integer elevatorType;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public KSElevatorFloor getSourceFloor() {
        return sourceFloor;
    }

    public void setSourceFloor(KSElevatorFloor sourceFloor) {
        this.sourceFloor = sourceFloor;
    }

    public KSElevatorFloor getDestinationFloor() {
        return destinationFloor;
    }

    public void setDestinationFloor(KSElevatorFloor destinationFloor) {
        this.destinationFloor = destinationFloor;
    }

    public Integer getElevatorType() {
        return elevatorType;
    }

    public void setElevatorType(Integer elevatorType) {
        this.elevatorType = elevatorType;
    }
}
