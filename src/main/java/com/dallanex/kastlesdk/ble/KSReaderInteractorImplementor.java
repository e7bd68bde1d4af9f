/*
 * Forwards each reader operation to the KSBLEManager singleton while holding a lock on this class,
 * so calls made through any instance run one at a time. openDoorForIntentType and unlockReader
 * both end in the same connectToDevice call.
 */
package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.KSReaderInteractor;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

/**
 * This is the default implementor for {@link KSReaderInteractor}.
 */
public class KSReaderInteractorImplementor implements KSReaderInteractor {

    public KSReaderInteractorImplementor() {

    }

    @Override
    public void registerReaderCallback(KSBLECallback callback) {
        // The lock is on the class object rather than the instance, so it is shared by every
        // instance of this class.
        synchronized (KSReaderInteractorImplementor.class) {
            //noinspection DataFlowIssue
            KSBLEManager.getInstance().registerReaderCallback(callback);
        }
    }

    @Override
    public void unregisterReaderCallback() {
        synchronized (KSReaderInteractorImplementor.class) {
            KSBLEManager.getInstance().unregisterReaderCallback();
        }
    }

    @Override
    public void openDoorForIntentType(KSBLEReaderModel bleReaderModel) {
        synchronized (KSReaderInteractorImplementor.class) {
            KSBLEManager.getInstance().connectToDevice(bleReaderModel);
        }

    }

    @Override
    public void selectTouchlessElevatorDestinationFloor(KSElevatorFloor destinationFloor) {
        synchronized (KSReaderInteractorImplementor.class) {
            KSBLEManager.getInstance().selectTouchlessElevatorDestinationFloor(destinationFloor);
        }

    }

    @Override
    public void unlockReader(KSBLEReaderModel bleReaderModel) {
        synchronized (KSReaderInteractorImplementor.class) {
            KSBLEManager.getInstance().connectToDevice(bleReaderModel);
        }
    }

}
