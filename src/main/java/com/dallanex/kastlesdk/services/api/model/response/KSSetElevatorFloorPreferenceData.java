/*
 * Result payload for setting an elevator floor preference: a success message and a building, whose
 * equality rests on its building id. Both fields stay null until set.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSSetElevatorFloorPreferenceData {
    private String mSuccessMessage;
    private KSElevatorBuilding mElevatorBuilding;

    public String getSuccessMessage() {
        return mSuccessMessage;
    }

    public void setSuccessMessage(String mSuccessMessage) {
        this.mSuccessMessage = mSuccessMessage;
    }

    public KSElevatorBuilding getElevatorBuilding() {
        return mElevatorBuilding;
    }

    public void setElevatorBuilding(KSElevatorBuilding elevatorBuilding) {
        this.mElevatorBuilding = elevatorBuilding;
    }
}
