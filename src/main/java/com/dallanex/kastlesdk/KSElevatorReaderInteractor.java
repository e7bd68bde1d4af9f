package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.ble.KSBLEDDElevatorDescriptionCallback;
import com.dallanex.kastlesdk.ble.KSBLEElevatorCallback;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReader;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.List;

/**
 * Interface {@link KSElevatorReaderInteractor} provides interfaces which helps developers
 * to control the elevator-reader.
 *
 */
public interface KSElevatorReaderInteractor {

    /**
     * Register this callback to get the list of elevator reader description.
     * Do not use this API during unlocking the elevator
     * @param callback The callback to register.
     */
    void registerDDElevatorDescriptionCallBack(KSBLEDDElevatorDescriptionCallback callback);

    /**
     * Unregister the callback registered from the method registerDDElevatorDescriptionCallBack.
     * Do not use this API during unlocking the elevator
     */
    void unregisterDDElevatorDescriptionCallBack();

    /**
     * Register the elevator callback to get state events of the elevator reader.
     * @param callback The callback to register.
     */
    void registerElevatorCallBack(KSBLEElevatorCallback callback);

    /**
     * Unregister the callback registered from the method registerElevatorCallBack method
     */
    void unregisterElevatorCallBack();

    /**
     * Unlock the given elevator-reader.
     * @param model The elevator reader to unlock.
     */
    void unlockReader(KSBLEElevatorReader model);

    /**
     * Checks whether the site has a touchless elevator.
     */
    boolean hasTouchLessElevatorSubscription();

    /**
     * Use this API to get the list of floors on a given touchless elevator.
     * Do not use this API during unlocking the elevator.
     * @param elevatorId The id of the elevator.
     * @return The floors of the given elevator.
     */
    List<KSElevatorFloor> getElevatorFloorList(int elevatorId);

    /**
     * Use this API to get the list of floors on all touchless elevator
     * Do not use this API during unlocking the elevator.
     * @return The floors of all touchless elevators.
     */
    List<KSElevatorFloor> getElevatorFloorList();

    /**
     * Use this API to select a current destination floor from the available floors.
     * Do not use this API during unlocking the elevator.
     * @param floors The floor to select.
     */
    void selectCurrentDestinationFloor(KSElevatorFloor floors);

}
