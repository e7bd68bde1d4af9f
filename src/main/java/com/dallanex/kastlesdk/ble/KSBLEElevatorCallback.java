/*
 * Callbacks through which the SDK reports elevator activity to the app, one method per event. They
 * cover readers and beacons found while scanning, a reader unlocked or refused with its error
 * model, the server's answer to an elevator call, source and destination floors fetched, and a
 * destination floor written. The interface keeps no state and fixes no order among its calls.
 */
package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReader;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCallElevator;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDDElevatorDescription;
import com.dallanex.kastlesdk.services.api.model.response.KSBLEBeacon;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

/**
 * What the app hears of elevators: readers and beacons found, floors, calls and errors.
 */
public interface KSBLEElevatorCallback {
    void onBLEElevatorReaderScan(KSBLEElevatorReader elevatorReader);

    void onBLEElevatorBeaconScan(KSBLEBeacon beaconData);

    void onReaderUnlocked(KSBLEElevatorReader elevatorReader);

    void onElevatorStateError(KSBLEReaderErrorModel readerErrorModel);

    void onCallElevatorResponse(KSCallElevator data, KSError error);

    void onCurrentSourceFloorFetched(KSElevatorFloor currentFloor);

    void onCurrentDestinationFloorFetched(KSElevatorFloor currentFloor);

    void onDestinationFloorWrite(KSBLEElevatorReader elevatorReader);

    /**
     * Same signature as KSBLEDDElevatorDescriptionCallback's method, so one class can implement
     * both interfaces with a single method.
     */
    void onFetchDDElevatorDescription(KSDDElevatorDescription ddElevatorDescription);
}
