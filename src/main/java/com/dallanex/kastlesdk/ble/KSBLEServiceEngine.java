/*
 * Runs the app's BLE reader loop as a single process-wide instance. Two java.util.Timer objects
 * drive it: one runs a one-shot scan task, and the other runs a process task every 200 ms. Both
 * tasks are cancelled and re-created whenever scanning has to restart. connectDevice branches on
 * the device type string: beacon and "DALLANEX" readers go to the GATT manager, while "ALLEGION"
 * readers take either a background touring/configure/unlock path or a server-command path. That
 * server command comes from an online API, a stored site key, or a site key fetched from the
 * server. Two in-progress flags, read together by isDeviceConnected, block new scans and
 * connections until stopTimers or stopEngineEnvironment clears them. Sensor events feed back into
 * rescheduling, and the remaining methods map RSSI to reader zones, build error models and fill an
 * elevator view model for KSBLEManager.
 */
package com.dallanex.kastlesdk.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderZone;
import com.dallanex.kastlesdk.DallanexConstants.KSElevatorReaderErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderAccessState;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.KSBLEAllegionProcessor;
import com.dallanex.kastlesdk.allegion.KSBLEAllegionTappedBuilder;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.allegion.servercommand.KSServerCommandUtils;
import com.dallanex.kastlesdk.ble.bluetooth.KSBluetoothScanManager;
import com.dallanex.kastlesdk.ble.elevator.KSCallElevatorManager;
import com.dallanex.kastlesdk.ble.dallanex.KSBLEDallanexTappedBuilder;
import com.dallanex.kastlesdk.ble.dallanex.gatt.KSBluetoothGattManager;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReader;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.ble.process.KSReaderProcessTimerTask;
import com.dallanex.kastlesdk.ble.process.KSReaderScanTimerTask;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.dormakaba.KSDormakabaDevice;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.services.api.model.response.KSOfflineLockDetailResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reached only through getInstance. Most methods synchronize on this instance, so creating,
 * scheduling and cancelling timers runs one step at a time across the timer threads and callers.
 */
public class KSBLEServiceEngine {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile KSBLEServiceEngine sInstance = null;

    private static final String TAG = "KSBLEServiceEngine";

    /**
     * Replaced on every initialize call and set to null by stopTimers. While it is null,
     * scheduleReaderScanTimer only logs and schedules nothing.
     */
    private Timer mReaderScanTimer;
    /**
     * The scan task currently scheduled, kept so that a reschedule can cancel it first. A
     * TimerTask cannot be scheduled twice, so each schedule call builds a new one.
     */
    private KSReaderScanTimerTask mReaderScanTimerTask;

    /**
     * Runs the process task at a fixed 200 ms period. It is replaced and nulled on the same
     * occasions as the scan timer.
     */
    private Timer mReaderProcessorTimer;
    private KSReaderProcessTimerTask mReaderProcessTimerTask;

    /**
     * Created lazily by initialize and dropped by stopEngineEnvironment. Every use below checks it
     * for null, because after a stop it stays null until the next scheduleBLEProcessTimers call.
     */
    private KSBluetoothScanManager mBluetoothScanManager;
    private KSBluetoothGattManager mBluetoothGattManager;

    /**
     * The two flags below are read together by isDeviceConnected. While either one is true, new
     * scans and connection requests are refused.
     */
    private boolean mIsConnectionInProgress;
    private boolean mIsReaderConfigureInProgress;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    public static KSBLEServiceEngine getInstance() {
        if ( sInstance == null ) {
            synchronized ( KSBLEServiceEngine.class ) {
                if ( sInstance == null ) {
                    sInstance = new KSBLEServiceEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * Nothing is set up here. Timers and managers first appear when scheduleBLEProcessTimers calls
     * initialize.
     */
    private KSBLEServiceEngine() {
    }

    /**
     * A cancelled Timer cannot take new tasks; scheduling on it throws IllegalStateException. So
     * each timer is cancelled, which also discards its pending tasks, and then replaced. Existing
     * managers are kept, so scan and GATT state survive a restart of the timers.
     */
    private synchronized void initialize() {
        if ( mReaderScanTimer != null ) {
            mReaderScanTimer.cancel();
        }
        if ( mReaderProcessorTimer != null ) {
            mReaderProcessorTimer.cancel();
        }
        mReaderScanTimer = new Timer();
        mReaderProcessorTimer = new Timer();
        if ( mBluetoothScanManager == null ) {
            mBluetoothScanManager = new KSBluetoothScanManager();
        }
        if ( mBluetoothGattManager == null ) {
            mBluetoothGattManager = new KSBluetoothGattManager();
        }
    }

    /**
     * Does nothing unless the BLE service is marked running. Otherwise it cancels the old tasks,
     * builds fresh timers, and pushes the current scanning mode before the first scan task is
     * queued. It then queues a scan task to run at once and a process task first at 200 ms,
     * repeating every 200 ms.
     */
    public synchronized void scheduleBLEProcessTimers() {
        KSBLEServiceDataModel bleServiceModel = KSBLEServiceDataModel.getInstance();
        if ( !bleServiceModel.isBLEServiceRunning() ) {
            return;
        }

        cancelBLETasks();
        initialize();
        updateCurrentBLEScanningMode();

        scheduleReaderScanTimer( 0 );
        scheduleReaderProcessTimer( 200L );
        // Stamps the start as the last step-detection time, the same stamp onSensorChanged writes
        // when it sees movement.
        KSBLEServiceDataModel.getInstance().setLastStepDetectedTime( System.currentTimeMillis() );

        // In low power mode, the start is also recorded as the low-power scanning time.
        if (KSUserPreferenceUtil.isLowPowerAccessMode()) {
            bleServiceModel.setLowPowerModeScanningTime(System.currentTimeMillis());
        }
    }

    // Updates the scanning mode and reschedules the timers to scan right away
    public void scheduleForImmediateProcess() {
        // Unlike scheduleBLEProcessTimers, this keeps the existing timers and replaces only their
        // tasks. The scanning mode is pushed even when reScheduleTimers then does nothing because
        // the service is not running.
        updateCurrentBLEScanningMode();
        reScheduleTimers( 0, 200L );
    }

    /**
     * Queues one run of a new scan task after the given delay. If stopTimers has nulled the timer,
     * the request is only logged and dropped.
     */
    private synchronized void scheduleReaderScanTimer( long delay ) {
        if ( mReaderScanTimer != null ) {
            DallanexLogger.i( TAG, "scheduleReaderScanTimer : mReaderScanTimer not null" );
            mReaderScanTimerTask = new KSReaderScanTimerTask();
            mReaderScanTimer.schedule( mReaderScanTimerTask, delay );
        }
        else {
            DallanexLogger.i( TAG, "scheduleReaderScanTimer : mReaderScanTimer null" );
        }
    }

    /**
     * Schedules the reader process task at a fixed rate.
     * @param delay : delay for process interval.
     */
    private synchronized void scheduleReaderProcessTimer( long delay ) {
        // The delay sets only the first run; the period is always 200 ms. Because the schedule is
        // fixed-rate, runs that fall behind are executed back to back to catch up.
        if ( mReaderProcessorTimer != null ) {
            mReaderProcessTimerTask = new KSReaderProcessTimerTask();
            mReaderProcessorTimer.scheduleAtFixedRate( mReaderProcessTimerTask, delay, 200L );
        } else {
            DallanexLogger.i( TAG,"Scheduling reader processing failed as null timer instance" );
        }
    }

    /**
     * Both tasks are replaced only while the service is running. For example, reScheduleTimers(10,
     * 200L), used after a connection attempt is skipped, runs a scan 10 ms later and the first
     * process pass at 200 ms.
     */
    public synchronized void reScheduleTimers( long scanDelay, long processDelay ) {
        if ( KSBLEServiceDataModel.getInstance().isBLEServiceRunning() ) {
            reScheduleScanTimer( scanDelay );
            reScheduleReaderProcessTimer( processDelay );
        }
    }

    /**
     * A new scan task is scheduled in the finally block, so a failure while cancelling the old
     * task still leaves a scan queued. Cancelling does not interrupt a run already in progress; it
     * only stops future runs.
     */
    public synchronized void reScheduleScanTimer( long delay ) {
        if ( KSBLEServiceDataModel.getInstance().isBLEServiceRunning() ) {
            try {
                if ( mReaderScanTimerTask != null ) {
                    mReaderScanTimerTask.cancel();
                }
            } catch ( Exception e ) {
                DallanexLogger.e( TAG, "reScheduleScanTimer : Exception -" + e.getMessage() );
            } finally {
                scheduleReaderScanTimer( delay );
            }
        }
    }

    /**
     * Same pattern for the process task, without the try/finally. The new task restarts the 200 ms
     * period from the given delay.
     */
    public synchronized void reScheduleReaderProcessTimer( long delay ) {
        if ( KSBLEServiceDataModel.getInstance().isBLEServiceRunning() ) {
            if ( mReaderProcessTimerTask != null ) {
                mReaderProcessTimerTask.cancel();
            }
            scheduleReaderProcessTimer( delay );
        }
    }

    /**
     * Stops both tasks but keeps the timers, so scanning can resume through the reschedule methods
     * without calling initialize. connectDevice calls this before a GATT or unlock attempt so that
     * scanning and processing pause meanwhile.
     */
    private synchronized void cancelBLETasks() {
        if ( mReaderScanTimerTask != null ) {
            mReaderScanTimerTask.cancel();
        }
        if ( mReaderProcessTimerTask != null ) {
            mReaderProcessTimerTask.cancel();
        }
    }

    /**
     * Full timer teardown. After this, schedule requests only log until initialize builds new
     * timers. Both flags are also cleared, so isDeviceConnected returns false afterwards.
     */
    private synchronized void stopTimers() {
        if ( mReaderScanTimer != null ) {
            mReaderScanTimer.cancel();
            mReaderScanTimer = null;
            mReaderScanTimerTask = null;
        }

        if ( mReaderProcessorTimer != null ) {
            mReaderProcessorTimer.cancel();
            mReaderProcessorTimer = null;
            mReaderProcessTimerTask = null;
        }
        setConnectionInProgress( false );
        setReaderConfigureInProgress( false );
    }

    /**
     * Pauses scanning but keeps the timers and managers. It forgets the devices seen so far, then
     * gives the geofence code a chance to resend building entry/exit calls that failed earlier.
     */
    public synchronized void stopBLEScanner() {
        cancelBLETasks();
        stopScanning();
        KSBLEServiceDataModel.getInstance().clearScanningDeviceMapping();

        KSGeofenceUtil.retryFailureBuildingEntryExitAPIsIfExist();
    }

    /**
     * A stored value of 0 is treated as "not yet set": 8000 ms is stored and returned. On a fresh
     * model, the first call writes 8000 and later calls read it back.
     */
    public synchronized int getDefaultScanDelayTime() {
        KSBLEServiceDataModel bleServiceModel = KSBLEServiceDataModel.getInstance();
        int delay = bleServiceModel.getDefaultScanTime();

        // Set default time if not already set
        if ( delay == 0 ) {
            delay = 8000;
            setScanTimeDefaultDelayTime( delay );
        }
        return delay;
    }

    /**
     * Picks 3000 ms only in low power mode within 2000 ms after the screen action-on time;
     * otherwise it picks 8000 ms. Example: action-on time 10,000 and now 11,500 gives 12,000 >
     * 11,500, so 3000. At now 12,000 the strict comparison fails and 8000 is used.
     */
    public synchronized void updateSDefaultScanDelayTime() {
        if (KSUserPreferenceUtil.isLowPowerAccessMode()) {
            long deviceScreenActionOnTime = KSBLEServiceDataModel.getInstance().getDeviceScreenActionOnTime();

            if (deviceScreenActionOnTime + 2000L > System.currentTimeMillis()) {
                setScanTimeDefaultDelayTime(3000);
            } else {
                setScanTimeDefaultDelayTime(8000);
            }
        } else {
            setScanTimeDefaultDelayTime(8000);
        }
    }

    /**
     * Sets 3000 ms unconditionally, without the screen-time check made by
     * updateSDefaultScanDelayTime.
     */
    public synchronized void setDefaultScanDelayTimeForLowPowerMode() {
        setScanTimeDefaultDelayTime(3000);
    }

    private synchronized void setScanTimeDefaultDelayTime(int scanTime) {
        KSBLEServiceDataModel bleServiceModel = KSBLEServiceDataModel.getInstance();
        bleServiceModel.setDefaultScanTime(scanTime);
    }

    /**
     * Returns false without trying when the scan manager is missing or either in-progress flag is
     * set. Otherwise the result is whatever the scan manager reports.
     */
    public synchronized boolean startBLEReaderScanning() {
        boolean result = false;
        DallanexLogger.i( TAG, "Start Scanning" );
        if (mBluetoothScanManager != null && !isDeviceConnected()) {
            result = mBluetoothScanManager.startBLEReaderScanning();
            if (result) {
                DallanexLogger.i(TAG, "Started Scanning");
            } else {
                DallanexLogger.i(TAG, "Failed to start scanning");
            }
        }
        return result;
    }

    /**
     * Stops scanning on the calling thread; the manager's result is only logged.
     */
    public synchronized void stopScanning() {
        DallanexLogger.i( TAG, "Stop scanning" );
        if ( mBluetoothScanManager != null ) {
            boolean result = mBluetoothScanManager.stopScanning();
            DallanexLogger.i(TAG, result ? "Stopped Scanning" : "Failed to stop scanning");
        }
    }

    /**
     * Runs the stop on a new thread that first takes this object's monitor. When called from the
     * synchronized connectDevice, the stop therefore runs only after connectDevice returns, that
     * is, after the connection request has been issued. If the manager was nulled by then, the
     * stop is skipped.
     */
    private void stopScanningAsync() {
        new Thread(() -> {
            synchronized (KSBLEServiceEngine.this) {
                if (mBluetoothScanManager != null) {
                    mBluetoothScanManager.stopScanning();
                }
            }
        }).start();
    }

    /**
     * Goes through the manager's stopScanningFormTimer rather than stopScanning. The outcome is
     * only logged.
     */
    public synchronized void stopScanningFromTimer() {
        DallanexLogger.i( TAG, "Stop scanning" );
        if ( mBluetoothScanManager != null ) {
            boolean stopped = mBluetoothScanManager.stopScanningFormTimer();
            DallanexLogger.i(TAG, stopped ? "Stopped All Scanner Scanning" : "Not Stopped All Scanner Scanning");
        }
    }

    /**
     * Connecting to the gatt server depending on Reader Type
     * @param readerInfo device to connect
     */
    public synchronized void connectDevice( KSBLEDevice readerInfo ) {

        // With either flag set, the request is dropped. Only the connection flag is cleared here,
        // so a reader configuration still in progress keeps blocking the next attempt.
        if ( isDeviceConnected() ) {
            setConnectionInProgress( false );
            DallanexLogger.i( TAG, "Gatt Connection already exists. Returning from task" );
        } else {
            DallanexLogger.i( TAG + " : connectDevice", "closing gatt manager for reconnect" );
            // Stays false when no branch hands the device on: unknown type, BLE declined, missing
            // GATT manager or missing hardware address. In that case the timers are rescheduled at
            // the end so scanning resumes.
            boolean isConnectionRequestTriggered = false;
            switch ( readerInfo.getDeviceType() ) {

                // Tasks are cancelled and scanning stopped before connecting, so the scanner and
                // the process loop stay quiet while GATT runs.
                case "FEASY BEACON":
                    //Stop Timer if already running
                    cancelBLETasks();
                    stopScanningAsync();
                    if ( mBluetoothGattManager != null ) {
                        DallanexLogger.i( TAG + " : connectDevice", "connect device by gatt manager of beacon" );
                        isConnectionRequestTriggered = true;
                        mBluetoothGattManager.connectDevice( readerInfo );
                    }
                    break;

                case "DALLANEX":
                    // When BLE is not wanted for this reader, the branch leaves before cancelling
                    // anything. The reschedule at the end then replaces the still-running tasks
                    // with a scan 10 ms later.
                    if ( !KSBLEUtil.shouldConnectWithBle( readerInfo.getAuthorizeReader() ) ) {
                        break;
                    }
                    //Stop Timer if already running
                    cancelBLETasks();
                    stopScanningAsync();

                    if ( mBluetoothGattManager != null ) {
                        DallanexLogger.i( TAG + " : connectDevice", "connect device by gatt manager of dallanex.No NFC subscribed to enterprise or no any nfc credentials found." );
                        isConnectionRequestTriggered = true;
                        mBluetoothGattManager.connectDevice( readerInfo );
                    }
                    break;

                case "ALLEGION":

                    //Stop Timer if already running
                    cancelBLETasks();
                    stopScanningAsync();

                    // Tasks are already cancelled when this check runs. A null hardware address
                    // leaves the trigger flag false, so the final reschedule restarts scanning.
                    if ( readerInfo.getHardwareAddress() == null ) {
                        DallanexLogger.i(TAG, "Null Value of Hardware Address");
                        break;
                    } else {
                        isConnectionRequestTriggered = true;
                    }

                    // Chooses between the direct path, which tours, configures or unlocks on a
                    // background thread, and the server-command path. The cast requires the device
                    // to be a KSBLEAllegionDevice, or a ClassCastException is thrown.
                    if (!KSAllegionTouringUtil.shouldUnlockWithServerCommand()) {
                        connectAllegionDevice(readerInfo);
                    } else {
                        executeServerCommandForAllegion((KSBLEAllegionDevice) readerInfo);
                    }
                    break;


                default:
                    break;
            }

            // Restarts the loop with a scan 10 ms later and process passes from 200 ms. Without
            // it, a branch that cancelled the tasks would leave the engine idle.
            if ( !isConnectionRequestTriggered ) {
                DallanexLogger.i(TAG, "Connection request not triggered. Scheduling Timers...");
                KSBLEServiceEngine.getInstance().reScheduleTimers( 10, 200L );
            }
        }
    }

    /**
     * Reports unlocking as started, then asks the backend for lock data using the reader serial,
     * the owner institution id and the virtual card with hyphens removed. An error response falls
     * back to the offline site-key path. A KSOfflineLockDetailResponse hands its data to the
     * touring controller for writing.
     */
    private void fetchServerCommandForAllegion(KSBLEAllegionDevice readerInfo) {
        DallanexLogger.e(TAG + " : fetchServerCommandForAllegion :", "invoked.");
        KSBLEManager.getInstance().onReaderAccessStateUpdate(readerInfo, KSReaderAccessState.STATE_UNLOCKING_STARTED);
        KSOfflineLockNetworkRequest networkRequest = new KSOfflineLockNetworkRequest();
        networkRequest.setSerialNumber(readerInfo.getSerialNumber());
        networkRequest.setInstId(readerInfo.getAuthorizeReader().getOwnerInstID());
        networkRequest.setVirtualCard(KSAppPreference.getVirtualCard().replace("-", ""));

        // Monitor calls bracket the API request with started, fail and success entries.
        Utils.callAllegionMonitorApi("AL Offline Lock Info API",
                "Started", "Allegion Offline Lock Info api execution starting.");

        DallanexManager.getInstance().fetchInternalServiceManagerInteractor().offlineLockInfo(networkRequest, ( response ) -> {
            if ( response.getError() != null ) {
                DallanexLogger.i(TAG + " : fetchServerCommandForAllegion", "Error found in offline lock info api :" + response.getError().getDescription() + " , Retrying with Dark.");
                Utils.callAllegionMonitorApi("AL Offline Lock Info API",
                        "Fail", "Allegion Offline Lock Info api fails with Error : " + response.getError().getDescription());
                // The return keeps an error response from also reaching the success branch below.
                offlineDarkExecute(readerInfo);
                return;
            }

            if ( response instanceof KSOfflineLockDetailResponse ) {
                Utils.callAllegionMonitorApi("AL Offline Lock Info API",
                        "Success", "Allegion Offline Lock Info api executed.");
                KSAllegionTouringController.getInstance().serverCommandWrite(readerInfo, ((KSOfflineLockDetailResponse) response).getData());
            }
        });
    }

    /**
     * Validation runs first; any error is reported, marked as a failed unlock, and the timers are
     * rescheduled. Otherwise the online lookup is used when a network is available, and the local
     * site-key path when it is not.
     */
    private void executeServerCommandForAllegion(KSBLEAllegionDevice readerInfo) {
        Context context = DallanexManager.getInstance().getAppContext();
        KSBLEReaderErrorModel bleReaderErrorModel = validateToUnlock(readerInfo.getAuthorizeReader(), context);

        if(bleReaderErrorModel != null) {
            notifyBleErrorModel(bleReaderErrorModel, readerInfo);
            return;
        }

        if(Utils.isNetworkAvailable()) {
            fetchServerCommandForAllegion(readerInfo);
        } else {
            offlineDarkExecute(readerInfo);
        }
    }

    /**
     * Sends the error and a STATE_UNLOCKING_FAILED update, then restarts scanning after 10 ms,
     * because connectDevice cancelled the tasks before this path began.
     */
    private void notifyBleErrorModel(KSBLEReaderErrorModel bleReaderErrorModel, KSBLEAllegionDevice readerInfo) {
        if (bleReaderErrorModel != null) {
            KSBLEManager.getInstance().notifyState(bleReaderErrorModel);
            KSBLEManager.getInstance().onReaderAccessStateUpdate(readerInfo, KSReaderAccessState.STATE_UNLOCKING_FAILED);
            KSBLEServiceEngine.getInstance().reScheduleTimers(10, 200L);
        }
    }

    /**
     * Looks up the site key stored for the owner institution id, converted to a string. If it is
     * missing and a network is available, the provisioning update runs and the key is read again
     * from local storage. Otherwise a site-key error is reported. An empty re-read key ends in the
     * same error through createCommandWithSiteKeyAndWrite.
     */
    private void offlineDarkExecute(KSBLEAllegionDevice readerInfo) {

        DallanexLogger.e(TAG + " : offlineDarkExecute :", "invoked.");
        String instId = readerInfo.getAuthorizeReader().getOwnerInstID() + "";

        String siteKey = KSServerCommandUtils.getAllegionSiteKey(instId);

        if (TextUtils.isEmpty(siteKey)) {
            DallanexLogger.e(TAG + " : offlineDarkExecute :", "Site Key Not found in local, trying with fetch from server.");
            if(Utils.isNetworkAvailable()) {
                Utils.updatePrepareDarkProvision(setSiteKeyResponse -> {
                    if(setSiteKeyResponse != null && setSiteKeyResponse.getError() == null) {
                        String siteKeyFetched = KSServerCommandUtils.getAllegionSiteKey(instId);
                        createCommandWithSiteKeyAndWrite(readerInfo, siteKeyFetched);
                    } else {
                        notifyBleErrorModel(getSiteKeyErrorModel(), readerInfo);
                    }
                });
            } else {
                notifyBleErrorModel(getSiteKeyErrorModel(), readerInfo);
            }
        } else createCommandWithSiteKeyAndWrite(readerInfo, siteKey);
    }

    /**
     * Builds a fresh error model on each call, with the unlock error code and the site-key message
     * from resources.
     */
    private KSBLEReaderErrorModel getSiteKeyErrorModel() {
        KSBLEReaderErrorModel bleReaderErrorModel = new KSBLEReaderErrorModel();
        bleReaderErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_UNLOCK_ERROR);
        bleReaderErrorModel.setErrorMessage(KSBLEUtil.getString(R.string.allegion_site_key_credential_error));
        return bleReaderErrorModel;
    }

    /**
     * The stored key is a hex string of ciphertext. It is turned into bytes and decrypted as RSA
     * with PKCS#1 v1.5 padding under the "RSA_KEY_ALIAS" key, and the result replaces siteKey. A
     * missing key and a decryption that yields an empty result both end in the same site-key
     * error.
     */
    private void createCommandWithSiteKeyAndWrite(KSBLEAllegionDevice readerInfo, String siteKey) {
        byte[] siteKeyByte;

        if (!TextUtils.isEmpty(siteKey)) {
            siteKeyByte = KSPKOCCredentialsHelper.hexStringToByteArray(siteKey);
            siteKey = KSPKOCCredentialsManager.getInstance().decryptData(siteKeyByte, "RSA_KEY_ALIAS", "RSA/ECB/PKCS1Padding");
        } else {
            DallanexLogger.e(TAG + " : validateToUnlock :", "Site Key Not found.");
        }

        if (TextUtils.isEmpty(siteKey)) {
            notifyBleErrorModel(getSiteKeyErrorModel(), readerInfo);
        } else {
            createAndWriteServerCommand(readerInfo, siteKey);
        }
    }

    /**
     * Returns null when unlocking may proceed, including when readerInfo is null, since no checks
     * run then. The time-window check comes before the owner id check, so an out-of-window reader
     * reports the time error even if its owner id is also missing.
     */
    private KSBLEReaderErrorModel validateToUnlock(KSReaderNetworkData readerInfo, Context context) {
        if (readerInfo != null) {
            if (!KSBLEUtil.isValidTimeToUnlock(readerInfo.getStartDate(), readerInfo.getEndDate())) {
                KSBLEReaderErrorModel bleReaderErrorModel = new KSBLEReaderErrorModel();
                bleReaderErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_UNLOCK_ERROR);
                bleReaderErrorModel.setErrorMessage(context.getString(R.string.error_touring_access_not_allowed_now));
                return bleReaderErrorModel;
            }

            if (readerInfo.getOwnerInstID() == null) {
                DallanexLogger.e(TAG + " : validateToUnlock :", "Lock Owner inst id not found.");
                KSBLEReaderErrorModel bleReaderErrorModel = new KSBLEReaderErrorModel();
                bleReaderErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_UNLOCK_ERROR);
                bleReaderErrorModel.setErrorMessage("Invalid Credential. Please try again later with refresh credentials.");
                return bleReaderErrorModel;
            }
        }

        return null;
    }

    /**
     * Builds offline, on the device, the data that the online path gets from the offline lock info
     * API, and passes it to the same serverCommandWrite call. A fresh temp key feeds the security
     * token together with the dash-free virtual card, the site key and the primary card holder id.
     * That id must parse as a decimal int, or parseInt throws.
     */
    private void createAndWriteServerCommand(KSBLEAllegionDevice readerInfo, String siteKey) {
        KSBLEManager.getInstance().onReaderAccessStateUpdate(readerInfo, KSReaderAccessState.STATE_UNLOCKING_STARTED);
        DallanexLogger.i(TAG + " : createAndWriteServerCommand :", "--------------------- Creating Server Command -----------------------");
        String newTempKey = KSServerCommandUtils.getTempKey();
        String virtualCard = KSAppPreference.getVirtualCard().replace("-", "");
        byte[] serialNumberByte = KSPKOCCredentialsHelper.hexStringToByteArray(readerInfo.getSerialNumber());
        String allegionToken = KSServerCommandUtils.generateSecurityToken(virtualCard, siteKey, newTempKey, Integer.parseInt(KSAppPreference.getPrimaryUserCardHolderId()));
        String resetServerCommand = KSServerCommandUtils.resetServerCommand(serialNumberByte, siteKey);
        // The unlock command is built with sequence value 2 and stored in the Seq0 field, while
        // the plain unlock field is set to an empty string.
        String UnlockServerCommand = KSServerCommandUtils.getServerCommand(serialNumberByte, siteKey, (short) 2);

        KSOfflineLockNetworkData networkData = new KSOfflineLockNetworkData();
        networkData.setTempKey(newTempKey);
        networkData.setDuid(virtualCard);
        networkData.setResetServerCommand(resetServerCommand);
        networkData.setUnlockServerCommand("");
        networkData.setUnlockServerCommandSeq0(UnlockServerCommand);
        networkData.setAllegionSecurityToken(allegionToken);

        KSAllegionTouringController.getInstance().serverCommandWrite(readerInfo, networkData);
    }

    /**
     * Calls the elevator when the reader is a DD hallway turnstile reader of a DD elevator.
     *
     * @param readerNetworkData reader to check
     */
    public synchronized void handleCallDDElevatorProcess(KSReaderNetworkData readerNetworkData) {
        // All three checks must hold before the elevator is called; each is logged first so a
        // skipped call can be traced. The call passes a new KSBeaconNetworkData on which no
        // setters are invoked, with the "DALLANEX" type and a null third argument.
        if (readerNetworkData != null) {
            DallanexLogger.i(this.getClass() + "handleCallDDElevatorProcess", "isDDHallwayReader : " + readerNetworkData.isDDHallwayReader());
            DallanexLogger.i(this.getClass() + "handleCallDDElevatorProcess", "isTurnsTileReader : " + KSBLEServiceHelper.isTurnsTileReader(readerNetworkData));
            DallanexLogger.i(this.getClass() + "handleCallDDElevatorProcess", "isTurnsTileDDElevator : " + KSBLEServiceHelper.isTurnsTileDDElevator(readerNetworkData));

            if (readerNetworkData.isDDHallwayReader()
                    && KSBLEServiceHelper.isTurnsTileReader(readerNetworkData)
                    && KSBLEServiceHelper.isTurnsTileDDElevator(readerNetworkData)) {
                KSBeaconNetworkData beaconNetworkData = new KSBeaconNetworkData();
                KSCallElevatorManager.getInstance().invokeCallElevator(beaconNetworkData, "DALLANEX", null);
            }
        } else {
            DallanexLogger.i(this.getClass() + "handleCallDDElevatorProcess", "Reader not found.");
        }
    }

    /**
     * Runs on its own thread, so connectDevice returns at once with the request counted as
     * triggered. Readers that need no touring are unlocked directly. For the others, the
     * touring-complete flag and tour data are read, and the database is closed before the checks.
     * Unlock happens only when touring is complete, tour data exists and no configuration is
     * needed, and either the user is not a prospect leaseholder or the credentials are valid.
     * Every other case, including a missing context, configures the reader instead.
     */
    private void connectAllegionDevice(KSBLEDevice readerInfo) {
        new Thread(() -> {
            KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();
            DallanexLogger.i(TAG, "------------**** CONNECT ALLEGION READER ****------------");
            DallanexLogger.i(TAG, "Reader Id : " + readerNetworkData.getReaderId() + " Reader Serial Number : " + readerNetworkData.getSerialNumber() + " Reader Number : " + readerNetworkData.getReaderNumber() + " Reader Type : " + readerNetworkData.getReaderType());
            if (KSAllegionTouringUtil.shouldStartTouringProcess(readerNetworkData)) {
                Context context = DallanexManager.getInstance().getAppContext();
                if (context != null) {
                    KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(context);
                    // Example: touring completed, tour data present, no configuration required, a
                    // prospect leaseholder, and invalid credentials fail both unlock conditions,
                    // so the reader is configured.
                    boolean isTouringCompleted = KSAllegionTouringUtil.isTouringCompletedForReader(readerInfo.getAuthorizeReader().getReaderId() + "");
                    KSAllegionCredentialData tourData = KSDatabaseUtil.getAllegionTouringDataByReaderId(database, readerInfo.getAuthorizeReader().getReaderId());
                    KSDatabaseUtil.closeDatabase(database);
                    boolean isAllegionLockCredentialsValid = KSAllegionTouringController.getInstance().isValidCredentialsTourDataExists(tourData);
                    DallanexLogger.i(TAG, " connectAllegionDevice :  isTouringCompleted : " + isTouringCompleted);
                    if (tourData != null) {
                        DallanexLogger.i(TAG, " connectAllegionDevice :  isConfigurationRequired : " + tourData.isConfigurationRequired());
                    }
                    if (isTouringCompleted && tourData != null && !tourData.isConfigurationRequired() && !KSAllegionTouringUtil.isProspectLeaseHolder()) {
                        unlockAllegionLocks(readerInfo);
                    } else if (isTouringCompleted && isAllegionLockCredentialsValid && tourData != null && !tourData.isConfigurationRequired()) {
                        unlockAllegionLocks(readerInfo);
                    } else {
                        configureAllegionReader((KSBLEAllegionDevice) readerInfo);
                    }
                } else {
                    configureAllegionReader((KSBLEAllegionDevice) readerInfo);
                }
            } else {
                unlockAllegionLocks(readerInfo);
            }
        }).start();
    }

    /**
     * A new processor per call, so no unlock state carries over between readers. The synchronized
     * modifier makes the background thread from connectAllegionDevice wait for the engine lock.
     */
    public synchronized void unlockAllegionLocks(KSBLEDevice readerInfo) {
        KSBLEAllegionProcessor bleAllegionProcessor = new KSBLEAllegionProcessor();
        bleAllegionProcessor.process(readerInfo);
    }

    /**
     * The entry point for a tapped reader. It returns silently when the managers are gone, as
     * after stopEngineEnvironment. With a connection or configuration in progress, it reports
     * error code 15, whose message is added only when a context exists.
     */
    synchronized void connectToDevice( KSBLEReaderModel readerInfo ) {
        if ( mBluetoothScanManager == null || mBluetoothGattManager == null ) {
            return;
        }

        if ( isDeviceConnected() ) {
            DallanexLogger.i( TAG, "Gatt Connection already exists. Returning..." );
            KSBLEReaderErrorModel bleReaderErrorModel = new KSBLEReaderErrorModel();
            bleReaderErrorModel.setErrorCode( 15 );
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                bleReaderErrorModel.setErrorMessage( context.getString( R.string.notification_error_connection_in_progress ) );
            }
            KSBLEManager.getInstance().notifyState( bleReaderErrorModel );
            return;
        }

        // Uses the device recorded during scanning for this reader id. If the reader was not seen,
        // nothing happens.
        KSBLEDevice deviceInstance = KSBLEServiceDataModel.getInstance().getScanningDeviceFromMapping( readerInfo.getReaderId() );

        if ( deviceInstance != null ) {
            // Readers of the two types are rebuilt as tapped instances. Other types, such as
            // beacons, are passed on as they were scanned.
            if ( deviceInstance.getDeviceType().equals( "DALLANEX" ) ) {
                //Build a new tapped instance
                deviceInstance = new KSBLEDallanexTappedBuilder().buildTappedDeviceInstance( deviceInstance );
            } else if ( deviceInstance.getDeviceType().equals( "ALLEGION" ) ) {
                //Build a new tapped instance
                deviceInstance = new KSBLEAllegionTappedBuilder().buildTappedDeviceInstance( deviceInstance );
            }
        }

        // The builders may return null, so this is checked again before use.
        if ( deviceInstance != null ) {
            //Skip the request if the Allegion reader was opened within the last 10 seconds
            if ( deviceInstance.getDeviceType().equals( "ALLEGION" ) && deviceInstance.getAuthorizeReader().getDoorOpenTime() + 10000L > System.currentTimeMillis() ) {
                DallanexLogger.i( TAG, "Skip unlocking the same Allegion Reader as opened just few seconds before." );
                KSBLEReaderErrorModel bleReaderErrorModel = new KSBLEReaderErrorModel();
                bleReaderErrorModel.setErrorCode( 16 );
                bleReaderErrorModel.setErrorMessage( KSBLEUtil.getString(R.string.allegion_frequent_access_device_error) );
                KSBLEManager.getInstance().notifyState( bleReaderErrorModel );
                return;
            }

            DallanexLogger.i( "connectToDevice", "connectToDevice -> connectDevice " + deviceInstance.getDeviceType() );
            connectDevice( deviceInstance );
        }
    }

    /**
     * Hands the reader to the touring controller for configuration. This is synchronized, so a
     * call from the background thread waits for the engine lock.
     */
    private synchronized void configureAllegionReader(KSBLEAllegionDevice bleDevice) {
        DallanexLogger.i(TAG, "------------**** Configuring ALLEGION READER ****------------");
        KSAllegionTouringController.getInstance().configureReader(bleDevice);
    }

    /**
     * Full shutdown: timers, both managers and both flags. The singleton stays, and a later
     * scheduleBLEProcessTimers builds new managers through initialize.
     */
    synchronized void stopEngineEnvironment() {
        stopTimers();
        if (mBluetoothScanManager != null) {
            mBluetoothScanManager.clearInstanceStates();
            mBluetoothScanManager = null;
        }
        if (mBluetoothGattManager != null) {
            mBluetoothGattManager.clearInstanceStates();
            mBluetoothGattManager = null;
        }

        mIsConnectionInProgress = false;
        mIsReaderConfigureInProgress = false;
    }

    /**
     * Only delegates. With no GATT manager, as after stopEngineEnvironment, the request is logged
     * and dropped.
     */
    public synchronized void disconnectDevice( BluetoothGatt gatt ) {
        if ( mBluetoothGattManager != null ) {
            DallanexLogger.i( "disconnectDevice", "invoke disconnect device method" );
            mBluetoothGattManager.disconnectDevice( gatt );
        } else {
            DallanexLogger.i( "disconnectDevice", "Gatt is null" );
        }
    }

    /**
     * Reports the two in-progress flags, not the state of a live link. This method is not
     * synchronized, so callers may read it without the engine lock.
     */
    public boolean isDeviceConnected() {
        return mIsConnectionInProgress || mIsReaderConfigureInProgress;
    }

    /**
     * Not synchronized, unlike the configure-flag setter, so a GATT callback can clear it without
     * waiting for the engine lock.
     */
    public void setConnectionInProgress( boolean connectionInProgress ) {
        mIsConnectionInProgress = connectionInProgress;
    }

    public synchronized void setReaderConfigureInProgress( boolean readerConfigureInProgress ) {
        mIsReaderConfigureInProgress = readerConfigureInProgress;
    }

    /**
     * Dispatches on the runtime class. A non-null device of any other class is ignored, while a
     * null device is forwarded to KSBLEManager as is. Readers built by KSBLEAllegionDevice reach
     * the UI only while the app is in the foreground.
     */
    public synchronized void updateReaderStatusOnUserInterface( KSBLEDevice readerInfo, boolean openDoor ) {
        if ( readerInfo != null ) {
            if ( readerInfo instanceof KSBLEDallanexDevice ) {
                updateDallanexDataOnUserInterface( (KSBLEDallanexDevice) readerInfo, openDoor );
            }
            else if ( readerInfo instanceof KSBLEAllegionDevice ) {
                if ( KSBLEServiceDataModel.getInstance().getAppInForeground() ) { //Only update UI while the app is in foreground
                    updateAllegionDataOnUserInterface( (KSBLEAllegionDevice) readerInfo, openDoor );
                }
            }
            else if ( readerInfo instanceof KSDormakabaDevice ) {
                updateDormakabaDataOnUserInterface( (KSDormakabaDevice) readerInfo, openDoor );
            }
        } else {
            KSBLEManager.getInstance().updateReaderStatusOnUserInterface( readerInfo, openDoor );
        }
    }

    /**
     * The zone follows from the backend RSSI thresholds. Example with action -70 and fast scan
     * -85: -55 is above -60 and gives SURE_SHOT, -65 gives ACTION, -80 gives FAST_SCAN and -90
     * gives PRESENCE. The last test always holds when reached, so every RSSI gets a zone. An
     * exception skips the UI update and is only logged.
     */
    private void updateAllegionDataOnUserInterface( KSBLEAllegionDevice readerInfo, boolean openDoor ) {
        KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();
        if ( readerNetworkData != null ) {
            try {
                //Update the reader zone from the RSSI
                DallanexLogger.i( TAG, "Backend Configured RSSI for the Reader : PRESENCE : " + readerNetworkData.getPresenceRssi() + " FAST SCAN : " + readerNetworkData.getFastScanRssi() + " ACTION : " + readerNetworkData.getActionRssi() );

                if ( ( readerInfo.getRssi() ) > ( readerNetworkData.getActionRssi() + 10 ) ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.SURE_SHOT );
                } else if ( ( readerInfo.getRssi() ) >= readerNetworkData.getActionRssi() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.ACTION );
                } else if ( ( readerInfo.getRssi() ) >= readerNetworkData.getFastScanRssi() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.FAST_SCAN );
                } else if ( ( readerInfo.getRssi() ) < readerNetworkData.getFastScanRssi() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.PRESENCE );
                }
                KSBLEManager.getInstance().updateReaderStatusOnUserInterface( readerInfo, openDoor );
            } catch ( Exception E ) {
                DallanexLogger.e( TAG, null, E );
            }

        }
    }

    /**
     * Uses the same RSSI bands as updateAllegionDataOnUserInterface. An opened door marks the
     * stored access state as unlocked; otherwise the stored state is reported unchanged, both to
     * the UI and as an access-state update.
     */
    private void updateDormakabaDataOnUserInterface( KSDormakabaDevice readerInfo, boolean openDoor ) {
        KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();
        if ( readerNetworkData != null ) {
            try {
                //Update the reader zone from the RSSI
                DallanexLogger.i( TAG, "Backend Configured RSSI for the Reader : PRESENCE : " + readerNetworkData.getPresenceRssi() + " FAST SCAN : " + readerNetworkData.getFastScanRssi() + " ACTION : " + readerNetworkData.getActionRssi() );

                if ( ( readerInfo.getRssi() ) > ( readerNetworkData.getActionRssi() + 10 ) ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.SURE_SHOT );
                } else if ( ( readerInfo.getRssi() ) >= readerNetworkData.getActionRssi() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.ACTION );
                } else if ( ( readerInfo.getRssi() ) >= readerNetworkData.getFastScanRssi() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.FAST_SCAN );
                } else if ( ( readerInfo.getRssi() ) < readerNetworkData.getFastScanRssi() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.PRESENCE );
                }

                // The success state is stored on the network data, so it stays there for later
                // calls on this reader.
                if (openDoor) {
                    readerNetworkData.setDomakabaAccessState(KSReaderAccessState.STATE_UNLOCKING_SUCCESS);
                }
                DallanexLogger.i( TAG, "updateDormakabaDataOnUserInterface: Dormakaba access state: " + readerNetworkData.getDomakabaAccessState());
                KSBLEManager.getInstance().updateReaderStatusOnUserInterface( readerInfo, openDoor );
                KSBLEManager.getInstance().onReaderAccessStateUpdate(readerInfo, readerNetworkData.getDomakabaAccessState());
            } catch ( Exception E ) {
                DallanexLogger.e( TAG, null, E );
            }

        }
    }

    /**
     * Zones here use the calibrated thresholds, with the same band layout as the other readers.
     * The UI update sits outside the try, so it still runs if computing the zone throws.
     */
    private void updateDallanexDataOnUserInterface( KSBLEDallanexDevice readerInfo, boolean openDoor ) {
        KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();
        if ( readerNetworkData != null ) {
            // Not reported as opened without the ePack flag, or for an LEQ reader whose credentials were not written
            if ( openDoor && !readerInfo.isEPackFlag() || (openDoor && (readerNetworkData.isLEQReader() && !readerNetworkData.isCredentialsWritten())) ) {
                openDoor = false;
            }
            // Cleared on every call, so a later report sees the credentials as written only if
            // they are written again in between.
            readerNetworkData.setCredentialsWritten(false);
            try{
                //Update the reader zone from the calibrated RSSI
                if ( ( readerInfo.getRssi() ) > ( readerNetworkData.getCalibratedActionRSSI() + 10 ) ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.SURE_SHOT );
                } else if ( ( readerInfo.getRssi() ) >= readerNetworkData.getCalibratedActionRSSI() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.ACTION );
                } else if ( ( readerInfo.getRssi() ) >= readerNetworkData.getCalibratedFastScanRSSI() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.FAST_SCAN );
                } else if ( ( readerInfo.getRssi() ) < readerNetworkData.getCalibratedFastScanRSSI() ) {
                    readerNetworkData.setReaderZone( KSBLEReaderZone.PRESENCE );
                }
            }
            catch(Exception e){
                DallanexLogger.e( TAG, null, e );
            }
            KSBLEManager.getInstance().updateReaderStatusOnUserInterface( readerInfo, openDoor );
        }
    }

    /**
     * A light reading above 1.0 marks the phone as out of a pocket; 1.0 or below marks it in.
     * Models whose name contains "pixel" in any case skip this and keep the previous value.
     * Proximity and step events act only after the current scan window has passed. Example: a scan
     * started at 50,000 with an 8000 ms scan time must be past 59,000 before rescheduling.
     */
    synchronized void onSensorChanged( SensorEvent event ) {
        KSBLEServiceDataModel bleServiceModel = KSBLEServiceDataModel.getInstance();
        switch ( event.sensor.getType() ) {
            case Sensor.TYPE_LIGHT: {
                if ( !Build.MODEL.toLowerCase().contains( "pixel" ) ) {
                    bleServiceModel.setIsPhoneInPocket( !( event.values[ 0 ] > 1.0F ) );
                }
                break;
            }
            case Sensor.TYPE_PROXIMITY:
            case Sensor.TYPE_STEP_DETECTOR: {
                boolean isProximitySensor = true;

                if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    DallanexLogger.d(TAG, "Proximity Sensor Event");
                } else {
                    isProximitySensor = false;
                    DallanexLogger.d(TAG, "Step Detector Sensor Event");
                }

                if( bleServiceModel.getLastReaderScanStartTime() + bleServiceModel.getDefaultScanTime() + 1000L < System.currentTimeMillis() ){
                    /*
                     * If the low power mode is active
                     *      + If the screen is ON.
                     *      + It updates the low power mode scanning timer.
                     * Otherwise, immediate scanning.
                     */
                    DallanexLogger.i( TAG, "Device movement detected - " + (isProximitySensor ? "Proximity" : "Step Detector"));
                    bleServiceModel.setLastStepDetectedTime( System.currentTimeMillis() );

                    boolean isLowPowerMode = KSUserPreferenceUtil.isLowPowerAccessMode();

                    // Outside low power mode, any qualifying movement scans at once. In low power
                    // mode, it does so only while the screen action is on, and first stamps the
                    // low-power scanning time.
                    if ( !isLowPowerMode || bleServiceModel.isIsDeviceScreenActionOn() ) {
                        if (isLowPowerMode)
                            bleServiceModel.setLowPowerModeScanningTime(System.currentTimeMillis());

                        scheduleForImmediateProcess();
                    }
                }
                break;
            }
        }
    }

    /**
     * Passes KSBLEManager's current support mode to the scanner. It is skipped when the scan
     * manager is missing, which does not happen during scheduleBLEProcessTimers because initialize
     * has already run.
     */
    private synchronized void updateCurrentBLEScanningMode() {
        if ( mBluetoothScanManager != null ) {
            mBluetoothScanManager.updateCurrentScanningMode(KSBLEManager.getInstance().getCurrentBLEScanningSupportMode());
        }
    }

    /**
     * When touring is required for the reader, judged by its apartment and non-offline-lock
     * status, and the resource text for a failed payload access contains the given message, that
     * message is replaced with the online-payload wording. The error is forwarded in every
     * non-null case.
     */
    public synchronized void notifyErrorOnAllgionReaderAccess(KSReaderNetworkData networkReader, KSBLEReaderErrorModel bleReaderErrorModel) {
        if ( bleReaderErrorModel != null ) {
            if (networkReader != null && KSAllegionTouringUtil.isTouringRequired(KSBLEServiceHelper.isApartmentReader(networkReader), !KSBLEServiceHelper.isOfflineTypeLock(networkReader))) {
                Context context = DallanexManager.getInstance().getAppContext();
                if (context != null && context.getString(R.string.notification_error_allegion_payload_access_failed).contains(bleReaderErrorModel.getErrorMessage())) {
                    bleReaderErrorModel.setErrorMessage(context.getString(R.string.error_allegion_online_payload_access_failed));
                }
            }
            KSBLEManager.getInstance().notifyState( bleReaderErrorModel );
        }
    }

    /**
     * Four known codes get their resource messages and any other code gets an empty message.
     * Without a context, no message is set at all. The model is forwarded either way.
     */
    public synchronized void notifyElevatorError(int errorCode) {
        KSBLEReaderErrorModel bleReaderErrorModel = new KSBLEReaderErrorModel();
        bleReaderErrorModel.setErrorCode(errorCode);
        Context context = DallanexManager.getInstance().getAppContext();
        if ( context != null ) {
            if(errorCode == KSElevatorReaderErrorCode.BLE_ELEVATOR_SAME_FLOOR_ERROR) {
                bleReaderErrorModel.setErrorMessage(context.getString(R.string.elevator_current_and_destination_floor_are_same));
            } else if(errorCode == KSElevatorReaderErrorCode.BLE_ELEVATOR_IN_CAR_DESTINATION_WRITE_CREDENTIAL_ERROR ) {
                bleReaderErrorModel.setErrorMessage(context.getString(R.string.elevator_in_car_destination_write_credential_error));
            } else if(errorCode == KSElevatorReaderErrorCode.BLE_ELEVATOR_DESTINATION_NOT_FOUND_ERROR) {
                bleReaderErrorModel.setErrorMessage(context.getString(R.string.elevator_destination_not_found_error));
            } else if(errorCode == KSElevatorReaderErrorCode.BLE_ELEVATOR_HAS_NOT_TOUCH_LESS_SUBSCRIPTION_ERROR) {
                bleReaderErrorModel.setErrorMessage(context.getString(R.string.elevator_has_not_touch_less_subscription_error));
            } else bleReaderErrorModel.setErrorMessage("");
        }
        KSBLEManager.getInstance().notifyElevatorError(bleReaderErrorModel);
    }

    /**
     * Always returns an object; when the device or its network data is null, the fields keep their
     * defaults. Devices of the "ALLEGION" type are always shown as APP_TAP, while other types use
     * the mode stored on the reader.
     */
    public synchronized KSBLEElevatorReader getElevatorReaderData( final KSBLEDevice readerInfo, final boolean openDoor ) {
        KSBLEElevatorReader elevatorReader = new KSBLEElevatorReader();

        if ( readerInfo != null ) {

            KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();

            if ( readerNetworkData != null ) {
                elevatorReader.setReaderId( readerInfo.getReaderId() );
                elevatorReader.setReaderRSSI( readerInfo.getRssi() );
                elevatorReader.setIsDoorOpened( openDoor );
                elevatorReader.setReaderZone( readerNetworkData.getReaderZone() );
                elevatorReader.setDescription( readerNetworkData.getDescription() );
                elevatorReader.setNCBLEIntentRequired(readerNetworkData.getNCBLEIntentRequired());
                elevatorReader.setDoorOpenTime(readerNetworkData.getDoorOpenTime());
                elevatorReader.setIdentifier( readerInfo.getHardwareAddress() );
                elevatorReader.setNfcEnabled(readerNetworkData.isNFCReader());
                elevatorReader.setBleDisabled(readerNetworkData.isBleDisabled());

                if ( readerInfo.getDeviceType().equals( "ALLEGION" ) ) {
                    elevatorReader.setReaderModeOfOperation( KSReaderModeOfOperation.APP_TAP );
                    elevatorReader.setReaderModeOfOperationString( KSBLEUtil.getReaderModeOfOperation( DallanexManager.getInstance().getAppContext(), KSReaderModeOfOperation.APP_TAP ) );
                    elevatorReader.setReaderType( readerNetworkData.getReaderLocation() );
                    elevatorReader.setReaderTypeString( readerNetworkData.getReaderLocationString() );
                } else {
                    elevatorReader.setReaderModeOfOperation( readerNetworkData.getReaderModeOfOperation() );
                    elevatorReader.setReaderModeOfOperationString( readerNetworkData.getModeOfOperationString() );
                    elevatorReader.setReaderType( readerNetworkData.getReaderLocation() );
                    elevatorReader.setReaderTypeString( readerNetworkData.getReaderLocationString() );
                }
                // Tapping is enabled for any mode-of-operation value other than 9. The value comes
                // from getModeOfOperation, not from the reader mode set above.
                elevatorReader.setIsReaderTappingEnabled( readerNetworkData.getModeOfOperation() != 9 );
                elevatorReader.setDeviceType(readerInfo.getDeviceType());
            }

            // Smart-elevator fields are added only for smart elevator readers.
            if ( readerNetworkData != null && readerNetworkData.isSmartElevatorReader() ) {
                elevatorReader.setIsSmartElevatorReader( readerNetworkData.isSmartElevatorReader() );
                elevatorReader.setIsInCarReader( readerNetworkData.isTypeCIElevatorInCarReader() );
                elevatorReader.setIsDDHallwayReader( readerNetworkData.isDDHallwayReader() );
                elevatorReader.setIsTypeCIHallwayReader( readerNetworkData.isTypeCIHallwayReader() );

                // The floor list and destination are set only when touchless support is enabled
                // and a building is attached. A floor the user has already selected wins.
                // Otherwise in-car readers use their in-car destination and other readers use the
                // building's default floor.
                if (readerNetworkData.isTouchlessElevatorSupportedForBuilding() && readerNetworkData.getElevatorBuilding() != null) {
                    elevatorReader.setElevatorFloorList(readerNetworkData.getElevatorBuilding().getElevatorFloorList());
                    KSElevatorFloor selectedDestinationFloor = KSBLEElevatorUtil.getSelectedDestinationFloor(readerNetworkData);
                    if(selectedDestinationFloor == null) {
                        if(readerNetworkData.isTypeCIElevatorInCarReader()) {
                            elevatorReader.setDestinationFloor(KSBLEElevatorUtil.getDestinationFloorForInCarReader(readerNetworkData));
                        } else {
                            elevatorReader.setDestinationFloor(KSBLEElevatorUtil.getDefaultFloorNumber(readerNetworkData, readerNetworkData.getElevatorBuilding()));
                        }
                    } else elevatorReader.setDestinationFloor(selectedDestinationFloor);
                }
            }
        }
        return elevatorReader;
    }

}
