package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDDElevatorDescription;

/**
 * The description of a destination-dispatch elevator, once fetched.
 */
public interface KSBLEDDElevatorDescriptionCallback {
    void onFetchDDElevatorDescription(KSDDElevatorDescription ddElevatorDescription);
}
