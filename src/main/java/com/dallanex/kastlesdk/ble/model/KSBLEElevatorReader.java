/*
 * Extends the reader model with elevator flags, a floor list and a chosen destination floor. The
 * smart-elevator flag and floor-list accessors override the base class, so they read and write
 * this class's own fields. The base class's private fields of the same purpose go unused on these
 * instances.
 */
package com.dallanex.kastlesdk.ble.model;

import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.List;

public class KSBLEElevatorReader extends KSBLEReaderModel {

    private boolean mIsSmartElevatorReader;
    private List<KSElevatorFloor> elevatorFloorList;
    private boolean mIsDDHallwayReader;
    private boolean mIsTypeCIHallwayReader;
    private boolean mIsInCarReader;
    /**
     * Separate from the base class's current destination floor: setDestinationFloor does not
     * change what getCurrentDestinationFloor returns.
     */
    private KSElevatorFloor destinationFloor;

    @Override
    public boolean isSmartElevatorReader() {
        return mIsSmartElevatorReader;
    }

    @Override
    public void setIsSmartElevatorReader(boolean isSmartElevatorReader) {
        this.mIsSmartElevatorReader = isSmartElevatorReader;
    }

    @Override
    public List<KSElevatorFloor> getElevatorFloorList() {
        return elevatorFloorList;
    }

    @Override
    public void setElevatorFloorList(List<KSElevatorFloor> elevatorFloorList) {
        this.elevatorFloorList = elevatorFloorList;
    }

    public boolean isDestinationDispatchHallwayReader() {
        return mIsDDHallwayReader;
    }

    /**
     * Feeds isDestinationDispatchHallwayReader; the getter and setter names differ.
     */
    public void setIsDDHallwayReader(boolean isHallwayReader) {
        this.mIsDDHallwayReader = isHallwayReader;
    }

    public boolean isTypeCIHallwayReader() {
        return mIsTypeCIHallwayReader;
    }

    public void setIsTypeCIHallwayReader(boolean mIsTypeCIHallwayReader) {
        this.mIsTypeCIHallwayReader = mIsTypeCIHallwayReader;
    }

    public boolean isTypeCIElevatorCarReader() {
        return mIsInCarReader;
    }

    /**
     * Feeds isTypeCIElevatorCarReader, despite the different name.
     */
    public void setIsInCarReader(boolean mIsInCarReader) {
        this.mIsInCarReader = mIsInCarReader;
    }

    public KSElevatorFloor getDestinationFloor() {
        return destinationFloor;
    }

    public void setDestinationFloor(KSElevatorFloor destinationFloor) {
        this.destinationFloor = destinationFloor;
    }
}
