/*
 * Service response wrapping the elevator floor preferences, whose building list in turn holds each
 * building and its floors.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSGetElevatorFloorPreferenceResponse extends KSServiceResponse {

    private KSElevatorFloorPreferences data;

    public KSElevatorFloorPreferences getData() {
        return data;
    }

    public void setData(KSElevatorFloorPreferences data) {
        this.data = data;
    }

}
