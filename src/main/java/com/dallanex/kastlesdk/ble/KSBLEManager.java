/*
 * Keeps one shared manager that decides when the BLE scanning service runs and passes scan
 * results, errors and elevator data to the app's callbacks. The initialize overloads check the
 * user, schedule pending tasks and check permissions, then call startBLEService. That method runs
 * a series of guards, then execute applies mode and screen rules, and startService launches
 * KSBLEService directly, as a foreground service, or through an immediate exact alarm. Receivers
 * for NFC, Bluetooth and location changes feed updateBluetoothState and
 * updateLocationProviderState, which restart or stop the service. Reader and elevator callbacks
 * are held as weak references, and most notify methods deliver only while isHomeScreenInFront
 * finds one of them still alive.
 */
package com.dallanex.kastlesdk.ble;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dallanex.dormakabaSDK.OfflineLockManager;
import com.dallanex.dormakabaSDK.api.model.KSOfflineInitializationConfig;
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaStateListener;
import com.dallanex.dormakabaSDK.interactors.KSOfflineInteractor;
import com.dallanex.dormakabaSDK.utility.OFSKeyFileState;
import com.dallanex.dormakabaSDK.utility.OFSRegistrationState;
import com.dallanex.dormakabaSDK.utility.OFSSyncState;
import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSInitBLEErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.KSInitBLECallback;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.alarm.KSImmediateServiceAlarmReceiver;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReader;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.process.KSHeartBeatPresenter;
import com.dallanex.kastlesdk.ble.receiver.KSBluetoothReceiver;
import com.dallanex.kastlesdk.ble.receiver.KSLocationReceiver;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.config.KSConfigurationPreference;
import com.dallanex.kastlesdk.dormakaba.DormakabaUtil;
import com.dallanex.kastlesdk.dormakaba.KSBLEDormakabaScanner;
import com.dallanex.kastlesdk.dormakaba.KSDormakabaDevice;
import com.dallanex.kastlesdk.dormakaba.callbacks.KSOfflineStateCallback;
import com.dallanex.kastlesdk.dormakaba.callbacks.NeonFileStatus;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.nfc.KSNFCStatusCallback;
import com.dallanex.kastlesdk.nfc.KSNFCUtils;
import com.dallanex.kastlesdk.nfc.KSNfcToggleReceiver;
import com.dallanex.kastlesdk.permission.KSPermission;
import com.dallanex.kastlesdk.permission.KSPermissionsStatusCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCallElevator;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDDElevatorDescription;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSBLEBeacon;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;
import com.dallanex.nfcsdk.KSNfcManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Responsible to Manage BLE features of DallanexSDK
 */

public class KSBLEManager {

    /**
     * Volatile, so a thread that reads a non-null value in getInstance's unlocked first check sees
     * a fully built manager.
     */
    private static volatile KSBLEManager SInstance;
    private final static String TAG = "KSBLEManager";
    /**
     * Held strongly, unlike the reader and elevator callbacks, so the NFC callback stays reachable
     * until unregisterNFCStatusCallback clears it.
     */
    private KSNFCStatusCallback mNfcCallback;
    /**
     * Weak, so the manager does not keep the app's screen object alive. A null field (after
     * unregister) and a cleared referent (after garbage collection) both count as no callback.
     */
    private WeakReference<KSBLECallback> mBLECallback;
    private WeakReference<KSBLEElevatorCallback> mBLEElevatorCallback;
    private WeakReference<KSBLEDDElevatorDescriptionCallback> mDdElevatorDescriptionCallback;
    /**
     * Created by initializeOfflineSDK only after the offline lock SDK's init call returns without
     * throwing.
     */
    private KSBLEDormakabaScanner mDormakabaScanner;
    /**
     * Non-null only while registered against mReceiversContext; unregisterReceiver sets it back to
     * null after unregistering.
     */
    private KSBluetoothReceiver mBluetoothReceiver;
    private KSLocationReceiver mLocationReceiver;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a manager.
     */
    public static KSBLEManager getInstance() {
        if (SInstance == null)
            synchronized (KSBLEManager.class) {
                if (SInstance == null)
                    SInstance = new KSBLEManager();
            }

        return SInstance;
    }

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private KSBLEManager() {
    }

    /**
     * Initialize BLE Process
     * This function should be called before registering BLE callback.
     *
     * @param activity Activity context
     * @Deprecated Replace with {@link KSBLEManager#initialize(KSInitBLECallback)}
     */
    @Deprecated
    public synchronized void initialize(Activity activity) {
        // Stops at the first failed check and gives no result to the caller; a started service is
        // the only visible outcome.
        DallanexLogger.d(TAG, "initialize");
        if (!KSBLEUtil.isValidUser()) {
            DallanexLogger.i(TAG, "User not registered or Authorized. Init BLE Failed");
            return;
        }

        //Schedule Dallanex pending task if any
        if (!KSBLEUtil.isRegistrationInProgress()) {
            // Pending tasks are deferred while a registration is still running.
            KSBLEUtil.scheduleDallanexPendingTasks();
        }

        //Check for Permission Status
        if (!KSPermissionUtil.hasDallanexSDKPermissions(DallanexManager.getInstance().getAppContext())) {
            // The permission request only asks; the check that follows still sees the grants as
            // they are now, so when they are missing the start is left to
            // updateOnRequestPermissionsResult.
            requestPermissionForDallanexSDK(activity);
        }

        //BLE Specific Permission Check Before Starting BLE Scanning
        if (!KSPermissionUtil.hasBLEServicePermissions(DallanexManager.getInstance().getAppContext())) {
            return;
        }
        // Mode 1 is the start mode that execute lets through even when the app screen is off.
        startBLEService(1);
    }

    /**
     * Initialize BLE Process
     * This function should be called before registering BLE callback.
     *
     * @param initBLECallback BLE Initialization callback
     */
    public synchronized void initialize(KSInitBLECallback initBLECallback) {
        // The callback gets at most one result per call: a failure for an invalid user, a failure
        // for a non-BLE user, a permission failure, or onInitSuccess. A permission failure does
        // not end the call, so the service can still start when the BLE-specific permissions alone
        // are granted.
        DallanexLogger.d(TAG, "initialize");
        //User registered and authorized or not
        if (!KSBLEUtil.isValidUser()) {
            notifyForInitCallback(initBLECallback, KSInitBLEErrorCode.UNAUTHORIZED_USER_ERROR,
                    R.string.error_message_init_ble_user_unauthorized);
            DallanexLogger.i(TAG, "User not registered or Authorized. Init BLE Failed");
            return;
        }

        //Initialize NFC SDK
        DallanexLogger.i(TAG, "initialize NFC Sdk");
        // NFC is set up before the BLE-enabled check, so a user with BLE turned off still has NFC
        // initialized.
        KSNfcManager.INSTANCE.initializeNFC(DallanexManager.getInstance().getApplication());
        KSNFCUtils.saveDataInNFCModule();

        //Schedule Dallanex pending task if any
        if (!KSBLEUtil.isRegistrationInProgress()) {
            KSBLEUtil.scheduleDallanexPendingTasks();
        }
        //Check if BLE is enabled or not
        if (!KSAppPreference.getIsBLEEnabled()) {
            // Stops any service left running, so a user whose BLE flag was turned off stops
            // scanning as well as receiving the error.
            getInstance().stopBLEService();
            notifyForInitCallback(initBLECallback, KSInitBLEErrorCode.NON_BLE_USER_ERROR,
                    R.string.non_ble_user_error);
            return;
        }

        //Validate Required SDK specific Permissions
        boolean isAllRequiredSDKPermissionGranted = true;
        // An empty list means every permission the SDK checks is granted; otherwise the list
        // travels to the app in the failure callback.
        List<KSPermission> deniedPermissionList = KSPermissionUtil.getDeniedPermissionList(DallanexManager.getInstance().getAppContext());
        if (!deniedPermissionList.isEmpty()) {
            isAllRequiredSDKPermissionGranted = false;
            notifyForInitCallback(initBLECallback, KSInitBLEErrorCode.PERMISSION_ERROR,
                    R.string.error_message_app_settings_permission, deniedPermissionList);
        }

        //Notify if all Permission is granted
        if (isAllRequiredSDKPermissionGranted && initBLECallback != null) {
            initBLECallback.onInitSuccess();
        }

        //BLE Specific Permission Check Before Starting BLE Scanning
        if (!KSPermissionUtil.hasBLEServicePermissions(DallanexManager.getInstance().getAppContext())) {
            DallanexLogger.i(TAG, "BLE Specific Permission not granted.");
            return;
        }

        // The offline lock sync starts only after the BLE permissions are confirmed, and before
        // the service start.
        if (DormakabaUtil.INSTANCE.shouldPerformRfHardwareActive()) {
            DallanexLogger.i(TAG, "BLE Specific Permission granted so syncing Dormakaba on restart.");
            DallanexManager.getInstance().fetchDormaInteractor().startSync();
        }
        startBLEService(1);
    }


    /**
     * Skips property-manager users and users flagged with no offline-lock access. Otherwise it
     * builds the config from stored preferences and initializes the offline SDK. Any exception is
     * logged and swallowed, and if it comes before the scanner is created the old scanner field
     * stays as it was.
     */
    public void initializeOfflineSDK() {
        if (DormakabaUtil.INSTANCE.isPropertyManager()) {
            DallanexLogger.i(TAG, "Property Manager users should not have access to Dormakaba services and functionalities ");
            return;
        }
        if (KSAppPreference.getNoDormakabaAccessFlag()) {
            DallanexLogger.i(TAG, "No Dormkaba access profile is assigned so skipping initializing process");
            return;
        }
        try {
            // Every argument is read from stored preferences, so a call made before those values
            // are saved passes whatever the preferences hold at that moment.
            KSOfflineInitializationConfig initializationConfigParams = new KSOfflineInitializationConfig(KSAppPreference.getDormakabaHex(), KSAppPreference.getDormakabaToken(),
                    KSAppPreference.getPrimaryUserSecurityToken(), KSConfigurationPreference.getAppConfiguredEnterpriseType(),
                    KSAppPreference.getDormakabaKey(), KSAppPreference.getDormakabaAppId(), KSAppPreference.getDormakabaAppUserName(),
                    KSAppPreference.getDormakabaAppPassword());
            DallanexLogger.i(TAG, "initializeOfflineSDK: sdk having values: app id: " + initializationConfigParams.getAppId());
            OfflineLockManager.INSTANCE.init(DallanexManager.getInstance().getApplication(), initializationConfigParams);
            mDormakabaScanner = new KSBLEDormakabaScanner();
            // With a null app callback the listener still logs and reports file status. Because it
            // reads mDormaStateCallback only when an event arrives, a later
            // registerDormaStateCallback with a real callback makes these events reach the app.
            registerDormaStateCallback(null);
        } catch (Exception e) {
            DallanexLogger.i(TAG, "Error in Dormakaba intialization" + e.getMessage());
        }
    }

    /**
     * Must be call to update BLE service state after user take action on requested permissions
     */
    public void updateOnRequestPermissionsResult() {
        // Checks only the BLE-specific permissions, not the full SDK list, because those are the
        // ones the service start depends on.
        boolean hasBLEServicePermissions = KSPermissionUtil.hasBLEServicePermissions(DallanexManager.getInstance().getAppContext());
        DallanexLogger.i(TAG, "Permission Status of BLE Solution - Granted : " + hasBLEServicePermissions);

        //Start BLE Service after permission granted
        if (hasBLEServicePermissions) {
            // Registers again so the Bluetooth and location receivers, which registerReceivers
            // adds only once BLE permissions exist, are now in place before the service starts.
            registerReceivers();
            startBLEService(1);
        }
    }


    /**
     * Must be call to update BLE service state after user take action on requested permissions
     * Will provide permission details by callback
     */
    public void updateOnRequestPermissionsResult(KSPermissionsStatusCallback permissionsStatusCallback) {
        // Read before the app is notified, so the callback reports the grants as they stand once
        // the user has answered.
        List<KSPermission> deniedPermissionList = KSPermissionUtil.getDeniedPermissionList(DallanexManager.getInstance().getAppContext());

        //Notify Permission Status
        if (permissionsStatusCallback != null) {
            // When permissions are missing the callback gets false with the list; when none are
            // missing it gets true with a null list, so the app must handle null.
            if (deniedPermissionList.size() > 0) {
                permissionsStatusCallback.onPermissionStatusUpdate(false, deniedPermissionList);
            } else {
                permissionsStatusCallback.onPermissionStatusUpdate(true, null);
            }
        }

        // The plain overload runs after the notification, so the service start (if permitted)
        // follows the app being told.
        updateOnRequestPermissionsResult();
    }

    /**
     * Register NFC, Bluetooth and Location Provider State Receivers
     */
    public void registerReceivers() {
        // Registering again replaces the earlier receivers rather than adding to them, so repeated
        // calls leave one receiver of each kind.
        Context appContext = DallanexManager.getInstance().getAppContext();
        // Receivers that an earlier call registered are unregistered first, so they don't pile
        // up. Those of another context went with it.
        if (appContext != mReceiversContext) {
            // Clearing these without unregistering keeps unregisterReceiver from asking the
            // current context to unregister receivers it never registered.
            mKSNFCStateReceiver = null;
            mBluetoothReceiver = null;
            mLocationReceiver = null;
            mReceiversContext = appContext;
        }
        // Uses the current app context, which the step above made equal to mReceiversContext.
        unregisterReceiver();
        //NFC adapter State Receiver
        mKSNFCStateReceiver = new KSNfcToggleReceiver();
        // The receiver is always rebuilt for the NFC adapter state action, whether or not BLE
        // permissions are granted.
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        Handler handler = new Handler(Looper.getMainLooper());

        if (null != appContext) {
            // The NFC permission is passed as the broadcaster permission and the handler is on the
            // main looper, so only senders holding that permission reach the receiver, and
            // onReceive runs on the main thread.
            appContext.registerReceiver(mKSNFCStateReceiver, filter, Manifest.permission.NFC, handler);
        }

        //Register Broadcast receivers
        if (null != appContext && KSPermissionUtil.hasBLEServicePermissions(appContext)) {
            mBluetoothReceiver = new KSBluetoothReceiver();
            appContext.registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            //Register Location module Receiver for versions below 31
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                mLocationReceiver = new KSLocationReceiver();
                appContext.registerReceiver(mLocationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            } else if (isLocationServiceRequiredForAllegionScanning()) {
                mLocationReceiver = new KSLocationReceiver();
                appContext.registerReceiver(mLocationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    /**
     * Each receiver is unregistered from the current app context and then nulled, so a second call
     * does nothing. With a null context nothing is unregistered and the fields are kept.
     */
    public void unregisterReceiver() {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (null != appContext) {
            if (mKSNFCStateReceiver != null) {
                appContext.unregisterReceiver(mKSNFCStateReceiver);
                mKSNFCStateReceiver = null;
            }

            if (null != mBluetoothReceiver) {
                appContext.unregisterReceiver(mBluetoothReceiver);
                mBluetoothReceiver = null;
            }

            if (null != mLocationReceiver) {
                appContext.unregisterReceiver(mLocationReceiver);
                mLocationReceiver = null;
            }
        }
    }

    /**
     * Will start BLE service if permission granted.
     *
     * @param currentExecutionMode Mode of service execution
     */
    public void startBLEService(int currentExecutionMode) {
        // Uses false, so the background-location guard is skipped; the receiver-driven paths pass
        // true instead.
        startBLEService(currentExecutionMode, false);
    }

    /**
     * Will start BLE service if permission granted.
     *
     * @param currentExecutionMode                  Mode of service execution
     * @param isCheckRequiredForBackgroundLocationAccess Only for events when BLE service required to start
     *                                              from background (below API 31). For Bluetooth and Location Enabled and having location always permission.
     */
    public void startBLEService(int currentExecutionMode, boolean isCheckRequiredForBackgroundLocationAccess) {
        // Runs the guards in order: a null context, an invalid user, missing BLE permissions,
        // Bluetooth or location off, missing background location on API 29 and 30, then the
        // force-stop flag. Each failed guard returns, and the first three failures after the null
        // context notify the app if a callback is registered.
        DallanexLogger.d(TAG, "startBLEService: mode: " + currentExecutionMode);

        Context appContext = DallanexManager.getInstance().getAppContext();

        //Check for param
        if (appContext == null) {
            DallanexLogger.i(TAG, "BLE Service can not be start as context is null");
            return;
        }

        //User should be valid to start ble service
        if (!KSBLEUtil.isValidUser()) {
            DallanexLogger.i(TAG, "User not authorized or token invalidApp can not start BLE Service");

            // The unauthorized-user error reaches the app only when a reader or elevator callback
            // is alive.
            notifyIfUserNotAuthorized();
            return;
        }


        //BLE specific permission should be granted
        if (!KSPermissionUtil.hasBLEServicePermissions(DallanexManager.getInstance().getAppContext())) {
            DallanexLogger.i(TAG, "BLE specific permission are not granted currently. App can not start BLE Service");
            // Reports the permission error to any live callback before giving up.
            notifyIfBLEPermissionNotGranted();
            return;
        }


        //Either Bluetooth or Location / Bluetooth and Location is toggled off
        if (notifyIfBluetoothAndLocationSwitchOff()) {
            DallanexLogger.i(TAG, "Either Bluetooth or Location / Bluetooth and Location are " +
                    "currently toggled off.App can not start BLE Service");
            return;
        }

        //Skip starting from background when background location access is not granted (API 29 and 30)
        if (isCheckRequiredForBackgroundLocationAccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!KSPermissionUtil.hasLocationBackgroundPermissionGranted(appContext) && !KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
                DallanexLogger.i(TAG, "Skip Start BLE Service as ACCESS_LOCATION_BACKGROUND permission is not granted and app is in background.");
                return;
            }
        }

        // A set force-stop flag refuses a background start (not mode 1, app screen off) and stays
        // set; an app-launch start goes on, and execute clears the flag once it starts the service.
        if (KSAppPreference.isBLEServiceForceStoped() && currentExecutionMode != 1
                && !KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
            DallanexLogger.i(TAG, "BLE forced stopped");
            return;
        }

        // A warning only: it does not block the start, which continues into execute.
        notifyIfLocationServiceRequiredForAllegionScanning();

        execute(currentExecutionMode);
    }

    /**
     * When the app screen is on, every mode goes straight to the start. With the screen off, modes
     * 2 and 3 are refused if the service is force-stopped or foreground-only access is set, and
     * mode 3 is also refused outside working hours. Mode 1 and any other value pass with the
     * screen off.
     */
    private synchronized void execute(int currentExecutionMode) {
        DallanexLogger.d(TAG, "execute: mode: " + currentExecutionMode);

        if (KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
            DallanexLogger.i(TAG, "App screen is on dont need to validate office hours ");
        } else {
            // Only modes 2 and 3 are filtered here; mode 1 with the screen off skips all these
            // checks.
            if (currentExecutionMode == 2 ||
                    currentExecutionMode == 3) {
                if (KSAppPreference.isBLEServiceForceStoped()) {
                    DallanexLogger.i(TAG, "Not Starting BLE Service as Service is force stopped and can be start in APP_LAUNCH_MODE");
                    return;
                }

                //Scanning should be start only during app in foreground and mode is foreground
                if (KSUserPreferenceUtil.isForegroundAccessMode() && !KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
                    DallanexLogger.i(TAG, "Not Starting BLE Service as BLE Service Mode is Foreground and app screen is off");
                    return;
                }

                //Check for working hours
                if (currentExecutionMode == 3 &&
                        !KSUserPreferenceUtil.isCurrentTimeIsWorkingHours()) {
                    DallanexLogger.i(TAG, "Not Starting BLE Service due to current time which is not in working hours");
                    return;
                }
            }
        }

        // Context is read again because this synchronized method can run after the caller's own
        // null check.
        Context appContext = DallanexManager.getInstance().getAppContext();

        //Check for param
        if (appContext != null) {
            DallanexLogger.i(TAG, "Request to start BLE Service");

            // If BLE is off for this user the call ends silently, and the force-stop flag is left
            // unchanged.
            if (KSAppPreference.getIsBLEEnabled()) {
                startService(appContext);

                //It may be possible that in case force stop flag is already on as its also check for app in background condition
                KSAppPreference.saveBLEServiceForceStopFlag(false);
            }
        } else
            DallanexLogger.i(TAG, "BLE Service can not be start as context is null");
    }

    /**
     * Reads the service properties first, because the hands-free and low-power flags they set
     * decide the launch path. Those modes need location permission and start a foreground service
     * when the screen is on, or else an immediate alarm. Other modes use a plain startService.
     */
    private synchronized void startService(Context context) {

        final Intent intent = new Intent(context, KSBLEService.class);
        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
        serviceDataModel.updateBleServiceProperties(context);

        //Handle as per low power / hands-free mode.
        if (serviceDataModel.isHandFreeMode() || serviceDataModel.isLowPowerMode()) {
            // Posted to the main looper, so it runs after this synchronized method returns and
            // reads the data model's flags as they are at that later moment.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    //Start only when location permission is available
                    if (serviceDataModel.isHasLocationPermission()) {

                        DallanexLogger.i(TAG, "startService: Start foreground service" +
                                "App is in foreground :: " + serviceDataModel.isIsAppScreenOn());

                        if (serviceDataModel.isIsAppScreenOn()) {
                            // ContextCompat picks startForegroundService on API 26 and above and
                            // plain startService below, so one call covers every version.
                            ContextCompat.startForegroundService(context, intent);
                        } else {
                            // With the screen off a direct foreground start can be refused, so the
                            // start is routed through an alarm broadcast instead.
                            scheduleImmediateService();
                        }
                    } else {
                        DallanexLogger.i(TAG, "startService: location permission not granted");
                    }
                } catch (Exception exception) {
                    DallanexLogger.e(TAG, "startService: Exception: " + exception.getMessage());
                    // The version check comes first so the exception class, which only exists from
                    // API 31, is tested only where it exists. On a refused start the alarm path is
                    // used as a fallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && exception instanceof ForegroundServiceStartNotAllowedException) {
                        DallanexLogger.e(TAG, "startService: ForegroundServiceStartNotAllowedException: ");
                        scheduleImmediateService();
                    }
                }
            });
        } else {
            try {
                // Any failure here is logged and not retried, so the service just stays stopped.
                context.startService(intent);
            } catch (Exception e) {
                DallanexLogger.e(TAG, "startService: exception :" + e.getMessage(), e.fillInStackTrace());
            }
        }
    }

    /**
     * Sets an exact, idle-allowed alarm at the current time, so it fires at once and broadcasts to
     * KSImmediateServiceAlarmReceiver. Service properties are refreshed just before scheduling so
     * they are current when the alarm fires.
     */
    private void scheduleImmediateService() {
        DallanexLogger.i(TAG, "scheduleImmediateService: scheduling service.");
        Context appContext = DallanexManager.getInstance().getAppContext();
        AlarmManager alarmManager = null;
        if (appContext != null) {
            alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        }

        long scheduledTime = System.currentTimeMillis();
        Intent intent = new Intent(appContext, KSImmediateServiceAlarmReceiver.class);
        // FLAG_IMMUTABLE is required when the target is API 31 or higher. The fixed request code
        // 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new alarm replaces the
        // previous one instead of stacking.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(appContext, 101, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            KSBLEServiceDataModel.getInstance().updateBleServiceProperties(appContext);
            // canScheduleExactAlarms exists only from API 31, so older versions schedule without
            // asking. When it returns false nothing is scheduled and only an error is logged, so
            // no service start follows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                // From Android 12 onwards exact alarms need an explicit permission.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledTime, alarmPendingIntent);
            } else {
                DallanexLogger.e(TAG + " : scheduleImmediateService",
                        "canScheduleExactAlarms not granted.");
            }
        }
    }

    /**
     * Refreshes the service properties before sending the stop. With a null context neither step
     * happens.
     */
    public synchronized void stopBLEService() {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            KSBLEServiceDataModel.getInstance().updateBleServiceProperties(appContext);
            appContext.stopService(new Intent(appContext, KSBLEService.class));

        }

    }

    /**
     * Clears the shared service properties that startService and stopBLEService rebuild through
     * updateBleServiceProperties.
     */
    void resetBLEServiceDataModel() {
        KSBLEServiceDataModel.getInstance().clearBLEServiceProperties();
    }

    /**
     * Request Required Permission to App User
     */
    private void requestPermissionForDallanexSDK(Activity activity) {
        DallanexLogger.i(TAG, "Request Permission for App which are required for BLE Solution");
        // Request code 1001 is passed through as given. The host then has to call
        // updateOnRequestPermissionsResult, as its doc says, for the service to start.
        KSPermissionUtil.requestDallanexSDKPermissions(activity, 1001);
    }

    /**
     * Notify if either Bluetooth or Location is toggled off
     *
     * @return boolean Either Bluetooth or Location / Bluetooth and Location is toggled off
     */
    private boolean notifyIfBluetoothAndLocationSwitchOff() {

        // Returns true when Bluetooth is off, or when location is off below API 31; on 31 and
        // above location counts as on here. Example: on API 33 with Bluetooth on and location off
        // it returns false. A null context returns false with no notification.
        boolean isToggledOff = false;
        Context appContext = DallanexManager.getInstance().getAppContext();

        if (appContext != null) {
            boolean isBLEEnabled = KSBLEUtil.isBluetoothEnabled(appContext);
            boolean isLocationServiceEnabled = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !KSBLEUtil.isLocationProviderEnabled(appContext)) {
                isLocationServiceEnabled = false;
            }
            // The status is built and sent only when a live reader or elevator callback exists;
            // the return value does not depend on it.
            if (isHomeScreenInFront()) {
                KSBLEReaderErrorModel model = new KSBLEReaderErrorModel();
                // Both switches off is tested first so it is not reported as only Bluetooth off.
                if (!isBLEEnabled && !isLocationServiceEnabled) {
                    model.setErrorCode(KSBLEReaderErrorCode.DEVICE_BLUETOOTH_LOCATION_OFF);
                    model.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_bluetooth_and_location));
                } else if (!isBLEEnabled) {
                    model.setErrorCode(KSBLEReaderErrorCode.DEVICE_BLUETOOTH_OFF);
                    model.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_bluetooth));
                } else if (!isLocationServiceEnabled) {
                    model.setErrorCode(KSBLEReaderErrorCode.DEVICE_LOCATION_OFF);
                    model.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_location));
                } else {
                    model.setErrorCode(KSBLEReaderErrorCode.NONE);
                    model.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_error_door_not_in_range));
                }

                notifyState(model);
            }

            // The result is computed apart from the notification, so the calling guard in
            // startBLEService still stops when no callback is registered.
            if (!isBLEEnabled || !isLocationServiceEnabled) {
                isToggledOff = true;
            }
        }

        return isToggledOff;
    }

    /**
     * Notify when location service required for allegion lock scanning and location services not toggled on
     */
    private void notifyIfLocationServiceRequiredForAllegionScanning() {
        // Warns only when the location provider is off and location is required for lock scanning.
        // Delivery runs on a new thread, which waits for the manager's lock, so from a
        // synchronized caller such as registerReaderCallback the callback arrives after that
        // caller returns.
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (null != appContext && !KSBLEUtil.isLocationProviderEnabled(appContext) &&
                isLocationServiceRequiredForAllegionScanning()) {
            KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
            errorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_SCANNING_LOCATION_SERVICE_ACCESS_ERROR);
            errorModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_location_for_allegion_scan));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyState(errorModel);
                }
            }).start();
        }
    }


    /**
     * The message differs by version: from API 31 it uses the text for the newer Bluetooth
     * permissions, below that the location-based text. A null context sends nothing.
     */
    private void notifyIfBLEPermissionNotGranted() {
        KSBLEReaderErrorModel model = new KSBLEReaderErrorModel();
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                model.setErrorMessage(appContext.getString(R.string.notification_action_ble_permission_not_granted_above_r));
            } else {
                model.setErrorMessage(appContext.getString(R.string.notification_action_ble_permission_not_granted));
            }
            model.setErrorCode(KSBLEReaderErrorCode.BLE_PERMISSION_ERROR);
            notifyState(model);
        }
    }

    /**
     * Notify if user not authorized by the enterprise
     */
    private void notifyIfUserNotAuthorized() {

        // Sent through notifyState, so the app sees it only while a reader or elevator callback is
        // alive.
        KSBLEReaderErrorModel model = new KSBLEReaderErrorModel();
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            model.setErrorMessage(appContext.getString(R.string.notification_action_user_not_authorized));
            model.setErrorCode(KSBLEReaderErrorCode.UNAUTHORIZED_USER_ERROR);
            notifyState(model);
        }
    }

    /**
     * Handle Bluetooth State and Will Start /Stop BLE Service
     *
     * @param state Bluetooth state
     */
    public void updateBluetoothState(boolean state) {
        // Bluetooth on restarts with mode 2 for residential enterprises and mode 3, which also
        // checks working hours, for others. Both pass true so the background-location guard
        // applies. Bluetooth off notifies first and then stops the service.
        if (state) {
            //Restart the process
            if (KSAppPreference.isEnterpriseTypeResidential()) {
                startBLEService(2, true);
            } else {
                startBLEService(3, true);
            }
        } else {
            //Notify Again and Stop Service
            notifyIfBluetoothAndLocationSwitchOff();
            stopBLEService();
        }
    }


    /**
     * Handle Location Provider State and Will Start /Stop BLE Service
     *
     * @param state Location Provider state
     */
    public void updateLocationProviderState(boolean state) {


        // Location on: if the service is already running and location is needed for lock scanning,
        // an immediate scan is requested, and a mode 2 or 3 start is still attempted. Location off
        // stops the service only when location is not needed for lock scanning; otherwise the
        // service keeps running and the app is warned.
        if (state) {
            if (KSBLEServiceDataModel.getInstance().isBLEServiceRunning() &&
                    isLocationServiceRequiredForAllegionScanning()) {
                KSBLEServiceEngine.getInstance().scheduleForImmediateProcess();
            }


            //Restart the process
            if (KSAppPreference.isEnterpriseTypeResidential()) {
                startBLEService(2, true);
            } else {
                startBLEService(3, true);
            }
        } else {
            //If location service not required then stop else not
            if (!isLocationServiceRequiredForAllegionScanning()) {
                notifyIfBluetoothAndLocationSwitchOff();
                stopBLEService();
            } else {
                //Notify that location is required for Allegion scanning
                notifyIfLocationServiceRequiredForAllegionScanning();
            }
        }
    }


    /*
     * This triggers connection mechanism between mobile and reader
     */
    public synchronized void connectToDevice(final KSBLEReaderModel readerModel) {

        // Ignored when no reader or elevator callback is alive. The engine call runs on the main
        // thread 100 ms later, outside this method's lock.
        if (isHomeScreenInFront()) {
            DallanexLogger.i(TAG, "New Connection Requested by App...");
            new Handler(Looper.getMainLooper()).postDelayed(() -> KSBLEServiceEngine.getInstance().connectToDevice(readerModel), 100);
        }
    }

    /*
     * This triggers connection mechanism between mobile and reader
     */
    public synchronized void connectToDeviceNotification(final KSBLEReaderModel readerModel) {
        // Unlike connectToDevice, this skips the callback check and the delay and calls the engine
        // right away on the caller's thread.
        DallanexLogger.i(TAG, "New Connection Requested by App...");
        KSBLEServiceEngine.getInstance().connectToDevice(readerModel);
    }

    /**
     * @param destinationFloor
     * @if user selects direct floor from an action sheet, then selected destination floor will be
     * saved to shared preference
     */
    public synchronized void selectTouchlessElevatorDestinationFloor(KSElevatorFloor destinationFloor) {
        // The saved floor takes priority over every default when updateReaderStatusOnUserInterface
        // picks the destination floor.
        KSBLEElevatorUtil.saveSelectedDestinationFloor(destinationFloor);
    }


    /**
     * @return true, if either of the callback is not null and currently available for notification back to app, else
     * return false
     */
    public synchronized boolean isHomeScreenInFront() {
        // True when either the reader or the elevator callback still holds a live object. The
        // description and NFC callbacks are not considered, so a host with only those registered
        // counts as not in front.
        if ((mBLECallback == null || mBLECallback.get() == null) && (mBLEElevatorCallback == null || mBLEElevatorCallback.get() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Must be call when BLE service execution mode changed. This will refresh the control among
     * different BLE Scanning Mode.
     */
    public void onBLEServiceExecutionModeChange() {
        // Stops before starting so the next start reads the new mode settings; mode 1 lets the
        // start through with the screen off.
        stopBLEService();
        startBLEService(1);
    }

    /**
     * Must be call when App Screen Goes On/Off.
     *
     * @param isAppScreenOn
     */
    public synchronized void onAppScreenOnOff(boolean isAppScreenOn) {
        // The flag is stored first because startBLEService and execute read it. In foreground-only
        // access mode the service follows the screen. Otherwise a screen-on start happens when the
        // service is not running. Failing that, when isAllegion2LocksSupported is set, it asks for
        // an immediate scan if the service runs or starts it if not.
        KSBLEServiceDataModel.getInstance().setIsAppScreenOn(isAppScreenOn);
        if (KSUserPreferenceUtil.isForegroundAccessMode()) {
            //Handle Start/Stop of BLE Service
            if (isAppScreenOn) {
                startBLEService(1);
            } else {
                stopBLEService();
            }
        } else if (isAppScreenOn && !KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
            // Reached only outside foreground-only mode; a screen-off event here leaves a running
            // service alone unless the lock flag branch below applies.
            startBLEService(1);
        } else if (KSAppPreference.isAllegion2LocksSupported()) {
            if (KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                KSBLEServiceEngine.getInstance().scheduleForImmediateProcess();
            } else {
                startBLEService(1);
            }
        }
    }

    /**
     * Register KSBLECallback
     *
     * @param KSBLECallback
     */
    public synchronized void registerReaderCallback(KSBLECallback KSBLECallback) {

        // Replaces any earlier reader callback. A running service gets the location warning and an
        // immediate scan so the new screen receives fresh results; a stopped one is started with
        // mode 1.
        mBLECallback = new WeakReference<>(KSBLECallback);
        //Sync Time when callback register if its unable to sync at app start
        new KSHeartBeatPresenter().checkTimeDifference(KSBLECallback);

        if (KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
            notifyIfLocationServiceRequiredForAllegionScanning();
            KSBLEServiceEngine.getInstance().scheduleForImmediateProcess();
        } else {
            startBLEService(1);
        }
    }

    /**
     * UnRegister KSBLECallback
     */
    public synchronized void unregisterReaderCallback() {
        // After this, notifications go only to an elevator callback if one is alive.
        mBLECallback = null;
    }

    /**
     * Register KSBLEElevatorCallback
     *
     * @param KSBLEElevatorCallback
     */
    public synchronized void registerElevatorCallback(KSBLEElevatorCallback KSBLEElevatorCallback) {
        // Replaces any earlier elevator callback; a live one alone makes isHomeScreenInFront true.
        mBLEElevatorCallback = new WeakReference<>(KSBLEElevatorCallback);
    }

    /**
     * UnRegister KSBLEElevatorCallback
     */
    public synchronized void unregisterElevatorCallback() {
        mBLEElevatorCallback = null;
    }

    /**
     * Register KSDDElevatorDescriptionCallback
     *
     * @param callback
     */
    public synchronized void registerDDElevatorDescriptionCallback(KSBLEDDElevatorDescriptionCallback callback) {
        // This callback is used only by notifyDDElevatorDescriptionCallback and does not count for
        // isHomeScreenInFront.
        mDdElevatorDescriptionCallback = new WeakReference<>(callback);
    }

    /**
     * UnRegister KSDDElevatorDescriptionCallback
     */
    public synchronized void unregisterDDElevatorDescriptionCallback() {
        mDdElevatorDescriptionCallback = null;
    }


    /*
     * This triggers callback to app user regarding reader scan update
     */
    synchronized void updateReaderStatusOnUserInterface(KSBLEDevice readerInfo, boolean isDoorOpened) {
        // Builds a reader model and sends it to the reader callback, and for smart elevator
        // readers to the elevator callback. A null reader sends a not-in-range error to both. A
        // reader without authorized network data sends nothing. Nothing is sent unless a callback
        // is alive.
        if (isHomeScreenInFront()) {
            KSBLEReaderModel model = new KSBLEReaderModel();
            if (readerInfo != null) {
                KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();
                if (readerNetworkData != null) {
                    model.setReaderId(readerInfo.getReaderId());
                    model.setReaderRSSI(readerInfo.getRssi());
                    model.setIsDoorOpened(isDoorOpened);
                    model.setReaderZone(readerNetworkData.getReaderZone());
                    model.setDescription(readerNetworkData.getDescription());
                    model.setNCBLEIntentRequired(readerNetworkData.getNCBLEIntentRequired());
                    model.setDoorOpenTime(readerNetworkData.getDoorOpenTime());
                    model.setIdentifier(readerInfo.getHardwareAddress());
                    model.setBuildingId(readerNetworkData.getBuildingId());
                    model.setIsOverlayReader(readerNetworkData.isOverlayReader());
                    model.setNfcEnabled(readerNetworkData.isNFCReader());
                    model.setBleDisabled(readerNetworkData.isBleDisabled());

                    //setting other params
                    KSBuildingLocationNetworkData buildingLocationNetworkData = KSBLEElevatorUtil.getBuildingLocationDetailByBuildingId(readerNetworkData.getBuildingId());
                    if (buildingLocationNetworkData != null) {
                        model.setBuildingAddress(buildingLocationNetworkData.getBuildingAddress());
                    }
                    // Readers with this device type literal always show APP_TAP as their mode,
                    // whatever the network data says; all others copy the mode from the network
                    // data.
                    if (readerInfo.getDeviceType().equals("ALLEGION")) {
                        model.setReaderModeOfOperation(KSReaderModeOfOperation.APP_TAP);
                        model.setReaderModeOfOperationString(KSBLEUtil.getReaderModeOfOperation(DallanexManager.getInstance().getAppContext(), KSReaderModeOfOperation.APP_TAP));
                        model.setReaderType(readerNetworkData.getReaderLocation());
                        model.setReaderTypeString(readerNetworkData.getReaderLocationString());
                    } else {
                        model.setReaderModeOfOperation(readerNetworkData.getReaderModeOfOperation());
                        model.setReaderModeOfOperationString(readerNetworkData.getModeOfOperationString());
                        model.setReaderType(readerNetworkData.getReaderLocation());
                        model.setReaderTypeString(readerNetworkData.getReaderLocationString());
                    }

                    // Tapping is turned off only when the network mode value is 9; every other
                    // value leaves it on.
                    if (readerNetworkData.getModeOfOperation() == 9) {
                        model.setIsReaderTappingEnabled(false);
                    } else {
                        model.setIsReaderTappingEnabled(true);
                    }

                    // Elevator fields are filled in only when the reader is a smart elevator
                    // reader and the building supports touchless elevators; otherwise the model
                    // keeps its defaults.
                    if (readerNetworkData.isSmartElevatorReader() && readerNetworkData.isTouchlessElevatorSupportedForBuilding()) {
                        //SmartElevator Floor list and currently selected floor for the reader
                        model.setIsSmartElevatorReader(readerNetworkData.isSmartElevatorReader());
                        if (readerNetworkData.getElevatorBuilding() != null) {
                            model.setElevatorFloorList(readerNetworkData.getElevatorBuilding().getElevatorFloorList());

                            if(readerNetworkData.getFloorDescription() != null) {
                                DallanexLogger.i("updateReaderStatusOnUserInterface", "Reader current FloorID and description : " + readerNetworkData.getFloorId() + " : " + readerNetworkData.getFloorDescription());
                            } else {
                                DallanexLogger.i("updateReaderStatusOnUserInterface", "Reader current FloorID : " + readerNetworkData.getFloorId());
                            }

                            //Get last selected destination floor
                            KSElevatorFloor selectedFloor = KSBLEElevatorUtil.getSelectedDestinationFloor(readerNetworkData);

                            // if destination floor is not selected settle with default floor configured at cloud
                            if (selectedFloor == null) {
                                //InCar reader uses its own destination floor
                                if (readerNetworkData.isTypeCIElevatorInCarReader()) {
                                    // Floor precedence: a floor saved by
                                    // selectTouchlessElevatorDestinationFloor wins; with none
                                    // saved, an in-car reader uses its own floor and any other
                                    // reader uses the building's default floor.
                                    model.setCurrentDestinationFloor(KSBLEElevatorUtil.getDestinationFloorForInCarReader(readerNetworkData));
                                } else {
                                    model.setCurrentDestinationFloor(KSBLEElevatorUtil.getDefaultFloorNumber(readerNetworkData, readerNetworkData.getElevatorBuilding()));
                                }
                            } else {
                                model.setCurrentDestinationFloor(selectedFloor);
                            }

                        }
                    }
                    model.setDeviceType(readerInfo.getDeviceType());
                    // The access state is copied for every device type, not only for the offline
                    // lock devices.
                    model.setReaderAccessState(readerNetworkData.getDomakabaAccessState());

                    if (mBLECallback != null) {
                        KSBLECallback KSBLECallback = mBLECallback.get();
                        if (KSBLECallback != null) {
                            // The door-open flag on the network data makes the unlock event fire
                            // once per reader record. Whichever callback sees it first sets the
                            // flag, so the elevator unlock below fires only when the reader
                            // callback is absent.
                            if (model.isDoorOpened() && !readerNetworkData.isDoorOpenedStatusNotified()) {
                                readerNetworkData.setDoorOpenedStatusNotified(true);
                                KSBLECallback.onReaderUnlocked(model);
                            }
                            // Order is unlock (if due), then process update, then scan, so a
                            // listener sees the unlock before the matching scan.
                            KSBLECallback.onReaderProcessUpdate(model);
                            KSBLECallback.onBLEReaderScan(model);
                        }
                    }

                    if (null != mBLEElevatorCallback) {
                        if (readerNetworkData.isSmartElevatorReader()) {
                            KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                            if (elevatorCallback != null) {
                                // The elevator reader object comes from the service engine, not
                                // from the model built above.
                                KSBLEElevatorReader elevatorReader = KSBLEServiceEngine.getInstance().getElevatorReaderData(readerInfo, isDoorOpened);

                                if (model.isDoorOpened() && !readerNetworkData.isDoorOpenedStatusNotified()) {
                                    readerNetworkData.setDoorOpenedStatusNotified(true);
                                    elevatorCallback.onReaderUnlocked(elevatorReader);
                                }

                                // Copies the floor resolved above so both callbacks report the
                                // same destination.
                                elevatorReader.setCurrentDestinationFloor(model.getCurrentDestinationFloor());
                                // The source floor is found by looking up the reader's floor id in
                                // the elevator building's floors.
                                elevatorCallback.onCurrentSourceFloorFetched(KSBLEElevatorUtil.getFloorNumberForFloorID(readerNetworkData.getElevatorBuilding(),
                                        readerNetworkData.getFloorId()));
                                elevatorCallback.onCurrentDestinationFloorFetched(elevatorReader.getCurrentDestinationFloor());
                                elevatorCallback.onBLEElevatorReaderScan(elevatorReader);
                            }
                        }
                    }
                }
            } else {
                // For the reader callback the same error goes to both notifyState and onError,
                // matching notifyState below.
                if (mBLECallback != null) {
                    KSBLECallback KSBLECallback = mBLECallback.get();
                    if (KSBLECallback != null) {
                        KSBLEReaderErrorModel readerErrorModel = new KSBLEReaderErrorModel();
                        readerErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_READER_NOT_IN_RANGE_ERROR);
                        readerErrorModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_error_door_not_in_range));
                        KSBLECallback.notifyState(readerErrorModel);
                        KSBLECallback.onError(readerErrorModel);
                    }
                }

                if (null != mBLEElevatorCallback) {
                    KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                    if (elevatorCallback != null) {
                        KSBLEReaderErrorModel readerErrorModel = new KSBLEReaderErrorModel();
                        readerErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_READER_NOT_IN_RANGE_ERROR);
                        readerErrorModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_error_door_not_in_range));
                        elevatorCallback.onElevatorStateError(readerErrorModel);
                    }
                }
            }
        }
    }

    /**
     * Notify KSBLEReaderErrorModel to Register KSBLECallback
     */
    public synchronized void notifyState(KSBLEReaderErrorModel readerErrorModel) {

        // Nothing is delivered unless isHomeScreenInFront is true. The reader callback gets the
        // model through both notifyState and onError, the elevator callback through
        // onElevatorStateError.
        if (isHomeScreenInFront()) {

            if (mBLECallback != null) {
                KSBLECallback KSBLECallback = mBLECallback.get();
                if (KSBLECallback != null) {
                    KSBLECallback.notifyState(readerErrorModel);
                    KSBLECallback.onError(readerErrorModel);
                }
            }

            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onElevatorStateError(readerErrorModel);
                }
            }
        }
    }

    /**
     * Update App on Reader Access State Update
     *
     * @param readerInfo        Reader Device
     * @param readerAccessState Required Access State
     */
    public synchronized void onReaderAccessStateUpdate(KSBLEDevice readerInfo, int readerAccessState) {
        // Handled only for the two lock device classes and only while a reader callback field is
        // set. If the reader has no network data the model carries only the device type mode
        // fields, and the access state is passed through as given.
        if (isHomeScreenInFront() && null != mBLECallback && (readerInfo instanceof KSBLEAllegionDevice || readerInfo instanceof KSDormakabaDevice)) {
            KSBLEReaderModel model = new KSBLEReaderModel();

            KSReaderNetworkData readerNetworkData = readerInfo.getAuthorizeReader();
            if (readerNetworkData != null) {
                model.setReaderId(readerInfo.getReaderId());
                model.setReaderRSSI(readerInfo.getRssi());
                model.setReaderZone(readerNetworkData.getReaderZone());
                model.setDescription(readerNetworkData.getDescription());
                model.setNCBLEIntentRequired(readerNetworkData.getNCBLEIntentRequired());
                model.setDoorOpenTime(readerNetworkData.getDoorOpenTime());
                model.setIdentifier(readerInfo.getHardwareAddress());
            }

            if (readerInfo.getDeviceType().equals("ALLEGION")) {
                model.setReaderModeOfOperation(KSReaderModeOfOperation.APP_TAP);
                model.setReaderModeOfOperationString(KSBLEUtil.getReaderModeOfOperation(DallanexManager.getInstance().getAppContext(), KSReaderModeOfOperation.APP_TAP));
                if (readerNetworkData != null) {
                    model.setReaderType(readerNetworkData.getReaderLocation());
                    model.setReaderTypeString(readerNetworkData.getReaderLocationString());
                }
            }

            if (mBLECallback != null) {
                KSBLECallback callback = mBLECallback.get();
                if (callback != null) {
                    callback.onReaderAccessStateUpdate(model, readerAccessState);
                }
            }
        }
    }


    /**
     * Get current BLE scanning support mode
     *
     * @return Support mode constants
     */
    int getCurrentBLEScanningSupportMode() {

        // Returns 3 only when the app screen is on and isAllegion2LocksSupported is set; every
        // other case returns 1.
        int supportedScanningMode = 1;
        boolean isAppScreenOn = KSBLEServiceDataModel.getInstance().isIsAppScreenOn();
        if (isAppScreenOn && KSAppPreference.isAllegion2LocksSupported()) {
            supportedScanningMode = 3;
        }
        return supportedScanningMode;
    }

    /**
     * errorMessage is a string resource id resolved here. Nothing is sent when the callback or the
     * app context is null.
     */
    private void notifyForInitCallback(KSInitBLECallback initBLECallback, int errorCode, int errorMessage) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (initBLECallback != null && context != null) {
            initBLECallback.onInitFailure(errorCode, context.getString(errorMessage));
        }
    }

    private void notifyForInitCallback(KSInitBLECallback initBLECallback, int errorCode,
                                       int errorMessage, List<KSPermission> mRequiredPermissions) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (initBLECallback != null && context != null) {
            initBLECallback.onInitFailure(errorCode, context.getString(errorMessage), mRequiredPermissions);
        }
    }


    /**
     * True only on API 31 or higher and only when isAllegion2LocksSupported is set; older versions
     * always return false.
     */
    private boolean isLocationServiceRequiredForAllegionScanning() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && KSAppPreference.isAllegion2LocksSupported());
    }

    /**
     * Beacon results go to the elevator callback alone and only while isHomeScreenInFront is true.
     */
    public synchronized void onBeaconScan(KSBLEBeacon beaconData) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onBLEElevatorBeaconScan(beaconData);
                }
            }
        }
    }

    /**
     * Unlike notifyState, only the elevator callback receives this error.
     */
    public synchronized void notifyElevatorError(KSBLEReaderErrorModel readerErrorModel) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onElevatorStateError(readerErrorModel);
                }
            }
        }
    }

    /**
     * The data and error are passed through unchanged; which of them is null is left to the
     * caller.
     */
    public synchronized void onCallElevatorResponse(KSCallElevator data, KSError error) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onCallElevatorResponse(data, error);
                }
            }
        }
    }

    /**
     * Sends the floor found elsewhere; updateReaderStatusOnUserInterface sends its own source
     * floor directly to the callback.
     */
    public synchronized void onCurrentSourceFloorFetched(KSElevatorFloor currentFloor) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onCurrentSourceFloorFetched(currentFloor);
                }
            }
        }
    }

    /**
     * Same gating as the other elevator relays: home screen in front and a live elevator callback.
     */
    public synchronized void onCurrentDestinationFloorFetched(KSElevatorFloor currentFloor) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onCurrentDestinationFloorFetched(currentFloor);
                }
            }
        }
    }

    /**
     * Forwards the elevator reader whose destination floor was written, under the same gating.
     */
    public synchronized void onDestinationFloorWrite(KSBLEElevatorReader KSBLEElevatorReader) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) {
                    elevatorCallback.onDestinationFloorWrite(KSBLEElevatorReader);
                }
            }
        }
    }

    /**
     * Fallback chain: a live elevator callback while the home screen is in front gets the
     * description; in every other case it goes to notifyDDElevatorDescriptionCallback, which tries
     * the description callback and then a local notification.
     */
    public synchronized void onFetchDDElevatorDescription(KSDDElevatorDescription ddElevatorDescription) {
        if (isHomeScreenInFront()) {
            if (null != mBLEElevatorCallback) {
                KSBLEElevatorCallback elevatorCallback = mBLEElevatorCallback.get();
                if (elevatorCallback != null) { //Application level callback found
                    elevatorCallback.onFetchDDElevatorDescription(ddElevatorDescription);
                } else { //Else its BLEevator Callback is null
                    notifyDDElevatorDescriptionCallback(ddElevatorDescription);
                }
            } else { //Else its BLEevator Callback is null
                notifyDDElevatorDescriptionCallback(ddElevatorDescription);
            }
        } else {
            notifyDDElevatorDescriptionCallback(ddElevatorDescription);
        }
    }

    /**
     * Used to notify Application about any DD pop-up that needs to be shown for banner descriptions
     *
     * @param ddElevatorDescription - details of the pop-up that needs to be shown
     */
    private void notifyDDElevatorDescriptionCallback(KSDDElevatorDescription ddElevatorDescription) {
        // A missing or collected description callback falls back to a local notification with the
        // description text, so the user still sees it.
        if (null != mDdElevatorDescriptionCallback) {
            KSBLEDDElevatorDescriptionCallback ddElevatorDescriptionCallback = mDdElevatorDescriptionCallback.get();
            if (ddElevatorDescriptionCallback != null) { //Application level callback found
                DallanexLogger.i(TAG + " : notifyDDElevatorDescriptionCallback", "Application level Callback found.");
                ddElevatorDescriptionCallback.onFetchDDElevatorDescription(ddElevatorDescription);
            } else { //Else its callback found null, showing notification from SDK
                DallanexLogger.i(TAG + " : notifyDDElevatorDescriptionCallback", "Callback not found from weak reference");
                Utils.showLocalNotification(ddElevatorDescription.getDescription());
            }
        } else { //Its callback found null, showing notification from SDK
            DallanexLogger.i(TAG + " : notifyDDElevatorDescriptionCallback", "mDdElevatorDescriptionCallback Callback found null");
            Utils.showLocalNotification(ddElevatorDescription.getDescription());
        }
    }

    /**
     * @return Elevator floor list
     */
    public List<KSElevatorFloor> getElevatorFloorsList() {
        // Passes 0 as the reader id, which the utility treats as its own default case.
        return KSBLEElevatorUtil.getElevatorFloorsList(0);
    }

    /**
     * @return Elevator floor list by reader id
     */
    public List<KSElevatorFloor> getElevatorFloorsList(int readerID) {
        return KSBLEElevatorUtil.getElevatorFloorsList(readerID);
    }

    /**
     * This method is used to check if current enterprise has touchless elevator subscription or not
     * Returns "true" if enterprise has touchless elevator subscription, else returns "false"
     *
     * @return [boolean] - True or false, depending on whether the current enterprise has touchless elevator subscription
     */
    public boolean hasTouchLessElevatorSubscription() {
        // Reads the stored flag only; nothing is fetched from the network.
        return KSAppPreference.isTouchlessSubscriptionEnabled();
    }

    /**
     * This method will be used to restart the BLE Adapter
     */
    public synchronized void restartBLEScanning() {
        // The restart follows about two seconds after the stop, on the main thread, without
        // holding the lock in between. The restart uses the same residential or commercial mode as a
        // Bluetooth-on event.
        updateBluetoothState(false);
        // The logged flag is the literal just applied, not the device's actual Bluetooth setting.
        DallanexLogger.i(TAG, "restartBLEScanning : Device Bluetooth Settings is On : " + false);

        // The restart runs on the main looper 2000 ms later, outside the lock; it goes through
        // startBLEService's guards, so it can still be refused.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            updateBluetoothState(true);
            DallanexLogger.i(TAG, "restartBLEScanning : Device Bluetooth Settings is On : " + true);
        }, 2000);
    }

    /**
     * The NFC receiver currently registered, or null; set and cleared only by registerReceivers
     * and unregisterReceiver.
     */
    private KSNfcToggleReceiver mKSNFCStateReceiver;
    /**
     * The context the current receivers were registered with; registerReceivers compares it with
     * the app context to detect a context change.
     */
    private Context mReceiversContext;

    /**
     * Register KSNFCStatusCallback
     *
     * @param callback
     */
    public void registerNFCStatusCallback(KSNFCStatusCallback callback) {
        // Replaces any earlier callback; only one NFC callback is kept.
        mNfcCallback = callback;
    }

    /**
     * UnRegister KSNFCStatusCallback
     */
    public void unregisterNFCStatusCallback() {
        mNfcCallback = null;
    }

    /**
     * Delivered at once on the caller's thread and, unlike the BLE relays, not gated by
     * isHomeScreenInFront.
     */
    public void sendNFCUpdate(boolean unlocked, KSError error) {
        if (mNfcCallback != null) {
            DallanexLogger.i(this.getClass().getName() + " : sendNFCUpdate : ", unlocked + "");
            mNfcCallback.onNFCStatus(unlocked, error);
        }
    }


    /**
     * Held strongly and read by the offline state listener each time an event arrives.
     */
    private KSOfflineStateCallback mDormaStateCallback;
    /**
     * Weak, so the status receiver is not kept alive by the manager; set by neonFileStatus.
     */
    private WeakReference<NeonFileStatus> mNeonFileStatus;

    /**
     * Stores the app callback and registers a new listener with the offline SDK interactor. The
     * listener reads the callback and status fields when each event arrives, so later changes to
     * them take effect without registering again. States reach the app as their enum names.
     */
    public void registerDormaStateCallback(KSOfflineStateCallback dormaStateCallback) {
        mDormaStateCallback = dormaStateCallback;

        final KSOfflineInteractor ofsInteractor = OfflineLockManager.INSTANCE.fetchOFSInteractor();
        ofsInteractor.registerStateListener(new KSOfflineDormakabaStateListener() {
            @Override
            public void onKeyStateUpdate(OFSKeyFileState state, String keyStateMessage) {
                DallanexLogger.i(TAG, "registerDormaRegistrationCallback : onKeyStateUpdate : " + keyStateMessage);

                // File status is reported whether or not an app callback is set.
                if (mNeonFileStatus != null) {
                    NeonFileStatus neonFileStatus = mNeonFileStatus.get();
                    if (neonFileStatus != null) neonFileStatus.showStatus(state.name());
                }

                if (mDormaStateCallback != null) {
                    // A deployed key file is marked active before the app hears of it, but only
                    // when an app callback is set. A failure is logged and the update is still
                    // forwarded.
                    if (state == OFSKeyFileState.DEPLOYED) {

                        try {
                            ofsInteractor.markFileActive();
                        } catch (Exception e) {
                            DallanexLogger.i(TAG + " : registerDormaKeyStateCallback", "keyFileStateCallback : Error : " + e.getMessage());
                        }
                    }
                    mDormaStateCallback.onKeyStateUpdate(state.name(), keyStateMessage);
                }
            }

            @Override
            public void onStateUpdate(OFSRegistrationState state, String registrationMessage) {
                DallanexLogger.i(TAG, "registerDormaRegistrationCallback : onStateUpdate : " + registrationMessage);

                // Registration updates are only logged when no app callback is set.
                if (mDormaStateCallback != null) {
                    mDormaStateCallback.onStateUpdate(state.name(), registrationMessage);
                }
            }

            @Override
            public void onSyncStateUpdate(OFSSyncState state, String syncMessage) {
                DallanexLogger.i(TAG, "registerDormaRegistrationCallback : onSyncStateUpdate : " + syncMessage);

                // Sync updates are forwarded by state name with the SDK's message unchanged.
                if (mDormaStateCallback != null) {
                    mDormaStateCallback.onSyncStateUpdate(state.name(), syncMessage);
                }
            }
        });

    }

    /**
     * Clears both fields and removes the SDK listener, so no later offline events reach the app or
     * the status receiver.
     */
    public void unregisterStateCallback() {
        this.mDormaStateCallback = null;
        this.mNeonFileStatus = null;
        OfflineLockManager.INSTANCE.fetchOFSInteractor().unregisterStateListener();

    }

    public void registerCardDormaStateCallback() {
        // The credential listener only logs; card credential states are not forwarded to any app
        // callback.
        OfflineLockManager.INSTANCE.fetchOFSInteractor().credentialStateListener((ofsCardCredentialState, stateMessage) -> {
            DallanexLogger.i("registerCardDormaStateCallback", "onCredentialStateUpdate : " + stateMessage);
        });
    }

    public synchronized void neonFileStatus(NeonFileStatus neonFileStatus) {

        // Replaces the earlier status receiver; the offline state listener reads this reference on
        // each key state update.
        mNeonFileStatus = new WeakReference<>(neonFileStatus);
    }
}
