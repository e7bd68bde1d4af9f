/*
 * Connects lifecycle events to the SDK's BLE and NFC managers and to the BLE service data model.
 * Create and destroy bracket the BLE receivers. Start and stop bracket the NFC status callback and
 * the screen on/off signal sent to the BLE manager. Resume and pause toggle the data model's
 * foreground flag. Stop also flushes buffered logs to file on a background thread.
 */
package com.dallanex.kastlesdk.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.nfcsdk.KSNfcManager;
import com.dallanex.nfcsdk.callbacks.KSNfcServiceStatusCallback;
import com.dallanex.nfcsdk.models.KSNfcStatus;

/**
 * This class keeps track of the application's lifecycle events
 */
public class AppLifecycleObserver implements LifecycleObserver {

    private static final String TAG = "AppLifecycleObserver";

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAppProcessCreate() {
        // app process is created.
        // register receivers here
        DallanexLogger.i(TAG, "App Process Created");
        // Undone by unregisterReceiver in onAppProcessDestroy, so the receivers stay registered
        // from create until destroy.
        KSBLEManager.getInstance().registerReceivers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // app moved to foreground
        DallanexLogger.i(TAG, "Application moves into foreground");
        KSBLEManager.getInstance().onAppScreenOnOff(true);
        // The callback is registered only while started and is removed in onMoveToBackground, so
        // NFC reports reach the BLE manager only in that window; the field is initialized at
        // construction, so it is already set when the first event arrives.
        KSNfcManager.INSTANCE.registerNFCCallback(nfcCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        // app moved to background
        DallanexLogger.i(TAG, "Application moves into background");
        // KSLogger only writes on its own once its buffer passes 4096 characters, so without this
        // flush smaller amounts of buffered entries would stay in memory.
        KSLogger.saveLogsAsync();
        KSBLEManager.getInstance().onAppScreenOnOff(false);
        KSNfcManager.INSTANCE.unregisterNFCCallback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppProcessDestroy() {
        // app is destroyed
        DallanexLogger.i(TAG, "App Process Destroyed");
        KSBLEManager.getInstance().unregisterReceiver();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        DallanexLogger.i(TAG, "Application moves into background from onResume");
        // Unlike onMoveToForeground, this only updates the data model's flag and leaves the
        // receivers and the NFC callback alone.
        KSBLEServiceDataModel.getInstance().setAppForeground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        DallanexLogger.i(TAG, "Application moves into background from onPause");
        KSBLEServiceDataModel.getInstance().setAppForeground(false);
    }

    /**
     * UnlockStatus sends its boolean with no error, CommandProgress is only logged, Error becomes
     * a KSError with the same code and message and is sent with status false, and any other
     * subtype is ignored.
     */
    private KSNfcServiceStatusCallback nfcCallback = new KSNfcServiceStatusCallback() {
        @Override
        public void onResponse(KSNfcStatus nfcStatus) {
            if (nfcStatus instanceof KSNfcStatus.UnlockStatus) {
                KSNfcStatus.UnlockStatus unlockStatus = (KSNfcStatus.UnlockStatus) nfcStatus;
                boolean status = unlockStatus.getStatus();
                DallanexLogger.i(getClass().getName() + "startNFCService", "Unlock Status : " + status);

                KSBLEManager.getInstance().sendNFCUpdate(status, null);
            } else if (nfcStatus instanceof KSNfcStatus.CommandProgress) {
                KSNfcStatus.CommandProgress progress = (KSNfcStatus.CommandProgress) nfcStatus;
                DallanexLogger.i(getClass().getName() + "startNFCService", "CommandProgress : " + progress.getMessage());
            } else if (nfcStatus instanceof KSNfcStatus.Error) {
                KSNfcStatus.Error errorData = (KSNfcStatus.Error) nfcStatus;

                int errorCode = errorData.getErrorCode();
                String errorMessage = errorData.getErrorMessage();
                DallanexLogger.i(getClass().getName() + "startNFCService", "Error code & message: " + errorCode + " - " + errorMessage);

                KSError error = new KSError();
                error.setCode(errorCode);
                error.setDescription(errorMessage);
                KSBLEManager.getInstance().sendNFCUpdate(false, error);
            }
        }
    };
}
