/*
 * Runs one reader configuration session over Bluetooth LE, with all connection work done on a
 * single background handler thread. A configureReader call fills the shared
 * KSAllegionTouringDataModel, stores the caller's callback, posts a GATT connection and arms a
 * disconnect timer. The public onReaderConfigure methods, retryForConnection and the two
 * onDeviceDisconnected methods move the session forward. The error fields recorded along the way
 * decide whether the stored callback hears success or an error once the link drops.
 * clearInstanceStates ends the session by quitting the looper and resetting every field, so the
 * next configureReader starts a fresh thread and timer.
 */
package com.dallanex.kastlesdk.allegion.touring;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.allegion.servercommand.KSAllegionNoTourGattCallback;
import com.dallanex.kastlesdk.allegion.touring.constants.KSAllegionTouringConstants;
import com.dallanex.kastlesdk.ble.KSAllegionReaderConfigureCallback;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionSecurityTokenData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KSAllegionTouringManager {
    private static final String TAG = KSAllegionTouringManager.class.getSimpleName();
    /**
     * volatile is what makes the double-checked locking in getInstance work: other threads see
     * either null or a fully built instance.
     */
    private static volatile KSAllegionTouringManager sInstance;
    /**
     * Non-null only between initializeIfRequire and clearInstanceStates. While it is null, every
     * post is silently dropped.
     */
    private Handler mBackgroundHandler;
    private boolean mIsBackgroundHandlerInitialized;
    private KSAllegionReaderConfigureCallback mReaderConfigureCallback;
    /**
     * -1 means no error. The three error fields are written by onReaderConfigureError or
     * onReaderConfigureSuccess and read once by the no-argument onDeviceDisconnected.
     */
    private int mErrorCode = -1;
    private String mErrorMessage;
    private boolean mIsErrorOccurred;
    private TimerTask mDisconnectTimerTask;
    /**
     * The Timer is created lazily and reused across reschedules, while each schedule gets a new
     * TimerTask.
     */
    private Timer mDisconnectTimer;

    private KSAllegionTouringManager() {
    }

    /**
     * Returns early while a live handler exists. Otherwise it starts a new HandlerThread, because
     * clearInstanceStates quits the previous looper and a quit looper cannot be restarted.
     */
    private synchronized void initializeIfRequire() {
        if (mIsBackgroundHandlerInitialized && mBackgroundHandler != null) {
            return;
        }
        HandlerThread backgroundHandlerThread = new HandlerThread("Background Tour Processor");
        if (backgroundHandlerThread.isAlive()) {
            return;
        }
        backgroundHandlerThread.start();
        mBackgroundHandler = new Handler(backgroundHandlerThread.getLooper());
        mIsBackgroundHandlerInitialized = true;
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static KSAllegionTouringManager getInstance() {
        if (sInstance == null) {
            synchronized (KSAllegionTouringManager.class) {
                if (sInstance == null) {
                    sInstance = new KSAllegionTouringManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Quitting the looper drops any runnables still queued, including pending retries and delayed
     * disconnects. Timer.cancel ends the timer thread, so the field is nulled and
     * scheduleDisconnectTimerTask creates a new Timer next time.
     */
    public synchronized void clearInstanceStates() {
        if (mBackgroundHandler != null) {
            if (mBackgroundHandler.getLooper() != null) {
                mBackgroundHandler.getLooper().quit();
            }
        }
        mBackgroundHandler = null;
        mIsBackgroundHandlerInitialized = false;
        mReaderConfigureCallback = null;
        mErrorCode = -1;
        mErrorMessage = null;
        mIsErrorOccurred = false;
        if (mDisconnectTimerTask != null) {
            mDisconnectTimerTask.cancel();
        }
        mDisconnectTimerTask = null;
        if (mDisconnectTimer != null) {
            mDisconnectTimer.cancel();
        }
        mDisconnectTimer = null;
    }

    /**
     * Order matters here. The handler must exist before posting, or connectDevice is dropped, and
     * the data model must be filled first because connectDevice reads the hardware address from
     * it.
     */
    public synchronized void configureReader(KSBLEAllegionDevice bleDevice,
                                             KSAllegionCredentialData credentialNetworkData,
                                             KSAllegionReaderConfigureCallback readerConfigureCallback) {
        initializeIfRequire();
        setupConfigureData(bleDevice, credentialNetworkData);
        mReaderConfigureCallback = readerConfigureCallback;
        postRunnableOnBackgroundHandler(this::connectDevice);
        scheduleDisconnectTimerTask();
    }

    /**
     * Same sequence as the credential overload, but it fills the data model from offline lock
     * network data.
     */
    public synchronized void configureReader(KSBLEAllegionDevice bleDevice,
                                             KSOfflineLockNetworkData offlineLockNetworkData,
                                             KSAllegionReaderConfigureCallback readerConfigureCallback) {
        initializeIfRequire();
        setupConfigureData(bleDevice, offlineLockNetworkData);
        mReaderConfigureCallback = readerConfigureCallback;
        postRunnableOnBackgroundHandler(this::connectDevice);
        scheduleDisconnectTimerTask();
    }

    /**
     * Runs on the background thread. The GATT callback class depends on the Allegion 2 preference.
     * If the context or device is null, no connection is made and only the disconnect timer
     * remains armed.
     */
    private void connectDevice() {
        BluetoothDevice bluetoothDevice = KSBLEUtil.fetchBluetoothDeviceInstance(KSAllegionTouringDataModel.getInstance()
                .getBLEDevice().getHardwareAddress());
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null && bluetoothDevice != null) {
            KSBLEServiceEngine.getInstance().setConnectionInProgress(true);
            if (KSAppPreference.isAllegion2LocksSupported()) {
                bluetoothDevice.connectGatt(context, false, new KSAllegionTouringGattCallback(), BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothDevice.connectGatt(context, false, new KSAllegionNoTourGattCallback(), BluetoothDevice.TRANSPORT_LE);
            }
        }
    }

    private void retryConnectDevice(KSAllegionNoTourGattCallback allegionNoTourGattCallback) {
        BluetoothDevice bluetoothDevice = KSBLEUtil.fetchBluetoothDeviceInstance(KSAllegionTouringDataModel.getInstance()
                .getBLEDevice().getHardwareAddress());
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null && bluetoothDevice != null) {
            KSBLEServiceEngine.getInstance().setConnectionInProgress(true);
            bluetoothDevice.connectGatt(context, false, allegionNoTourGattCallback, BluetoothDevice.TRANSPORT_LE);
        }
    }

    /**
     * Waits 800 ms, then reconnects with the same callback object so its state carries over. It
     * also restarts the disconnect timer so the retry gets a full timeout window.
     */
    public void retryForConnection(KSAllegionNoTourGattCallback allegionNoTourGattCallback) {
        postRunnableOnBackgroundHandler(() -> {
            retryConnectDevice(allegionNoTourGattCallback);
            reScheduleDisconnectTimerTask();
        }, 800);
    }

    /**
     * Same as the no-tour overload, but it keeps a touring callback across the reconnect.
     */
    private void retryConnectDevice(KSAllegionTouringGattCallback allegionTouringGattCallback) {
        BluetoothDevice bluetoothDevice = KSBLEUtil.fetchBluetoothDeviceInstance(KSAllegionTouringDataModel.getInstance()
                .getBLEDevice().getHardwareAddress());
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null && bluetoothDevice != null) {
            KSBLEServiceEngine.getInstance().setConnectionInProgress(true);
            bluetoothDevice.connectGatt(context, false, allegionTouringGattCallback, BluetoothDevice.TRANSPORT_LE);
        }
    }

    public void retryForConnection(KSAllegionTouringGattCallback allegionTouringGattCallback) {
        postRunnableOnBackgroundHandler(() -> {
            retryConnectDevice(allegionTouringGattCallback);
            reScheduleDisconnectTimerTask();
        }, 800);
    }

    /**
     * Works asynchronously: the disconnect is posted 20 ms later, and the 200 ms sleep gives the
     * stack time to process the disconnect before close releases the GATT client. If the handler
     * is already cleared, nothing happens.
     */
    private void disconnectDevice() {
        BluetoothGatt bluetoothGatt = KSAllegionTouringDataModel.getInstance().getBluetoothGatt();
        if (bluetoothGatt != null) {
            getInstance().postRunnableOnBackgroundHandler(() -> {
                bluetoothGatt.disconnect();
                try {
                    Thread.sleep(200);
                } catch (Exception exception) {
                    DallanexLogger.e(TAG, null, exception);
                }
                bluetoothGatt.close();
            }, 20);
        }
    }

    /**
     * Server-command ending: it disconnects and closes on the caller's thread, then reports. An
     * errorCode of -1 means success. Precondition: configureReader has run and the session is not
     * cleared yet, or mReaderConfigureCallback is null.
     */
    public void onDeviceDisconnected(boolean sequenceReset, int errorCode, String errorMessage) {
        DallanexLogger.i(TAG, " : onDeviceDisconnected : Server Command");
        BluetoothGatt bluetoothGatt = KSAllegionTouringDataModel.getInstance().getBluetoothGatt();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        if (errorCode != -1) {
            mReaderConfigureCallback.onServerCommandError(errorCode, errorMessage);
            DallanexLogger.i(TAG + " : onDeviceDisconnected :", "Error Occurred in Server Command - " + errorMessage);
        } else {
            mReaderConfigureCallback.onServerCommandSuccess(sequenceReset);
            DallanexLogger.i(TAG + " : onDeviceDisconnected :", "Server Command Success");
        }
        clearInstanceStates();
    }

    /**
     * Posts only while a session is active. Otherwise the runnable is discarded without notice.
     */
    public synchronized void postRunnableOnBackgroundHandler(Runnable runnable) {
        if (mBackgroundHandler != null && mIsBackgroundHandlerInitialized) {
            mBackgroundHandler.post(runnable);
        }
    }

    public synchronized void postRunnableOnBackgroundHandler(Runnable runnable, long delay) {
        if (mBackgroundHandler != null && mIsBackgroundHandlerInitialized) {
            mBackgroundHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Resets the shared model before filling it, so no field from an earlier session leaks in. The
     * token list is sorted in place, which also reorders the caller's list. An empty list passes
     * through, and a null list would throw.
     */
    public static void setupConfigureData(KSBLEAllegionDevice bleDevice,
                                          KSAllegionCredentialData credentialNetworkData) {
        KSAllegionTouringDataModel allegionTouringDataModel = KSAllegionTouringDataModel.getInstance();
        allegionTouringDataModel.reset();
        allegionTouringDataModel.setBLEDevice(bleDevice);
        allegionTouringDataModel.setReaderData(bleDevice.getAuthorizeReader());
        allegionTouringDataModel.setSecurityToken(credentialNetworkData.getAllegionSecurityToken());
        allegionTouringDataModel.setTempKey(credentialNetworkData.getTempKey());
        allegionTouringDataModel.setDuid(KSAllegionTouringUtil.getVirtualCardId());
        allegionTouringDataModel.setReaderName(bleDevice.getReaderNumber());
        allegionTouringDataModel.setAllegionCredentialsData(credentialNetworkData);
        allegionTouringDataModel.setAllegionTouringDataList(credentialNetworkData.getTouringCommand());
        /**
         * Sort Security Tokens by their natural order
         */
        List<KSAllegionSecurityTokenData> allegionSecurityTokenDataList = credentialNetworkData.getSecurityTokenDataList();
        // Uses the tokens' own compareTo ordering.
        Collections.sort(allegionSecurityTokenDataList);
        allegionTouringDataModel.setAllegionSecurityTokenDataList(allegionSecurityTokenDataList);
        allegionTouringDataModel.setGracePeriod(KSAppPreference.getAllegionTourGraceTimePeriod());
        // Called last, once every input it may depend on is set.
        allegionTouringDataModel.processData();
    }

    /**
     * Offline variant: the DUID comes from the network data instead of the virtual card id. There
     * are no touring commands, token list or grace period, and no processData call.
     */
    public static void setupConfigureData(KSBLEAllegionDevice bleDevice,
                                          KSOfflineLockNetworkData offlineLockNetworkData) {
        KSAllegionTouringDataModel tourInstance = KSAllegionTouringDataModel.getInstance();
        tourInstance.reset();

        tourInstance.setBLEDevice(bleDevice);
        tourInstance.setReaderData(bleDevice.getAuthorizeReader());
        tourInstance.setSecurityToken(offlineLockNetworkData.getAllegionSecurityToken());
        tourInstance.setTempKey(offlineLockNetworkData.getTempKey());
        tourInstance.setDuid(offlineLockNetworkData.getDuid());
        tourInstance.setReaderName(bleDevice.getReaderNumber());
        tourInstance.setUnlockServerCommand(offlineLockNetworkData.getUnlockServerCommand());
        tourInstance.setResetServerCommand(offlineLockNetworkData.getResetServerCommand());
        tourInstance.setUnlockServerCommandSeq0(offlineLockNetworkData.getUnlockServerCommandSeq0());
    }

    /**
     * Disconnects the device after 30 seconds in case the flow does not finish on its own.
     */
    private void scheduleDisconnectTimerTask() {
        // A new TimerTask is needed on each schedule, because Timer.schedule throws
        // IllegalStateException for a task that was already scheduled or cancelled.
        mDisconnectTimerTask = new TimerTask() {
            @Override
            public void run() {
                disconnectDevice();
            }
        };
        if (mDisconnectTimer == null) {
            mDisconnectTimer = new Timer();
        }
        // When it fires, it runs on the Timer thread and only requests a disconnect, which
        // disconnectDevice then posts to the background handler.
        mDisconnectTimer.schedule(mDisconnectTimerTask, KSAllegionTouringConstants.TOUR_DISCONNECT_TIMER_TASK_SCHEDULE_TIME);
    }

    /**
     * Cancels the pending task first so that only one timeout stays armed after a retry.
     */
    private void reScheduleDisconnectTimerTask() {
        if (mDisconnectTimerTask != null) {
            mDisconnectTimerTask.cancel();
            mDisconnectTimerTask = null;
        }
        scheduleDisconnectTimerTask();
    }

    public void onReaderConfigureError(int errorCode, String errorMessage) {
        // error code 1 is a connection error, retried up to the counter limit
        if (errorCode == 1) {
            // Read before posting, so the logged value is the count before this retry increments
            // it.
            int retryConnectionCounter = KSAllegionTouringDataModel.getInstance().getRetryConnectionCounter();
            // Uses <=, so the limit itself still retries. Example: with a limit of 3 and a counter
            // starting at 0, attempts run at counts 0, 1, 2 and 3, four in all, and the fifth
            // error gives up.
            if (retryConnectionCounter <= KSAllegionTouringConstants.TOUR_CONNECTION_RETRY_COUNTER) {
                postRunnableOnBackgroundHandler(() -> {
                    DallanexLogger.i(TAG, "Connection Error - Will Retry to Connect & Retry Counter is - " + retryConnectionCounter);
                    KSAllegionTouringDataModel.getInstance().setRetryConnectionCounter(KSAllegionTouringDataModel.getInstance()
                            .getRetryConnectionCounter() + 1);
                    connectDevice();
                }, KSAllegionTouringConstants.TOUR_CONNECTION_RETRY_TIME_INTERVAL);
            } else {
                // The error is recorded after the disconnect request. This still works because
                // disconnectDevice only posts work, and the result is reported later by
                // onDeviceDisconnected.
                disconnectDevice();
                mErrorCode = errorCode;
                mErrorMessage = errorMessage;
                mIsErrorOccurred = true;
            }
        } else {
            // Any code other than 1 fails at once without retry.
            disconnectDevice();
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
            mIsErrorOccurred = true;
        }
    }

    /**
     * Clears an earlier recorded error, so the next disconnect reports success.
     */
    public void onReaderConfigureSuccess() {
        mErrorCode = -1;
        mErrorMessage = null;
        mIsErrorOccurred = false;
    }

    /**
     * Reports exactly once per session from the recorded flags, then clears everything. It
     * requires a non-null callback, so it must not run after clearInstanceStates.
     */
    public void onDeviceDisconnected() {
        DallanexLogger.i(TAG, "onDeviceDisconnected");
        if (mIsErrorOccurred) {
            mReaderConfigureCallback.onError(mErrorCode, mErrorMessage);
            DallanexLogger.i(TAG, "Error Occurred - " + mErrorMessage);
        } else {
            mReaderConfigureCallback.onSuccess();
            DallanexLogger.i(TAG, "Success");
        }
        clearInstanceStates();
    }

    /**
     * Only logs; the caller's callback is not told about progress.
     */
    public void onReaderConfigureProgressUpdate(float progress, String message) {
        DallanexLogger.i(TAG, "Progress - " + progress + " Message : " + message);
    }
}
