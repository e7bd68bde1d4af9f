package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.ble.KSBLECallback;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

/**
 * Provides all the reader related public api's to perform
 * ble actions.
 */
public interface KSReaderInteractor {

    /**
     * Scan for a ble reader and trigger the BLE operation.
     *
     * @param readerModel ble reader discrete data available in {@link KSBLEReaderModel}
     */
    void unlockReader(KSBLEReaderModel readerModel);

    /**
     * Select the destination floor of a paired touchless elevator.
     *
     * @param elevatorFloor the selected floor
     */
    @Deprecated
    void selectTouchlessElevatorDestinationFloor(KSElevatorFloor elevatorFloor);

    /**
     * Scan ble reader with ble reader details and trigger Gate/Door/Intent operation.
     *
     * @param readerModel ble reader discrete data available in {@link KSBLEReaderModel}
     */
    @Deprecated
    void openDoorForIntentType(KSBLEReaderModel readerModel);

    /**
     * Receive BLE scan and connection status callbacks.
     *
     * @param callback implementation of {@link KSBLECallback} for scan and connect callbacks.
     */
    void registerReaderCallback(KSBLECallback callback);

    /**
     * Remove callback listener.
     */
    void unregisterReaderCallback();
}
