/*
 * Runs the background service that drives BLE reader handling, with the KSBLEServiceDataModel
 * singleton as the state shared by every step. onCreate checks the service permission, promotes
 * the service to the foreground in hands-free or low-power mode, seeds the model's timing fields
 * and registers call-state, screen, sensor, alarm and geofence hooks. onStartCommand handles three
 * cases: it stops on the notification's stop action, schedules the engine's BLE timers once setup
 * is complete, or otherwise registers a local receiver and starts data-model setup. onDestroy
 * reverses most of this: it leaves the foreground, unregisters receivers, clears sensors, stops
 * the engine and resets the model.
 */
package com.dallanex.kastlesdk.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.alarm.KSMorningAlarmManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.receiver.KSBLESetupCompletedReceiver;
import com.dallanex.kastlesdk.ble.receiver.KSPhoneCallStateReceiver;
import com.dallanex.kastlesdk.ble.receiver.KSScreenActionReceiver;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * Bluetooth Low Energy (BLE) services across the Android Operation system. This class is
 * responsible to handle all BLE operation activities in the application.
 */
public class KSBLEService extends Service {
    private static final String TAG = "KSBLEService";
    /**
     * Set in onCreate when hands-free or low-power mode asked for a foreground start; onDestroy
     * reads it to decide whether stopForeground is needed.
     */
    private boolean mIsBLEServiceRunningInForeground;
    /**
     * Stays null unless READ_PHONE_STATE was granted, which is why unregisterReceiver null-checks
     * it.
     */
    private KSPhoneCallStateReceiver mKSCallStateReceiver;
    /**
     * Created only in low-power mode; otherwise null and skipped on teardown.
     */
    private KSScreenActionReceiver mScreenActionReceiver;
    /**
     * Replaced on each start command that runs before setup completes; cleared in onDestroy.
     */
    private KSBLESetupCompletedReceiver mKSBLESetupReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        DallanexLogger.i(TAG, "KSBLEService onCreate executed");
        final KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();

        //If BLE Service permission is not there then return from here
        if (!bleServiceDataModel.isHasBleServicePermission()) {
            // Returning here skips every registration and leaves the running flag unset; the
            // null-guarded teardown in onDestroy still copes with this.
            stopSelf();
            return;
        }

        bleServiceDataModel.setBLEServiceRunning(true);

        // Only these two modes need the ongoing foreground notification; in any other mode the
        // service runs as a plain background service.
        if (bleServiceDataModel.isHandFreeMode() || bleServiceDataModel.isLowPowerMode()) {
            startServiceForeground(bleServiceDataModel);
            mIsBLEServiceRunningInForeground = true;
        } else {
            mIsBLEServiceRunningInForeground = false;
        }

        // Setting Initial Screen state as On & screen on action time
        bleServiceDataModel.setIsDeviceScreenActionOn(true);
        // These timestamps all start at the service's creation time, so later comparisons against
        // them measure from now rather than from zero.
        bleServiceDataModel.setDeviceScreenActionOnTime(System.currentTimeMillis());
        bleServiceDataModel.setLastReaderScanStartTime(System.currentTimeMillis());
        bleServiceDataModel.setLastStepDetectedTime(System.currentTimeMillis());

        // Screen on/off tracking and the low-power scanning clock are needed only in low-power
        // mode.
        if (bleServiceDataModel.isLowPowerMode()) {
            registerReceiverForLowPowerMode();
            bleServiceDataModel.setLowPowerModeScanningTime(System.currentTimeMillis());
        }

        // Registers the phone call state listener
        registerReceivers();

        // Registered to sensor's events
        KSBLESensorManager.getInstance().registerSensors();

        // Schedules the morning alarm job
        KSMorningAlarmManager.scheduleMorningAlarmJob();

        // Creates the Geofences
        KSGeofenceUtil.createGeofence(this);

        // Only logs. The sensor manager already skips the step detector in this case, so
        // step-based behavior is missing for the foreground modes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (bleServiceDataModel.isHandFreeMode() || bleServiceDataModel.isLowPowerMode()) && !KSPermissionUtil.hasActivityRecognitionPermissionGranted(this)) {
            DallanexLogger.i(TAG, "Activity Recognition permission is not granted. BLE Performance might impacted for Handsfree and LPM mode.");
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DallanexLogger.i(TAG, "KSBLEService onStartCommand executed");

        // Received Stop Service notification action
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.dallanex.kastlesdk.intent_action_stop_ble_service")) {
            // This action comes from the notification's stop button. START_NOT_STICKY keeps the
            // system from recreating a service the user chose to stop. The null checks cover the
            // null intent a sticky restart delivers.
            stopSelf();
            return START_NOT_STICKY;
        }

        // Store data necessary for BLE Service to run
        if (KSBLEServiceDataModel.getInstance().isSetupCompleted()) {
            // The initialization flag is set only once, but the timers are rescheduled on every
            // start command after setup.
            if (!KSBLEServiceDataModel.getInstance().isIsInitializationDone()) {
                KSBLEServiceDataModel.getInstance().setIsInitializationDone(true);
            }
            KSBLEServiceEngine.getInstance().scheduleBLEProcessTimers();
        } else {
            // Until setup completes, every start command re-enters setup instead of scheduling
            // timers.
            setupBLEServiceDataModel();
        }

        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // service then gets a null intent, which the action check above allows for.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared first so other code sees the service as stopped while teardown is still running.
        KSBLEServiceDataModel.getInstance().setBLEServiceRunning(false);

        DallanexLogger.i(TAG, "KSBLEService onDestroy executed");
        if (mIsBLEServiceRunningInForeground) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
            DallanexLogger.i(TAG, "KSBLEService Stop Foreground Service");
            mIsBLEServiceRunningInForeground = false;
        }

        unregisterReceiver();

        // Clears all the registered sensors
        KSBLESensorManager.getInstance().clearInstance();

        // Stops the BLE Service Engine & All it's internal running timers
        KSBLEServiceEngine.getInstance().stopEngineEnvironment();

        // Resets the BLE service data model
        KSBLEManager.getInstance().resetBLEServiceDataModel();
        // Set after the reset so the service ends with the screen state marked off.
        KSBLEServiceDataModel.getInstance().setIsDeviceScreenActionOn(false);

        super.onDestroy();
    }

    /**
     * Starts the BLE Service in the foreground with an ongoing notification.
     */
    private void startServiceForeground(KSBLEServiceDataModel dataModel) {
        // Calling createNotificationChannel with an ID that already exists does not create a
        // duplicate, so calling it on every foreground start is harmless.
        String channelId = createNotificationChannel((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 keeps this content intent apart from the stop action's code 1001.
        // FLAG_IMMUTABLE is required from Android 12 onward.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(dataModel.getNotificationIcon())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setChannelId(channelId)
                .setContentTitle(dataModel.getNotificationTitle())
                .setContentText(dataModel.getNotificationContent())
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setColor(dataModel.getNotificationColor())
                .setContentIntent(pendingIntent) // Opens the app's launch activity when clicked
                .addAction(1001, getString(R.string.notification_ble_service_action_stop_service),
                        getStopServicePendingIntent())
                .build();

        // The service is declared as a location-type foreground service, so it is started only
        // when location permission is held. A SecurityException stops the service, while other
        // exceptions are only logged and the service keeps running in the background.
        if (dataModel.isHasLocationPermission()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 101 is the notification ID the ongoing notification is shown under.
                    startForeground(101, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(101, notification);
                }
                DallanexLogger.i(TAG, "service running in foreground");
            } catch (SecurityException securityException) {
                DallanexLogger.i(TAG, "service not running in foreground :: " + securityException.getMessage());
                stopSelf();
            } catch (Exception exception) {
                DallanexLogger.i(TAG, "service not running in foreground :: " + exception.getMessage());
            }
        } else {
            DallanexLogger.i(TAG, "Location permission is not granted so unable to start foreground service");
        }
    }

    /**
     * Registers {@link NotificationChannel} to the service notification while running in Foreground service.
     *
     * @param notificationManager instance of {@link NotificationManager}
     * @return NotificationChannel ID
     */
    public static String createNotificationChannel(NotificationManager notificationManager) {
        // A fixed ID means repeated calls reuse the same channel.
        String channelId = "com.dallanex.kastlesdk.ble_solution_service_notification_id";
        String channelName = "com.dallanex.kastlesdk.ble_solution_service_notification_name";

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // With a null sound the channel stays silent even at high importance.
        notificationChannel.setSound(null, null);// To prevent the notification sound
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    /**
     * Provides the instance of {@link PendingIntent}
     *
     * @return instance of {@link PendingIntent}
     */
    private PendingIntent getStopServicePendingIntent() {
        // Targets this same service class, so tapping stop delivers the stop action to
        // onStartCommand. FLAG_ONE_SHOT lets the PendingIntent be used only once.
        Intent intent = new Intent(this, getClass());
        intent.setAction("com.dallanex.kastlesdk.intent_action_stop_ble_service");

        return PendingIntent.getService(this, 1001,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Registers the setup completion receiver and sets up the BLE Service data model.
     */
    private void setupBLEServiceDataModel() {
        // Drops the receiver left by an earlier start command, so repeated starts before setup
        // completes never leave two receivers registered.
        if (mKSBLESetupReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mKSBLESetupReceiver);
        }
        mKSBLESetupReceiver = new KSBLESetupCompletedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mKSBLESetupReceiver, new IntentFilter("SETUP_BLE_MODEL"));
        // The receiver is registered before setup starts, so a "SETUP_BLE_MODEL" broadcast sent
        // during setup can still reach it.
        KSBLEServiceDataModel.getInstance().setupBLEServiceData(this);
    }

    /**
     * Register {@link KSPhoneCallStateReceiver} to listen the android phone activity.
     */
    private void registerReceivers() {
        // Without READ_PHONE_STATE the listener is not created, and teardown skips it because the
        // field stays null.
        if (KSPermissionUtil.hasReadPhoneStatePermission(this)) {
            mKSCallStateReceiver = new KSPhoneCallStateReceiver();
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            //noinspection deprecation
            telManager.listen(mKSCallStateReceiver, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            DallanexLogger.i(TAG, "Not possible to register to listen Phone Call Hook Event as READ PHONE STATE Permission not provided by user");
        }
    }

    /**
     * Registers {@link KSScreenActionReceiver} for screen on and off events.
     */
    private void registerReceiverForLowPowerMode() {
        mScreenActionReceiver = new KSScreenActionReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // Screen on/off broadcasts are delivered only to receivers registered at runtime, which is
        // why this receiver is registered in code.
        registerReceiver(mScreenActionReceiver, intentFilter);
    }

    /**
     * Unregisters all the receivers ({@code mKSBLESetupReceiver, mScreenActionReceiver, mKSCallStateReceiver}) while stopping the service.
     */
    private void unregisterReceiver() {
        if (mKSBLESetupReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mKSBLESetupReceiver);
            mKSBLESetupReceiver = null;
        }

        if (mScreenActionReceiver != null) {
            unregisterReceiver(mScreenActionReceiver);
        }

        if (mKSCallStateReceiver != null) {
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            //noinspection deprecation
            telManager.listen(mKSCallStateReceiver, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients cannot bind to.
        return null;
    }

}
