/*
 * Implements the elevator reader interactor by forwarding each call to the `KSBLEManager`
 * singleton. Floor selection, elevator callback registration and removal, and reader unlocking run
 * under a lock on this class object, so those calls from different threads run one at a time.
 * Floor lists, the subscription check and description-callback registration are forwarded without
 * that lock.
 */
package com.dallanex.kastlesdk.ble.elevator;

import com.dallanex.kastlesdk.KSElevatorReaderInteractor;
import com.dallanex.kastlesdk.ble.KSBLEDDElevatorDescriptionCallback;
import com.dallanex.kastlesdk.ble.KSBLEElevatorCallback;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReader;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.List;

public class KSElevatorInteractorImplementor implements KSElevatorReaderInteractor {

    @Override
    public void selectCurrentDestinationFloor(KSElevatorFloor elevatorFloor) {
        synchronized (KSElevatorInteractorImplementor.class) {
            // The chosen floor goes to the manager as the destination for the touchless elevator
            // call.
            KSBLEManager.getInstance().selectTouchlessElevatorDestinationFloor(elevatorFloor);
        }
    }

    @Override
    public void registerElevatorCallBack(KSBLEElevatorCallback elevatorCallback) {
        synchronized (KSElevatorInteractorImplementor.class) {
            KSBLEManager.getInstance().registerElevatorCallback(elevatorCallback);
        }
    }

    @Override
    public void unregisterElevatorCallBack() {
        synchronized (KSElevatorInteractorImplementor.class) {
            KSBLEManager.getInstance().unregisterElevatorCallback();
        }
    }

    @Override
    public List<KSElevatorFloor> getElevatorFloorList() {
        // Returns the manager's floor list across readers.
        return KSBLEManager.getInstance().getElevatorFloorsList();
    }

    @Override
    public List<KSElevatorFloor> getElevatorFloorList(int readerID) {
        // Returns the floors for the single reader with this id.
        return KSBLEManager.getInstance().getElevatorFloorsList(readerID);
    }

    @Override
    public boolean hasTouchLessElevatorSubscription() {
        return KSBLEManager.getInstance().hasTouchLessElevatorSubscription();
    }

    @Override
    public void unlockReader(KSBLEElevatorReader elevatorReaderBLEModel) {
        synchronized (KSElevatorInteractorImplementor.class) {
            // "Unlocking" a reader means asking the manager to connect to that BLE device.
            KSBLEManager.getInstance().connectToDevice(elevatorReaderBLEModel);
        }
    }

    @Override
    public void registerDDElevatorDescriptionCallBack(KSBLEDDElevatorDescriptionCallback ddElevatorDescriptionCallback) {
        KSBLEManager.getInstance().registerDDElevatorDescriptionCallback(ddElevatorDescriptionCallback);
    }

    @Override
    public void unregisterDDElevatorDescriptionCallBack() {
        KSBLEManager.getInstance().unregisterDDElevatorDescriptionCallback();
    }
}
