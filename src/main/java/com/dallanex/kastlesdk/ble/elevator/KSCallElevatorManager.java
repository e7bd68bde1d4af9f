/*
 * Sends elevator-call requests through one shared manager and chooses between a DD path and an NDD
 * path from the beacon's reader config. `invokeCallElevator` stores the beacon data and
 * destination floor in path-specific fields. It then builds a callback that captures those values
 * and gives them to a network API object. When the response arrives, the callback builds a call
 * model from the captured values, clears the stored fields and reports the model or an error to
 * `KSBLEManager`. A successful DD call also saves the reader info and requests the DD elevator
 * description, which is delivered through its own callback.
 */
package com.dallanex.kastlesdk.ble.elevator;

import com.dallanex.kastlesdk.DallanexConstants.KSElevatorReaderErrorCode;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSCallDDElevatorApi;
import com.dallanex.kastlesdk.services.api.KSCallElevatorApi;
import com.dallanex.kastlesdk.services.api.KSGetDDElevatorDescriptionApi;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCallElevator;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDDElevatorDescription;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

public class KSCallElevatorManager {
    /**
     * Callback for the NDD request. `initializeCallbackInstance` rebuilds it for each request, so
     * it always refers to the latest request's data.
     */
    private KSServiceCallback mCallback;
    private KSBeaconNetworkData mBeaconNetworkData;
    private KSElevatorFloor mDestinationElevatorFloor;
    /**
     * Source floor built by `getCallElevatorModel` from the beacon's floor id, number and label.
     * Both call callbacks reset it to null right after building a model, so the next model takes
     * its source from its own beacon.
     */
    private KSElevatorFloor mSourceElevatorFloor;
    /**
     * Volatile so that the unlocked first check in `getInstance` never sees a partly constructed
     * instance.
     */
    private static volatile KSCallElevatorManager sInstance;
    private static final Class<KSCallElevatorManager> TAG = KSCallElevatorManager.class;


    private KSCallElevatorManager(){
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from creating two instances.
     */
    public static KSCallElevatorManager getInstance(){
        if (sInstance == null) {
            synchronized(KSCallElevatorManager.class) {
                if (sInstance == null) {
                    sInstance = new KSCallElevatorManager();
                }
            }
        }

        return sInstance;
    }

    private KSServiceCallback mDDElevatorCallback;
    private KSServiceCallback mDDElevatorDescriptionApiCallback;
    private KSBeaconNetworkData mBeaconNetworkDataForDDE;
    private KSElevatorFloor mDestinationElevatorFloorForDDE;


    /**
     * Synchronized on the instance, which is the same lock the call callbacks take. So storing a
     * new request's fields cannot interleave with a callback clearing them.
     */
    public synchronized void invokeCallElevator(final KSBeaconNetworkData beaconNetworkData, final String callingFrom, final KSElevatorFloor destinationFloorForProximity) {
        // callingFrom must not be null. The "DALLANEX" path only fetches the DD description, and it
        // ignores beaconNetworkData and the destination floor.
        if (callingFrom.equals("DALLANEX")) {
            DallanexLogger.i(TAG + ": invokeCallElevator", "Coming from Turns Tile reader. Need to fetch Elevator Description only");
            initializeDDEDescriptionCallbackInstance();
            new KSGetDDElevatorDescriptionApi(mDDElevatorDescriptionApiCallback).executeRequest();
        } else {
            DallanexLogger.i(TAG + ": invokeCallElevator", "Coming from beacon scanned.");
            // A beacon-driven call with no chosen destination sends no request. It only reports
            // `BLE_ELEVATOR_DESTINATION_NOT_FOUND_ERROR` to the service engine.
            if (destinationFloorForProximity == null) {
                DallanexLogger.i(TAG + ": invokeCallElevator", "Elevator Destination floor not found.");
                KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_DESTINATION_NOT_FOUND_ERROR);
                return;
            }
            // The reader config decides the path: DD beacons go to `KSCallDDElevatorApi`, and all
            // others go to `KSCallElevatorApi`.
            if (KSBLEServiceHelper.shouldWriteIsDDEBeacon(beaconNetworkData.getReaderConfig())) {
                // A DD beacon with reader id 0 is only logged. No request is sent and no error is
                // reported.
                if (beaconNetworkData.getReaderId() != 0) {
                    mBeaconNetworkDataForDDE = beaconNetworkData;
                    mDestinationElevatorFloorForDDE = destinationFloorForProximity;
                    DallanexLogger.i(TAG + ": invokeCallElevator", "Beacon Type DD floor number : " + mBeaconNetworkDataForDDE.getFloorNumber()
                            + " Destination Floor number : " + mDestinationElevatorFloorForDDE.getFloorNumber()
                            + " Beacon VObjectID : " + mBeaconNetworkDataForDDE.getVObjectID()
                            + " ReaderID : " + mBeaconNetworkDataForDDE.getReaderId());
                    // The fields must be set before this call, because
                    // `initializeDDECallbackInstance` copies them into the callback and the API is
                    // built from them.
                    callDDElevator();
                } else {
                    DallanexLogger.i(TAG + ": invokeCallElevator", "Beacon type: DD" + " ReaderID : " + beaconNetworkData.getReaderId());
                }
            } else {
                mBeaconNetworkData = beaconNetworkData;
                mDestinationElevatorFloor = destinationFloorForProximity;
                DallanexLogger.i(TAG + ": invokeCallElevator", "Beacon Type NDD floor number : " + mBeaconNetworkData.getFloorNumber()
                        + " Destination Floor number : " + mDestinationElevatorFloor.getFloorNumber()
                        + " Beacon VObjectID : " + mBeaconNetworkData.getVObjectID());
                callNddElevator();
            }
        }
    }

    private void callNddElevator() {
        // The callback must exist before the API object is built, since the API receives
        // `mCallback` at construction.
        initializeCallbackInstance();
        KSCallElevatorApi mCallElevatorApi = new KSCallElevatorApi(mBeaconNetworkData, mDestinationElevatorFloor, mCallback);
        mCallElevatorApi.executeRequest();
    }

    private void callDDElevator() {
        initializeDDECallbackInstance();
        KSCallDDElevatorApi ddCallElevatorApi = new KSCallDDElevatorApi(mBeaconNetworkDataForDDE, mDestinationElevatorFloorForDDE, mDDElevatorCallback);
        ddCallElevatorApi.executeRequest();
    }


    private synchronized void initializeCallbackInstance() {
        // The callback keeps this request's beacon data and destination floor, as a later request
        // replaces the fields.
        final KSBeaconNetworkData beaconNetworkData = mBeaconNetworkData;
        final KSElevatorFloor destinationFloor = mDestinationElevatorFloor;
        mCallback = (KSServiceResponse response) -> {
            synchronized (KSCallElevatorManager.this) {
                // The model is built from the captured locals before the fields are cleared. So
                // the result matches the request even if the fields were replaced in the meantime.
                KSCallElevator callElevatorModel = getCallElevatorModel(beaconNetworkData, destinationFloor);
                mSourceElevatorFloor = null;
                //lets initialize all callback model data because we have get the response
                //whatever will happen next is out DallanexSDK so that public api should have error message for that internal memory cleanup thing
                mBeaconNetworkData = null;
                mDestinationElevatorFloor = null;
                // A null response reports nothing, neither success nor error. The fields are still
                // cleared.
                if (response != null) {
                    if (response.getError() == null) {
                        DallanexLogger.i("initializeCallbackInstance", "Elevator called");
                        if (callElevatorModel.getSourceFloor() != null && callElevatorModel.getDestinationFloor() != null) {
                            // Invoke delivery method by passing Call Elevator Formatted model
                            KSBLEManager.getInstance().onCallElevatorResponse(callElevatorModel, null);
                        }
                    } else {
                        DallanexLogger.i("initializeCallbackInstance", "Elevator called Error : " + response.getError().getDescription());
                        // The error is copied into a fresh `KSError` and delivered with a null
                        // model, so listeners tell failure apart by the null first argument.
                        KSError error = new KSError();
                        error.setCode(response.getError().getCode());
                        error.setDescription(response.getError().getDescription());
                        /**
                         * register failed call elevator with error
                         */
                        KSBLEManager.getInstance().onCallElevatorResponse(null, error);
                    }
                }
            }
        };

    }

    private synchronized void initializeDDECallbackInstance() {
        // Copies this request's beacon data and floor, as `initializeCallbackInstance` does, so
        // the response uses them even after the fields change.
        final KSBeaconNetworkData beaconNetworkDataForDD = mBeaconNetworkDataForDDE;
        final KSElevatorFloor destinationFloorForDD = mDestinationElevatorFloorForDDE;
        mDDElevatorCallback = (KSServiceResponse response) -> {
            synchronized (KSCallElevatorManager.this) {
                KSCallElevator callElevatorModel = getCallElevatorModel(beaconNetworkDataForDD, destinationFloorForDD);
                mSourceElevatorFloor = null;
                //lets initialize all callback model data because we have get the response
                //whatever will happen next is out DallanexSDK so that public api should have error message for that internal memory cleanup thing
                int buildingIdForDD = beaconNetworkDataForDD.getBuildingId();
                int floorIdForDD = beaconNetworkDataForDD.getFloorId();
                int readerIdForDD = beaconNetworkDataForDD.getReaderId();

                mBeaconNetworkDataForDDE = null;
                mDestinationElevatorFloorForDDE = null;
                if (response != null) {
                    if (response.getError() == null) {
                        DallanexLogger.i("initializeDDECallbackInstance", "DD Elevator called");
                        //save the processing reader info.
                        KSBLEElevatorUtil.saveSmartElevatorProcessReaderInfo(buildingIdForDD, floorIdForDD, readerIdForDD);
                        // After a successful DD call, the description request is sent before the
                        // call model is delivered. Its result arrives separately through
                        // `onFetchDDElevatorDescription`.
                        initializeDDEDescriptionCallbackInstance();
                        new KSGetDDElevatorDescriptionApi(mDDElevatorDescriptionApiCallback).executeRequest();
                        if (callElevatorModel.getSourceFloor() != null && callElevatorModel.getDestinationFloor() != null) {
                            // Invoke delivery method by passing Call Elevator Formatted model
                            KSBLEManager.getInstance().onCallElevatorResponse(callElevatorModel, null);
                        }
                    } else {
                        DallanexLogger.i("initializeDDECallbackInstance", "DD Elevator called Error : " + response.getError().getDescription());
                        KSError error = new KSError();
                        error.setCode(response.getError().getCode());
                        error.setDescription(response.getError().getDescription());
                        /**
                         * register failed call elevator with error
                         */
                        KSBLEManager.getInstance().onCallElevatorResponse(null, error);
                    }
                }
            }
        };
    }

    private synchronized void initializeDDEDescriptionCallbackInstance() {
        mDDElevatorDescriptionApiCallback = (KSServiceResponse response) -> {
            // Locks on the class object, not on the instance that the other callbacks and
            // `invokeCallElevator` use.
            synchronized (KSCallElevatorManager.class) {
                if (response != null) {
                    if (response.getError() == null) {
                        DallanexLogger.i("initializeDDEDescriptionCallbackInstance", "DD Elevator Description called");
                        // Assumes a successful description response is a `KSCommonResponse`; any
                        // other type throws `ClassCastException` here.
                        KSCommonResponse commonResponse = (KSCommonResponse) response;
                        // Null data delivers nothing. An error response is only logged and is
                        // never forwarded to listeners.
                        if (commonResponse.getData() != null) {
                            KSDDElevatorDescription ddElevatorDescription = new KSDDElevatorDescription();
                            ddElevatorDescription.setDescription(commonResponse.getData());
                            KSBLEManager.getInstance().onFetchDDElevatorDescription(ddElevatorDescription);
                        }
                    } else {
                        DallanexLogger.i("initializeDDEDescriptionCallbackInstance", "DD Elevator Description called Error : " + response.getError().getDescription());
                    }
                }
            }
        };
    }

    /**
     * The direction is computed by `KSBLEElevatorUtil` from the source and destination floor
     * numbers. For example, a beacon on floor 3 with destination floor 7 passes 3 and 7. The
     * elevator type is the beacon's raw reader config.
     */
    private synchronized KSCallElevator getCallElevatorModel(final KSBeaconNetworkData beaconNetworkData, final KSElevatorFloor destinationFloor) {
        KSCallElevator callElevatorModel = new KSCallElevator();
        /**
         * set source elevator information
         */
        if (mSourceElevatorFloor == null) {
            KSElevatorFloor elevatorSourceModel = new KSElevatorFloor();
            elevatorSourceModel.setFloorId(beaconNetworkData.getFloorId());
            elevatorSourceModel.setFloorNumber(beaconNetworkData.getFloorNumber());
            elevatorSourceModel.setButtonLabel(beaconNetworkData.getFloorLabel());
            mSourceElevatorFloor = elevatorSourceModel;
        }
        /**
         * set user elevator direction information
         */
        callElevatorModel.setDirection(KSBLEElevatorUtil.getElevatorDirection(mSourceElevatorFloor.getFloorNumber(), destinationFloor.getFloorNumber()));
        /**
         * set user elevator source information
         */
        callElevatorModel.setSourceFloor(mSourceElevatorFloor);
        /**
         * set user elevator destination information
         */
        callElevatorModel.setDestinationFloor(destinationFloor);
        /**
         * set user elevator type information
         */
        callElevatorModel.setElevatorType(beaconNetworkData.getReaderConfig());
        return callElevatorModel;
    }
}
