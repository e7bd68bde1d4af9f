/*
 * Runs one Bluetooth LE GATT session with an access reader. connectDevice records the target
 * reader and opens an LE GATT link through a fresh inner callback. That callback handles
 * connection state changes, starts service discovery once connected, then chooses a
 * reader-specific wrapper callback according to which of two service UUIDs the reader offers, and
 * forwards later GATT events to it. The wrapper reports its outcome through the
 * KSBLEOperationCallback methods, which stamp a write time, release the GATT and reset per-reader
 * flags. A per-reader GATT failure counter, shared through the reader's network data, drives one
 * reconnect retry and a restart notice to the app once it reaches 5.
 */
package com.dallanex.kastlesdk.ble.dallanex.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEOperationCallback;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.model.KSFeasyBeaconDevice;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Receives GATT events from its inner callback and results from the wrapper callbacks, which are
 * given this instance. Most state-changing handlers are synchronized on this manager, so a GATT
 * callback thread and an SDK caller do not interleave inside them.
 */
public class KSBluetoothGattManager implements KSBLEOperationCallback {

    private static final String TAG = "KSBluetoothGattManager";

    /**
     * Reader of the current session, written by connectDevice and read by every handler. It holds
     * a Feasy beacon only as a converted KSBLEDallanexDevice.
     */
    private KSBLEDallanexDevice mKSReaderInfo;
    /**
     * Replaced by a new instance on each connectDevice, so its discovery flag starts false for
     * every connection. handleGattDisconnectedState reads that flag.
     */
    private KSBLEGattCallback mKSGattCallback;
    /**
     * Wrapper chosen in onServicesDiscovered that receives the forwarded GATT events. It is set
     * only when a matching service is found, and clearInstanceStates does not reset it.
     */
    private BluetoothGattCallback mReaderGattWrapperCallback;


    /**
     * Drops the session references. After this call, handleGattDisconnectedState skips its
     * discovery-based retry branch because mKSGattCallback is null.
     */
    public void clearInstanceStates() {
        mKSGattCallback = null;
        mKSReaderInfo = null;
    }

    //Function to intiate the process of Gatt Connection
    @SuppressLint("MissingPermission")
    public synchronized void connectDevice(final KSBLEDevice readerInfo) {

        DallanexLogger.i(TAG, "connectDevice : setConnectionInProgress true");
        // The in-progress flag and the connect timestamp are set before any GATT call, so engine
        // code sees a connection underway from this point. disconnectGattConnection clears the
        // flag again.
        KSBLEServiceEngine.getInstance().setConnectionInProgress(true);
        KSBLEServiceDataModel.getInstance().setLastReaderConnectTime(System.currentTimeMillis());

        DallanexLogger.i(TAG, "connectDevice : Device Info - Reader " + readerInfo.getReaderId());
        DallanexLogger.i(TAG, "connectDevice : Device Info - RSSI " + readerInfo.getRssi());

        try {
            // Passes 6000 and 6200 ms to the engine timers for the connection attempt. The
            // disconnect path later passes 100 and 250, and the retry and missing-GATT paths pass
            // 10 and 200.
            KSBLEServiceEngine.getInstance().reScheduleTimers(6000, 6200);

            // A Dallanex reader is used as is. A Feasy beacon is copied into a new KSBLEDallanexDevice
            // typed "DALLANEX", taking the reader ID from the beacon network data. Any other device
            // type leaves mKSReaderInfo unchanged.
            if (readerInfo instanceof KSBLEDallanexDevice) {
                DallanexLogger.i(TAG, "connectDevice : Device instance is Dallanex reader.");
                mKSReaderInfo = (KSBLEDallanexDevice) readerInfo;

            } else if(readerInfo instanceof KSFeasyBeaconDevice){
                DallanexLogger.i(TAG, "connectDevice : Device instance is Feasy Beacon.");
                KSBLEDallanexDevice dallanexDevice = new KSBLEDallanexDevice();
                KSFeasyBeaconDevice beaconDevice = (KSFeasyBeaconDevice) readerInfo;
                dallanexDevice.setAuthorizeReader(readerInfo.getAuthorizeReader());
                dallanexDevice.setRssi(readerInfo.getRssi());
                dallanexDevice.setHardwareAddress(readerInfo.getHardwareAddress());
                dallanexDevice.setDeviceType("DALLANEX");
                dallanexDevice.setStartProcessingTime(readerInfo.getStartProcessingTime());
                // The reader ID comes from the beacon's network data, not from the generic device.
                // This is the ID later used in logs and by updateReaderStatusOnUserInterface.
                dallanexDevice.setReaderId(beaconDevice.getBeaconNetworkData().getReaderId());
                dallanexDevice.setDevice(readerInfo.getDevice());
                mKSReaderInfo = dallanexDevice;
                DallanexLogger.i(TAG, "connectDevice : mKSReaderInfo property updated : " + mKSReaderInfo.getReaderId());
            }

            // autoConnect false asks for a direct connection, and TRANSPORT_LE forces the LE
            // transport. The returned BluetoothGatt is not stored, so handlers only get it through
            // the callback arguments.
            mKSGattCallback = new KSBLEGattCallback();
            Context context = DallanexManager.getInstance().getAppContext();
            readerInfo.getDevice().connectGatt(context, false,
                    mKSGattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            // Any exception, such as a device without a BluetoothDevice, is logged and swallowed.
            // The in-progress flag set above stays as it was.
            DallanexLogger.e(TAG, null, e);
        }
        // connectGatt only starts the connection asynchronously. This check reads the engine's own
        // flag right away, before any GATT callback has arrived.
        if (KSBLEServiceEngine.getInstance().isDeviceConnected()) {
            invokeBLEReliableRemoteUnlockAPI();
        }
    }

    /**
     * Requests a remote unlock over the network for the current reader, sending its ID, designator
     * and card format ID. All of these must hold: reader data is present; the reader is neither an
     * open-door nor an overlay reader; it is not a Cardinal device; notifyDoorOpen is 2 or an
     * intent was given; and it is not a smart elevator reader. For example, notifyDoorOpen 1 with
     * no intent sends nothing, while notifyDoorOpen 2 on a non-elevator reader sends the request.
     */
    private void invokeBLEReliableRemoteUnlockAPI() {
        if (mKSReaderInfo != null) {
            KSReaderNetworkData readerNetworkData = mKSReaderInfo.getAuthorizeReader();
            if (readerNetworkData != null) {
                // The open-door and overlay checks run only when a config type is set. With a null
                // config type, control goes straight to the Cardinal check.
                if (readerNetworkData.getReaderConfigType() != null) {
                    if (KSBLEServiceHelper.shouldWriteOpenDoorCredentials(mKSReaderInfo.getAuthorizeReader()) ||
                        KSBLEServiceHelper.shouldWriteOverlayCredentials(mKSReaderInfo.getAuthorizeReader())) {
                        DallanexLogger.i(TAG,
                                "No need to invoke BLE Remote Unlock API for Weigend open door command or Overlay reader.");
                        return;
                    }
                }
                if (mKSReaderInfo.isCardinalDevice()) {
                    DallanexLogger.i(TAG, "No need to invoke BLE Remote Unlock API for Cardinal Reader");
                    return;
                }
                if (readerNetworkData.getNotifyDoorOpen() == 2
                        || readerNetworkData.isIntentGiven()) {
                    if (readerNetworkData.isSmartElevatorReader() == false) {
                        KSRemoteUnlock remoteUnlock = new KSRemoteUnlock();
                        remoteUnlock.setReaderId(readerNetworkData.getReaderId());
                        remoteUnlock.setReaderDesignator(readerNetworkData.getReaderDesignator());
                        remoteUnlock.setCardFormatId(readerNetworkData.getCardFormatId());
                        DallanexLogger.i(TAG, "Invoke BLEReliableRemoteUnlockAPI - Reader ID : " + readerNetworkData.getReaderId() +
                                " - Reader Designator : " + readerNetworkData.getReaderDesignator() +
                                " - Reader card format id : " + readerNetworkData.getCardFormatId());
                        KSBLEUtil.invokeBLEReliableRemoteUnlockAPI(remoteUnlock);
                    }
                }
            }
        }
    }

    /**
     * Public release entry used by every handler and by the wrapper callbacks. A null gatt is
     * accepted: the engine state is still reset even though there is no GATT to close.
     */
    public synchronized void disconnectDevice( @Nullable BluetoothGatt gatt) {
        DallanexLogger.i("disconnectDevice:", "moving to disconnectGattConnection" + KSBLEServiceEngine.getInstance().isDeviceConnected());
        disconnectGattConnection(gatt);
    }

    //To reset Gatt failed counter of Readers
    private void resetGattFailedCounterOfReaders() {
        // Zeroes the failure counter of every reader in the shared list, not only the one just
        // connected. One successful connection therefore clears all earlier failures. A null or
        // empty list does nothing.
        List<KSReaderNetworkData> kSReaderDataList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        if (kSReaderDataList != null && kSReaderDataList.size() > 0) {
            for (KSReaderNetworkData kSReaderNetworkData : kSReaderDataList) {
                if (kSReaderNetworkData.getGattFailedCounter() > 0) {
                    kSReaderNetworkData.setGattFailedCounter(0);
                }
            }
        }
    }

    //Function to handle the disconnection of Gatt
    private synchronized void handleGattDisconnectedState(BluetoothGatt gatt) {
        DallanexLogger.i("handleGattDisconnectedState", "Disconnected from GATT server.");
        // Limit branch: when the counter is already 5 or more, scanning stops and the counter goes
        // back to 0 before the app is told to restart. The next session then starts counting from
        // 0.
        if (KSBLEServiceEngine.getInstance().isDeviceConnected() && mKSReaderInfo != null
                && mKSReaderInfo.getAuthorizeReader() != null &&
                mKSReaderInfo.getAuthorizeReader().getGattFailedCounter() >= 5) {
            KSReaderNetworkData mReaderNetworkDataModel = mKSReaderInfo.getAuthorizeReader();
            KSBLEServiceEngine.getInstance().stopScanning();
            DallanexLogger.i("handleGattDisconnectedState", "Fail counter get max to 5 now counter is 0");
            mReaderNetworkDataModel.setGattFailedCounter(0);
            //To notify App to restart process
            DallanexLogger.i("handleGattDisconnectedState", "calling notifyAppToRestartProcess");
            notifyAppToRestartProcess();
            DallanexLogger.i("handleGattDisconnectedState", "calling disconnectDevice");
            disconnectDevice(gatt);
            return;
        }
        // A disconnect before any onServicesDiscovered counts as a failed attempt. The counter
        // goes up first, so only a counter that was 0 (now 1) gets one gatt.connect() retry. For
        // example, a second such disconnect makes it 2 and falls through to disconnectDevice. A
        // drop after discovery is released the same way; with the engine flag already false (the
        // echo of an own disconnect, or a forced one that had no GATT) the GATT is only closed.
        if ((mKSGattCallback != null && !mKSGattCallback.mServiceDiscovered) && KSBLEServiceEngine.getInstance().isDeviceConnected()) {
            //If no service discovered on reader and it gives the disconnection, Restarting process one time by increasing the fail counter
            if (mKSReaderInfo != null && mKSReaderInfo.getAuthorizeReader() != null) {
                KSReaderNetworkData mReaderNetworkDataModel = mKSReaderInfo.getAuthorizeReader();
                mReaderNetworkDataModel.setGattFailedCounter(mReaderNetworkDataModel.getGattFailedCounter() + 1);

                if (mReaderNetworkDataModel.getGattFailedCounter() < 2) {
                    DallanexLogger.i("handleGattDisconnectedState", "Credential written time - " + mReaderNetworkDataModel.getDoorOpenTime());
                    // getDoorOpenTime is logged as the credential write time. A retry happens only
                    // when more than 7000 ms have passed since then. For example, a disconnect
                    // 5000 ms after the write gives 5000, which is not above 7000, so control goes
                    // to disconnectDevice instead of reconnecting.
                    long timeDifference = System.currentTimeMillis() - mReaderNetworkDataModel.getDoorOpenTime();
                    if (timeDifference > 7000) {
                        // Reconnects on the same BluetoothGatt object. The return skips both close
                        // and the timer rescheduling, so the object stays open for the retry.
                        gatt.connect();
                        DallanexLogger.i("handleGattDisconnectedState", "Retrying.. to make gatt connection");
                        return;
                    }
                }
            }
            disconnectDevice(gatt);
        } else if (KSBLEServiceEngine.getInstance().isDeviceConnected()) {
            disconnectDevice(gatt);
        } else {
            // Only closes the GATT. Unlike disconnectGattConnection, this branch does not
            // reschedule the engine timers.
            gatt.close();
        }
    }

    //Function to handle the connected of Gatt
    private synchronized void handleGattConnectedState(BluetoothGatt gatt) {
        // A successful link clears every reader's failure counter and the VKK flag before
        // discovery starts.
        resetGattFailedCounterOfReaders();
        KSBLEServiceDataModel.getInstance().setIsVKKGiven(false);
        if (gatt != null) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            DallanexLogger.i("handleGattConnectedState:", " requestConnectionPriority to HIGH");
            //Short pause before discovering the services
            try {
                // The 200 ms pause runs on the GATT callback thread while this manager's lock is
                // held, so other synchronized handlers wait for it.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                DallanexLogger.i("handleGattConnectedState", "Gatt discovering service");
                // Only a thrown exception is handled here. The boolean result of discoverServices
                // is not checked, so further progress depends on onServicesDiscovered arriving.
                gatt.discoverServices();
            } catch (Exception e) {
                DallanexLogger.e("handleGattConnectedState", null, e);
            }
        } else {
            // With no GATT there is nothing to discover, so the engine timers are set to 10 and
            // 200 ms instead.
            KSBLEServiceEngine.getInstance().reScheduleTimers(10L, 200L);
        }

    }

    //Function to handle unsuccessful gatt connection status
    private synchronized void handleGattConnectionUnsuccessfulStatus(BluetoothGatt gatt) {
        // Same limit of 5 as the disconnect path, and the GATT is released after the restart
        // notice.
        if (KSBLEServiceEngine.getInstance().isDeviceConnected() && mKSReaderInfo != null
                && mKSReaderInfo.getAuthorizeReader() != null &&
                mKSReaderInfo.getAuthorizeReader().getGattFailedCounter() >= 5) {
            KSReaderNetworkData mReaderNetworkDataModel = mKSReaderInfo.getAuthorizeReader();
            KSBLEServiceEngine.getInstance().stopScanning();

            mReaderNetworkDataModel.setGattFailedCounter(0);
            DallanexLogger.i("handleGattConnectionUnsuccessfulStatus", "Notify App to restart process as fail count reach to max");
            notifyAppToRestartProcess();
            disconnectDevice(gatt);
            return;
        }

        // Below the limit, the counter is raised only while the engine reports a connection, and
        // the GATT is always released afterwards. For example, a counter of 4 becomes 5 here, and
        // the next failure takes the limit branch above.
        if (KSBLEServiceEngine.getInstance().isDeviceConnected() && mKSReaderInfo != null && mKSReaderInfo.getAuthorizeReader() != null) {
            KSReaderNetworkData mReaderNetworkDataModel = mKSReaderInfo.getAuthorizeReader();
            DallanexLogger.i("handleGattConnectionUnsuccessfulStatus", "increasing the fail counter value");
            mReaderNetworkDataModel.setGattFailedCounter(mReaderNetworkDataModel.getGattFailedCounter() + 1);
        }
        disconnectDevice(gatt);
    }

    //Function to notify user to restart the app to continue the BLE Process
    private synchronized void notifyAppToRestartProcess() {
        // The error code is always set. The message is added only when an app context exists;
        // otherwise the failure is still sent without a message.
        KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
        errorModel.setErrorCode(KSBLEReaderErrorCode.RESTART_PROCESS_ON_GATT_CONNECTION_FAILED);
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            errorModel.setErrorMessage(context.getString(R.string.notification_restart_app_on_reader_gatt_connection_failed));
        }
        DallanexLogger.i(TAG, "Notify App - To Restart App Process");
        DallanexManager.getInstance().notifyBLEFailure(errorModel);
    }

    @Override
    public void onError(BluetoothGatt gatt) {
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(System.currentTimeMillis());
        disconnectDevice(gatt);
        clearReaderProperties();
    }

    @Override
    public void onErrorWithRetry(BluetoothGatt gatt) {
        // Same as onError, except that the engine timers are then set to 10 and 200 ms. This runs
        // after disconnectDevice has already passed 100 and 250, and the in-progress flag is
        // cleared once more.
        DallanexLogger.i("onErrorWithRetry","onErrorWithRetry: error");
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(System.currentTimeMillis());
        DallanexLogger.i(TAG, "onErrorWithRetry -> disconnectDevice");
        disconnectDevice(gatt);
        KSBLEServiceEngine.getInstance().reScheduleTimers(10L, 200L);
        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
        clearReaderProperties();
    }

    @Override
    public void onError(BluetoothGatt gatt, int errorCode, String errorMessage) {
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(System.currentTimeMillis());
        KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
        errorModel.setErrorCode(errorCode);
        errorModel.setErrorMessage(errorMessage);
        KSBLEManager.getInstance().notifyState(errorModel);
        DallanexLogger.i("onError", "onError -> disconnectDevice");
        disconnectDevice(gatt);
        clearReaderProperties();
    }

    @Override
    public void onSuccess(BluetoothGatt gatt) {
        DallanexLogger.i("onSuccess", "on Success callback invoke");
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(System.currentTimeMillis());
        updateReaderStatusOnUserInterface();
        DallanexLogger.i("onSuccess", "moving to disconnect device after getting success");
        disconnectDevice(gatt);
        clearReaderProperties();
    }

    private void updateReaderStatusOnUserInterface() {
        if (mKSReaderInfo != null) {
            // Elapsed time is now minus the reader's start processing time, cast to int. For
            // example, a start 1500 ms ago logs 1500.
            int elapsedTimeInt = (int) (new Date().getTime() - mKSReaderInfo.getStartProcessingTime());
            DallanexLogger.i("updateReaderStatusOnUserInterface", "Total time taken after Gatt Characterstic write callback for " +
                    "Reader : " + mKSReaderInfo.getReaderId() + " in milliseconds is -" + elapsedTimeInt);
            // Sets the EPack flag, hands the reader's network data to the elevator process, and
            // then reports the reader to the UI with status true.
            mKSReaderInfo.setEPackFlag(true);

            KSBLEServiceEngine.getInstance().handleCallDDElevatorProcess(mKSReaderInfo.getAuthorizeReader());
            KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(mKSReaderInfo, true);
        } else {
            DallanexLogger.i("updateReaderStatusOnUserInterface", "reader info is null");
        }
    }

    //Function to disconnect the gatt and close the gatt and start scan
    private synchronized void disconnectGattConnection(final BluetoothGatt gatt) {
        try {
            DallanexLogger.d(TAG + " disconnectGattConnection", "setting device connection to false");

            KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
            DallanexLogger.d(TAG + " disconnectGattConnection", "Gatt disconnection in process");
            if (gatt != null) {
                gatt.disconnect();
            }

            DallanexLogger.d(TAG + " disconnectGattConnection", "Gatt disconnection successful");

            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (gatt != null) {
                gatt.close();
            }

            DallanexLogger.i(TAG + " disconnectGattConnection", "Gatt close successfully");

        } catch (Exception e) {
            DallanexLogger.e(TAG + " disconnectGattConnection", null, e);
            e.printStackTrace();
        } finally {
            try {
                DallanexLogger.i(TAG + " disconnectGattConnection", "Disconnect and Start scan");
                KSBLEServiceEngine.getInstance().reScheduleTimers(100L, 250L);
            } catch (Exception e) {
                DallanexLogger.e(TAG + " disconnectGattConnection", null, e);
                e.printStackTrace();
            }
        }

    }

    //Function to clear the properties of reader which is stored locally
    private void clearReaderProperties() {
        synchronized (this) {
            KSReaderNetworkData readerNetworkDataModel = null;
            if (mKSReaderInfo != null) {
                readerNetworkDataModel = mKSReaderInfo.getAuthorizeReader();
            }
            if (readerNetworkDataModel != null) {
                DallanexLogger.i("clearReaderProperties", "clearReaderProperties reader ID= " + readerNetworkDataModel.getReaderId());
                readerNetworkDataModel.setTappedToOpen(false);
                readerNetworkDataModel.setIntentGiven(false);
            } else {
                DallanexLogger.i("clearReaderProperties", "clearReaderProperties reader is null");
            }
        }
    }

    //Gatt call back class to handle callbacks regarding interaction with Android Gatt API
    private class KSBLEGattCallback extends BluetoothGattCallback {
        /**
         * Set at the start of onServicesDiscovered whatever the status. A failed discovery
         * therefore still counts as discovered, and the single reconnect retry is not used.
         */
        private boolean mServiceDiscovered = false;

        /**
         * A disconnected state is handled first even when the status is an error. Any other
         * non-success status counts as a failed connection, and only a successful status with a
         * connected state starts discovery. This method locks the callback instance, and the
         * handlers it calls then lock the manager.
         */
        @Override
        synchronized
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            DallanexLogger.i("KSBLEGattCallback : onConnectionStateChange", " Callback: ");
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // disconnected from the GATT Server
                DallanexLogger.i("KSBLEGattCallback : onConnectionStateChange", "Disconnected from GATT server.");
                handleGattDisconnectedState(gatt);
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                DallanexLogger.i("KSBLEGattCallback : onConnectionStateChange", "Gatt Connection Error : Status Not GATT SUCCESS : " + status);
                // For status 133 the GATT is closed at once, before the shared failure handling
                // also tries to disconnect and close it.
                if (status == 133) {
                    gatt.close();
                }
                handleGattConnectionUnsuccessfulStatus(gatt);

            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connect to the GATT server on the device
                DallanexLogger.i("KSBLEGattCallback : onConnectionStateChange", "Attempting to start service discovery:");
                handleGattConnectedState(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            DallanexLogger.i("onServicesDiscovered", "Callback: " + "status = " + status);
            mServiceDiscovered = true;
            try {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    DallanexLogger.i("onServicesDiscovered", "Disconnecting gat callback not success");
                    disconnectDevice(gatt);
                    return;
                }
                // The service with this UUID is looked up first. When it is found and reader data
                // is present, the reader takes the PKOC wrapper.
                BluetoothGattService bluetoothService = gatt
                        .getService(UUID
                                .fromString("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810"));
                DallanexLogger.i("onServicesDiscovered", "required service is for PKOC");
                if (bluetoothService != null && mKSReaderInfo != null &&
                        mKSReaderInfo.getAuthorizeReader() != null) {
                    DallanexLogger.i("onServicesDiscovered", "required service and reader info not null");
                    // Marks the reader as PKOC and sets its card format ID to 53. This is the card
                    // format ID that invokeBLEReliableRemoteUnlockAPI sends.
                    mKSReaderInfo.getAuthorizeReader().setPKOCEnabled(true);
                    mKSReaderInfo.getAuthorizeReader().setCardFormatId(53);
                    mReaderGattWrapperCallback = new KSDallanexPKOCReaderObfuscationGattCallback(
                            bluetoothService, mKSReaderInfo, KSBluetoothGattManager.this);

                    DallanexLogger.i("onServicesDiscovered", "PKOC service discovered");
                    // Forwards discovery so that the wrapper can start its own exchange with the
                    // reader. Later reads, writes, MTU changes and notifications reach it through
                    // the methods below.
                    mReaderGattWrapperCallback.onServicesDiscovered(gatt, status);
                } else {
                    // The second UUID is tried only when the first service is missing. That second
                    // path sets card format ID 32 and uses the legacy wrapper.
                    if (bluetoothService == null) {
                        DallanexLogger.i("onServicesDiscovered", "required service is null");
                        bluetoothService = gatt
                                .getService(UUID
                                        .fromString("ee1c7c8d-53fe-423d-a711-02cc30e089b1"));
                        DallanexLogger.i("onServicesDiscovered", "required service is for Legacy");
                        if (bluetoothService != null) {
                            // There is no null check on the reader here. A null reader throws, and
                            // the catch below logs the exception and disconnects.
                            mKSReaderInfo
                                    .getAuthorizeReader()
                                    .setCardFormatId(32);
                            mReaderGattWrapperCallback = new KSDallanexLegacyReaderGattCallback(
                                    bluetoothService, mKSReaderInfo, KSBluetoothGattManager.this);
                            mReaderGattWrapperCallback.onServicesDiscovered(gatt, status);
                        }
                    }
                    // No known service was found, so the connection is released. Without this step
                    // the GATT would stay open with no wrapper to receive events.
                    if (bluetoothService == null) {
                        DallanexLogger.i("onServicesDiscovered", "Disconnecting gat callback as required service is null");
                        disconnectDevice(gatt);
                    }
                }
            } catch (Exception e) {
                DallanexLogger.e("onServicesDiscovered", null, e);
                e.printStackTrace();
                disconnectDevice(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, final int status) {
            DallanexLogger.i("KSBLEGattCallback", "onCharacteristicWrite started");
            try {
                // With no wrapper chosen, this call throws a NullPointerException, which the catch
                // turns into a disconnect. The read, descriptor and notification handlers below
                // behave the same way.
                mReaderGattWrapperCallback.onCharacteristicWrite(gatt, characteristic, status);
            } catch (Exception e) {
                DallanexLogger.e("onCharacteristicWrite", null, e);
                e.printStackTrace();
                disconnectDevice(gatt);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            try {
                super.onMtuChanged(gatt, mtu, status);

                // Unlike the other forwarders, this one checks for a missing wrapper explicitly
                // and disconnects before forwarding.
                if (mReaderGattWrapperCallback == null) {
                    DallanexLogger.i("KSBLEGattCallback : onMtuChanged","bluetoothGattCallback is null");
                    disconnectDevice(gatt);
                    return;
                }
                mReaderGattWrapperCallback.onMtuChanged(gatt, mtu, status);
                DallanexLogger.i("KSBLEGattCallback : onMtuChanged", "GattCallback called");

            } catch (Exception e) {
                DallanexLogger.e("KSBLEGattCallback : onMtuChanged", null, e);
                e.printStackTrace();
                disconnectDevice(gatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            try {
                DallanexLogger.i("onDescriptorWrite", "callback started");
                super.onDescriptorWrite(gatt, descriptor, status);
                mReaderGattWrapperCallback.onDescriptorWrite(gatt, descriptor, status);
            } catch (Exception e) {
                DallanexLogger.e("onDescriptorWrite", null, e);
                e.printStackTrace();
                disconnectDevice(gatt);
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            try {
                DallanexLogger.i("onCharacteristicRead","callback started");
                super.onCharacteristicRead(gatt, characteristic, status);
                mReaderGattWrapperCallback.onCharacteristicRead(gatt, characteristic, status);
            } catch (Exception e) {
                DallanexLogger.e("onCharacteristicRead", null, e);
                e.printStackTrace();
                disconnectDevice(gatt);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            try {
                DallanexLogger.i("onCharacteristicChanged", "callback started");
                super.onCharacteristicChanged(gatt, characteristic);
                mReaderGattWrapperCallback.onCharacteristicChanged(gatt, characteristic);
            } catch (Exception e) {
                DallanexLogger.e("onCharacteristicChanged", null, e);
                e.printStackTrace();
                disconnectDevice(gatt);
            }
        }
    }
}
