/*
 * Acts as the host app's single entry point to the SDK. It is a lazily created singleton,
 * initialised with the Application and a BLE failure listener, that hands out interactor objects
 * for readers, elevators, NFC, Dormakaba locks, push notifications, logging and server calls. init
 * must run first, since it stores the context that getAppContext, notifyBLEFailure and the loggers
 * depend on. BLE work is forwarded to the KSBLEManager singleton, and failures raised elsewhere
 * flow back through notifyBLEFailure onto the main thread. The logging and Allegion setup
 * interactors are cached in fields; the other fetch methods build a new object on every call.
 */
package com.dallanex.kastlesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dallanex.kastlesdk.allegion.KSAllegionCMSSetupInteractor;
import com.dallanex.kastlesdk.allegion.KSAllegionCMSetupImplementor;
import com.dallanex.kastlesdk.ble.KSBLECallback;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSReaderInteractorImplementor;
import com.dallanex.kastlesdk.ble.elevator.KSElevatorInteractorImplementor;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.config.KSConfiguration;
import com.dallanex.kastlesdk.config.KSConfigurationManager;
import com.dallanex.kastlesdk.dormakaba.callbacks.NeonFileStatus;
import com.dallanex.kastlesdk.dormakaba.intractor.DormakabaInteractor;
import com.dallanex.kastlesdk.dormakaba.intractor.DormakabaInteractorImp;
import com.dallanex.kastlesdk.lifecycle.AppLifecycleObserver;
import com.dallanex.kastlesdk.logger.logutility.DallanexLoggerBuilder;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.nfc.KSNFCStatusInteractor;
import com.dallanex.kastlesdk.nfc.KSNFCStatusInteractorImp;
import com.dallanex.kastlesdk.permission.KSPermissionsStatusCallback;
import com.dallanex.kastlesdk.pushnotification.KSPushNotificationImplementor;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.services.api.common.KSServiceManagerImplementor;
import com.dallanex.kastlesdk.services.api.common.KSServiceManagerInternalInteractor;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSDigitalSignatureDetails;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceImplementor;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

public class DallanexManager {

    /**
     * Volatile, so a thread that reads the field outside the lock in getInstance sees a fully
     * constructed manager; the double-checked locking relies on this.
     */
    private static volatile DallanexManager SInstance = null;
    public final static int PERMISSION_REQUEST_CODE = 1001;
    private static final String TAG = "DallanexManager";
    private Context mAppContext;
    private Application mApplication;

    private KSLoggingImplementor mLoggingImplementor;
    private KSAllegionCMSetupImplementor mAllegionCMSetupImplementor;
    /**
     * Held weakly so the SDK does not keep the app's listener alive; once the listener has been
     * collected, failures are only logged.
     */
    private WeakReference<KSBLEFailureCallback> mBLEFailureCallback;
    /**
     * Stays null until setKPKNonceAndDigitalSignature is called and lives only in memory; both of
     * its accessors are synchronized on this manager.
     */
    private KSDigitalSignatureDetails mKPKNonceAndDigitalSignature;

    private DallanexManager() {
    }

    public static DallanexManager getInstance() {
        if (SInstance == null) {
            // Locks on KSBLEManager.class rather than on this class; the second null check stops
            // two threads that both saw null from each creating a manager.
            synchronized (KSBLEManager.class) {
                if (SInstance == null) {
                    SInstance = new DallanexManager();
                    // Runs only when the instance is first created, so later getInstance calls
                    // leave the stored launch time unchanged.
                    KSAppPreference.saveAppLaunchTime(System.currentTimeMillis());
                }
            }
        }
        return SInstance;
    }

    /**
     * The fields are assigned before the helpers run because initializeLogger checks them, and a
     * null application throws on getBaseContext. Each call registers another lifecycle observer
     * and replaces the failure listener.
     */
    public void init(Application application, KSBLEFailureCallback callback) {
        mApplication = application;
        mAppContext = application.getBaseContext();
        mBLEFailureCallback = new WeakReference<>(callback);
        initializeProcessObserver();
        initializeLogger();
        initialiseApiDataModel();
    }

    @Deprecated
    public synchronized void initBLE(Activity activity) {
        KSBLEManager.getInstance().initialize(activity);
    }

    /**
     * The activity argument is not used; this overload behaves the same as
     * initBLE(KSInitBLECallback).
     */
    @Deprecated
    public synchronized void initBLE(@Nullable Activity activity, KSInitBLECallback bleInitCallback) {
        KSBLEManager.getInstance().initialize(bleInitCallback);
    }

    public synchronized void initBLE(KSInitBLECallback bleInitCallback) {
        KSBLEManager.getInstance().initialize(bleInitCallback);
    }

    public synchronized void setConfiguration(KSConfiguration sdkSettings) {
        KSConfigurationManager.configure(sdkSettings);
    }

    private void initializeProcessObserver() {
        // androidx lifecycle observers must be added on the main thread, so the registration is
        // posted there. It therefore takes effect only after init has returned.
        new Handler(Looper.getMainLooper()).post(()-> ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(new AppLifecycleObserver()));
    }

    /**
     * Each logger starts only when its input is present, and the second one also turns on crash
     * log capture.
     */
    private void initializeLogger() {
        if (mAppContext != null) {
            KSLogger.initialize(mAppContext);
        }
        if (mApplication != null) {
            new DallanexLoggerBuilder().setApplication(mApplication).setCrashLogsEnabled(true).build();
        }
    }

    @Deprecated
    public void onRequestPermissionsResult() {
        KSBLEManager.getInstance().updateOnRequestPermissionsResult();
    }

    private void initialiseApiDataModel() {
        Utils.initialiseAPIDataModel();
    }


    /**
     * Forwards the permission outcome to KSBLEManager and passes the app's status callback through
     * with it.
     */
    public void onRequestPermissionsResult(KSPermissionsStatusCallback permissionsStatusCallback) {
        KSBLEManager.getInstance().updateOnRequestPermissionsResult(permissionsStatusCallback);
    }

    public KSPushNotificationInteractor fetchPushNotificationInteractor() {
        return new KSPushNotificationImplementor();
    }

    public KSReaderInteractor fetchReaderInteractor() {
        return new KSReaderInteractorImplementor();
    }

    public DormakabaInteractor fetchDormaInteractor() {
        return new DormakabaInteractorImp();
    }


    public KSNFCStatusInteractor fetchNFCInteractor() {
        return new KSNFCStatusInteractorImp();
    }

    public KSElevatorReaderInteractor fetchElevatorInteractor() {
        return new KSElevatorInteractorImplementor();
    }

    /**
     * This method and fetchInternalServiceManagerInteractor both return a fresh
     * KSServiceManagerImplementor, exposed through the public or the internal interface.
     */
    public KSServiceManagerInteractor fetchServiceManagerInteractor() {
        return new KSServiceManagerImplementor();
    }

    public KSServiceManagerInternalInteractor fetchInternalServiceManagerInteractor() {
        return new KSServiceManagerImplementor();
    }


    public Context getAppContext() {
        return mAppContext;
    }

    public Application getApplication() {
        return mApplication;
    }

    @Deprecated
    public void registerReaderCallback(KSBLECallback PULSBLECallback) {
        KSBLEManager.getInstance().registerReaderCallback(PULSBLECallback);
    }

    @Deprecated
    public void unregisterReaderCallback() {
        KSBLEManager.getInstance().unregisterReaderCallback();
    }

    @Deprecated
    public KSUserPreferenceInteractor fetchUserPreferenceInteractor() {
        return new KSUserPreferenceImplementor();
    }


    @Deprecated
    public void openDoorForIntentType(KSBLEReaderModel readerModel) {
        KSBLEManager.getInstance().connectToDevice(readerModel);
    }

    /**
     * Stops the service first, then persists a force-stop flag in KSAppPreference.
     */
    public void forceStopBLEService() {
        KSBLEManager.getInstance().stopBLEService();
        KSAppPreference.saveBLEServiceForceStopFlag(true);
    }

    @Deprecated
    public void refreshReaderData() {
        DallanexLogger.i(TAG, "Refresh Reader Data from App Interface");
        Context appContext = getAppContext();
        // Before init has run there is no context, so the refresh is skipped and only a log line
        // is written.
        if (appContext != null) {
            refreshReaderData(appContext);
        } else {
            DallanexLogger.i(TAG, "Null instance of Context. Skip syncing readers data");
        }
    }

    /**
     * The context argument only gates the call. The work itself is enqueued with the singleton's
     * stored app context, using an intent whose action is FETCH_READERS_DATA.
     */
    private void refreshReaderData(Context context) {
        if (context != null) {
            Intent workIntent = new Intent("FETCH_READERS_DATA");
            KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), workIntent);
        }
    }

    /**
     * Created on first use and then reused until resetLoggingImplementor clears the field; the
     * next call after that builds a new one.
     */
    public KSLoggingInteractor fetchLoggingInteractor() {
        if (mLoggingImplementor == null) {
            mLoggingImplementor = new KSLoggingImplementor();
        }
        return mLoggingImplementor;
    }

    public KSAllegionCMSSetupInteractor fetchAllegionCMSSetupInteractor() {
        if (mAllegionCMSetupImplementor == null) {
            mAllegionCMSetupImplementor = new KSAllegionCMSetupImplementor();
        }
        return mAllegionCMSetupImplementor;
    }


    void resetLoggingImplementor() {
        mLoggingImplementor = null;
    }

    KSLoggingImplementor getLoggingImplementor() {
        return mLoggingImplementor;
    }

    /**
     * Does nothing before init, since the context and the listener reference are still null.
     * Otherwise it posts to the main looper, so the app's onBLEProcessFailed runs on the UI thread
     * whatever thread reported the error. The weak reference is resolved only when the post runs,
     * so a listener collected in the meantime gets just a log entry.
     */
    public synchronized void notifyBLEFailure(KSBLEReaderErrorModel bleReaderError) {
        if (mAppContext != null && mBLEFailureCallback != null) {

            new Handler(mAppContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mBLEFailureCallback != null) {
                        KSBLEFailureCallback callback = mBLEFailureCallback.get();
                        if (callback != null) {
                            DallanexLogger.i(TAG, "Notified app to restart process.");
                            callback.onBLEProcessFailed(bleReaderError);
                        } else {
                            DallanexLogger.i(TAG, "Unable to notified app about error as no subscriber");
                        }
                    } else {
                        DallanexLogger.i(TAG, "Unable to notified app about error as no subscriber ");
                    }
                }
            });
        }
    }

    public synchronized boolean isOverlayReaderAvailable() {
        return KSAppPreference.IsOverlayReaderExists();
    }

    public synchronized KSDigitalSignatureDetails getKPKNonceAndDigitalSignature() {
        return mKPKNonceAndDigitalSignature;
    }

    public synchronized void setKPKNonceAndDigitalSignature(KSDigitalSignatureDetails kpkNonceAndDigitalSignature) {
        this.mKPKNonceAndDigitalSignature = kpkNonceAndDigitalSignature;
    }

    /**
     * Any exception from KSBLEServiceHelper.isAccessProfileAssigned is passed straight to the
     * caller.
     */
    public synchronized boolean isAccessProfileAssigned() throws Exception {
        return KSBLEServiceHelper.isAccessProfileAssigned();
    }

    public synchronized void neonFileStatus(NeonFileStatus mNeonFileStatus) {
        KSBLEManager.getInstance().neonFileStatus(mNeonFileStatus);
    }
}
