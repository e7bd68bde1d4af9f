package com.dallanex.kastlesdk.ble.dallanex.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.beacon.model.KSLastFloorDiscovered;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEOperationCallback;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReaderProcessInfo;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.media.KSMediaNotificationManager;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.Date;
import java.util.List;

/**
 * Base gatt callback for the common gatt callback methods.
 * Also here is the method for success method for door open and elevator floor detection for gatt callback.
 */
public class KSDallanexReaderGattCallback extends BluetoothGattCallback {

    //Gatt handler for managing fail success commands.
    protected Handler mHandler;

    //runnable for initializing handler at a time.
    protected Runnable runnable;

    //BLE operation callback for get success and error for BLE interaction.
    protected KSBLEOperationCallback mBleOperationCallback;

    //BluetoothGattService instance is for service at current connect device.
    protected BluetoothGattService mGattService;

    //KSBLEDallanexDevice instance which we are using in this.
    protected KSBLEDallanexDevice mKSReaderInfo;

    /**
     * Constructor with required arguments
     *
     * @param gattService    Instance of BluetoothGattService
     * @param readerInfo     Instance of KSBLEDallanexDevice
     * @param bleOperationCallback Instance of KSBLEOperationCallback
     */
    KSDallanexReaderGattCallback(BluetoothGattService gattService, KSBLEDallanexDevice readerInfo,
                               KSBLEOperationCallback bleOperationCallback) {
        // mKSReaderInfo and mGattService are dereferenced unchecked by the callbacks, so both must
        // be non-null.
        mGattService = gattService;
        mKSReaderInfo = readerInfo;
        mBleOperationCallback = bleOperationCallback;
    }

    /**
     * Process to perform after receiving a successful response from the writeCharacteristic()
     *
     * @param readerInfo A reference to the [KSBLEDallanexDevice] object.
     */
    protected void postWriteCharacteristicProcess(KSBLEDallanexDevice readerInfo, boolean showSmartElevatorScreen) {
        // A null readerInfo makes this a no-op; otherwise it must carry an authorized reader,
        // which is used unchecked. notifyDoorOpen 1 handles a proximity result, 2 a door-open
        // confirmation, and any other value changes no reader state.
        if (readerInfo != null) {
            KSReaderNetworkData reader = readerInfo.getAuthorizeReader();
            if (reader.getNotifyDoorOpen() == 1) {    // Proximity check successful
                // The presence status set true here is cleared for every reader once a door-open
                // confirmation is handled.
                reader.setDoorOpenTime(System.currentTimeMillis());
                reader.setPresenceWriteTime(new Date().getTime());
                //For VKK readers we will enable the mobile key given from server.
                if (reader.isVKKReader() && !reader.isSkipVKKProcessing() && !reader.isVKKGiven()) {
                    // The VKK lookup starts only for VKK readers that are not marked to skip it
                    // and have no key given yet.
                    KSBLEServiceDataModel.getInstance().setIsVKKGiven(false);
                    KSBLEServiceDataModel.getInstance().setStartLookingForVKK(true);
                    reader.setSkipVKKProcessing(false);
                    reader.setVKKGiven(false);
                    KSMediaNotificationManager.getInstance().sendNotification(DallanexManager.getInstance().getAppContext(), 7);
                }

                reader.setVKKGiven(false);    // Reset VKK credential sent flag
                reader.setCredentialsWritten(false);  // Reset credential sent flag
                reader.setPresenceStatus(true);
            } else if (reader.getNotifyDoorOpen() == 2) {    // Door open confirmation success
                // credentialsWritten stays true until a later proximity result (code 1) sets it
                // back to false.
                reader.setIntentGiven(false); // Reset momentary credential sent flag
                reader.setCredentialsWritten(true);
                boolean shouldResetElevatorData = false;
                if (reader.isElevatorReader()) {
                    // Elevator readers refresh the open time only after the wait window has
                    // passed; inside the window the time and counter are left as they are. For
                    // example, with a 5 000 ms window and a previous open at 10 000, a
                    // confirmation at 12 000 changes nothing, while one at 16 000 stamps 16 000
                    // and increments the counter.
                    long elevatorWaitTime = ((reader.getDoorOpenTime()) + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS);
                    if (elevatorWaitTime < System.currentTimeMillis()) {
                        reader.setDoorOpenTime(System.currentTimeMillis());
                        shouldResetElevatorData = true;
                    }
                } else {
                    reader.setDoorOpenTime(System.currentTimeMillis());
                }

                /*
                 If the option of playing door open sound and notification is selected then send media
                 notification indicating that the door has opened
                 */
                if (!KSBLEServiceDataModel.getInstance().isPhoneHookOff()) {
                    // The door-open sound and notification are skipped while the phone is off
                    // hook.
                    KSMediaNotificationManager.getInstance().sendNotification(DallanexManager.getInstance().getAppContext(), 3);
                }

                // Handle Elevator Process Completion Here.
                if (shouldResetElevatorData) {
                    setElevatorCounter(reader);
                }

                // Runs for every confirmation, elevator or not. It clears presence on all readers
                // and sets the stored processing reader id to 0.
                resetReaderFlags(reader.isElevatorReader());  //Reset flags for elevator related readers
                KSAppPreference.saveCurrentProcessingReaderId(0);
            }

            // The info is saved whatever the notifyDoorOpen value, including values that changed
            // nothing above.
            if (showSmartElevatorScreen) {   //We will save the info for Smart Elevator to be shown on Home Page if Smart Elevator is enabled
                saveSmartElevatorProcessReaderInfo(reader);
            }
        }
    }

    /**
     * Process to save calculated fields after elevator door open credentials have been written
     */
    private void saveSmartElevatorProcessReaderInfo(KSReaderNetworkData reader) {
        KSBLEElevatorReaderProcessInfo readerInfo = new KSBLEElevatorReaderProcessInfo();
        readerInfo.setBuildingId(reader.getBuildingId());
        readerInfo.setFloorId(reader.getFloorId());
        readerInfo.setReaderId(reader.getReaderId());
        readerInfo.setProcessTime(System.currentTimeMillis());
        // The button label is looked up from the API floor id, before any override below. A floor
        // that is not found leaves the label unset.
        KSElevatorFloor elevatorFloor = KSBLEElevatorUtil.getFloorNumberForFloorID(reader.getElevatorBuilding(), reader.getFloorId());
        if (elevatorFloor != null) {
            readerInfo.setFloorButtonLabel(elevatorFloor.getButtonLabel());
        }

        //In case of CIElevator InCar reader we will use the last discovered floor, else we will use the floor Id coming from the API response
        if (reader.isTypeCIElevatorInCarReader()) {
            // Only a positive last-discovered floor id replaces the API floor id.
            KSLastFloorDiscovered lastFloorDiscovered = KSBLEServiceDataModel.getInstance().getLastFloorDiscovered();
            if (lastFloorDiscovered != null && lastFloorDiscovered.getFloorID() > 0) {
                readerInfo.setFloorId(lastFloorDiscovered.getFloorID());
            }
        }

        KSBLEElevatorUtil.addBLEElevatorReaderProcessInfoList(readerInfo);

        //In case of CIelevator we will reset the destination floor list unless it is a hallway reader
        if ((reader.isTypeCIHallwayReader())) {
            // Hallway readers keep the selected destination floor. All other readers clear it once
            // their process info is saved.
            return;
        } else {
            KSBLEElevatorUtil.removeSelectedDestinationFloorId();
        }
    }

    /**
     * Elevator reader may skip the elevator floor readers in between
     * which can cause a conflict to occur in the SmartElevator logic
     * To avoid this, all elevator readers will arm the elevator reader Flag once their
     * elevatorCounter crosses 2
     */
    private void setElevatorCounter(KSReaderNetworkData reader) {
        /*
         * Increase elevator reader counter for out-of-order floor process resolution
         */
        reader.setElevatorCounter(reader.getElevatorCounter() + 1);
        // From a counter of 0, the first elapsed-window confirmation gives 1 and leaves the flag
        // off, and the second gives 2 and arms it. Only a confirmation from a non-elevator reader
        // resets both.
        if (reader.getElevatorCounter() >= 2) {
            reader.setElevatorReaderFlag(true);
        }
    }

    /**
     * When elevator credential was written to reader, all elevator reader
     * flags will be reset
     */
    private void resetReaderFlags(boolean isElevatorReader) {
        List<KSReaderNetworkData> readerList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        if (readerList != null) {
            for (KSReaderNetworkData reader : readerList) {
                // When the confirmed reader is not an elevator reader, every elevator reader loses
                // its flag and counter. Elevator confirmations keep them so the count can reach 2.
                if (!isElevatorReader) {
                    if (reader.isElevatorReader()) {
                        reader.setElevatorReaderFlag(false);
                        reader.setElevatorCounter(0);
                    }
                }
                reader.setPresenceStatus(false);
            }
        }
    }

    /**
     * Starts a one second timer after door credentials are written. When it fires, open door
     * readers get the success process and callback, other readers are disconnected, and the
     * handler is disposed.
     *
     * @param gatt Instance of BluetoothGatt for process gatt connection.
     */
    protected void initGattTimerHandler(BluetoothGatt gatt) {
       // The handler runs on the main looper, so the runnable and the GATT calls it makes execute
       // on the main thread. Each call replaces mHandler and runnable.
       final String METHOD_NAME = "InitGattTimerHandler ";
        DallanexLogger.d(METHOD_NAME, "method call");
        try {
            //Initialize Timer Handler when door credentails are sent through secure data.
            mHandler = new Handler(Looper.getMainLooper());

            runnable = () -> {       // Initialize Gatt Disconnection Handler
                DallanexLogger.i(METHOD_NAME, "handler disconnecting gatt");
                // The reader is re-checked when the timer fires, not when it started, so a change
                // in between sends it down the disconnect path.
                if (mKSReaderInfo.getAuthorizeReader() != null && KSBLEServiceHelper.shouldWriteOpenDoorCredentials(mKSReaderInfo.getAuthorizeReader())) {
                    DallanexLogger.i(METHOD_NAME, "Open Door reader success callback");
                    //Handle success of the door open.
                    postWriteCharacteristicProcess(mKSReaderInfo, KSBLEElevatorUtil.isReaderTouchLessElevatorAndSmartElevatorReader(mKSReaderInfo));
                    mBleOperationCallback.onSuccess(gatt);
                } else {
                    //Disconnect gatt directly.
                    KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
                }
                //Dispose handler.
                disposeGattHandler();
            };
            //1 seconds for success refresh and disconnect gatt connection automatic
            mHandler.postDelayed(runnable, 1000L);
        } catch (Exception ex) {
            // A failure here is only logged, and the success process then never runs for this
            // write.
            DallanexLogger.i(METHOD_NAME,
                    "handler Initialization Exception while disconnecting gatt :" + ex.getMessage());
        }
    }

    /**
     * Method for dispose gatt instance handler.
     * For dispose we need to destroy handler and runnable instance.
     */
    protected void disposeGattHandler() {
        try {
            // Nothing happens when no timer was started or it was already disposed. Called before
            // the second elapses, removeCallbacks cancels the pending run; from inside the
            // runnable it only clears the fields.
            if( mHandler != null){
                //dispose handler and runnable instance after complete the process.
                mHandler.removeCallbacks(runnable);
                runnable = null;
                mHandler = null;
                DallanexLogger.i("DisposeGattHandler : ",
                        "DisposeGattHandler Successfully executed");
            }
        } catch (Exception ex) {
            DallanexLogger.i("DisposeGattHandler : ",
                    "handler removeCallbackException while disconnecting gatt : " + ex.getMessage());
        }
    }
}
