/*
 * Holds the list of elevator buildings for floor preferences, stored and returned as given with no
 * copying or checks.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public class KSElevatorFloorPreferences {
    private List<KSElevatorBuilding> elevatorBuildings;

    public List<KSElevatorBuilding> getElevatorBuildings() {
        return elevatorBuildings;
    }

    public void setElevatorBuildings(List<KSElevatorBuilding> elevatorBuildings) {
        this.elevatorBuildings = elevatorBuildings;
    }

}
