/*
 * Runs one step of the repeating scan cycle, deciding whether to wait, stop scanning or restart
 * the BLE reader scan. A connected GATT device gets 6 seconds from its last connect time before it
 * is force-disconnected. A scan in progress gets the engine's default delay from its start time
 * before it is cycled. When the home screen isn't in front, scanning stops instead of restarting,
 * either 15 seconds after the low-power scanning time in low-power mode or two minutes after the
 * last detected step otherwise. A restart stops scanning, pauses, reschedules this timer, may
 * register the step detector, then starts scanning and schedules reader processing 200 ms later.
 */
package com.dallanex.kastlesdk.ble.process;

import android.content.Context;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLESensorManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.dormakaba.DormakabaUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.TimerTask;

/**
 * Dallanex reader scan timer task for the purpose of stop scaninng and again start scanning
 */
public class KSReaderScanTimerTask extends TimerTask {

    private final static String TAG = KSReaderScanTimerTask.class.getSimpleName();

    @Override
    public void run() {
        DallanexLogger.i(TAG, "Scan timer run");

        boolean deviceConnected = KSBLEServiceEngine.getInstance().isDeviceConnected();
        if(deviceConnected) {
            // Time left in the 6-second connect window. Connected at 10000 with now at 13000 gives
            // 3000, so both timers move 3000 and 3200 ms out and this run ends. At 0 or below the
            // connection is forced closed and the cycle goes on.
            long diff = KSBLEServiceDataModel.getInstance().getLastReaderConnectTime() + 6000L - System.currentTimeMillis();
            if (diff > 0) {
                KSBLEServiceEngine.getInstance().reScheduleTimers(diff, 200L + diff);
                DallanexLogger.i(TAG, "Just waiting for gatt connection callback");
                return;
            }

            DallanexLogger.i(TAG, "run ->disconnectDevice: force disconnection devicebecause last reader connect time millisecond found 0 or less then 0");
            KSBLEServiceEngine.getInstance().disconnectDevice(null);
        }
        else if (KSBLEServiceDataModel.getInstance().isScanningInProgress()) {
            // A run that fires before the scan has lasted the default delay reschedules for the
            // remainder rather than cutting the scan short.
            long diff = KSBLEServiceDataModel.getInstance().getLastReaderScanStartTime() + KSBLEServiceEngine.getInstance().getDefaultScanDelayTime() - System.currentTimeMillis();
            if (diff > 0) {
                DallanexLogger.i(TAG, "reschedule timer");
                KSBLEServiceEngine.getInstance().reScheduleScanTimer(diff);
                return;
            }
        }

        // This return leaves the scanner stopped with no scan timer rescheduled by this run.
        if (KSUserPreferenceUtil.isLowPowerAccessMode() && !KSBLEManager.getInstance().isHomeScreenInFront() && KSBLEServiceDataModel.getInstance().getLowPowerModeScanningTime() + 15000L < System.currentTimeMillis()) {
            DallanexLogger.i(TAG, "Low power mode scan time elapsed now");
            KSBLEServiceEngine.getInstance().stopBLEScanner();
            return;
        }
        else if (!KSUserPreferenceUtil.isLowPowerAccessMode() && KSBLEServiceDataModel.getInstance().getLastStepDetectedTime() + 120000L < System.currentTimeMillis() && !KSBLEManager.getInstance().isHomeScreenInFront() && KSAppPreference.getGeofenceEntryTime() < System.currentTimeMillis()) {
            boolean stopBLEScan = true;
            Context appContext = DallanexManager.getInstance().getAppContext();
            // Without activity-recognition permission, a stale step time is not taken as proof
            // that the device is still, so scanning continues.
            if (appContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !KSPermissionUtil.hasActivityRecognitionPermissionGranted(appContext)) {
                // Don't stop BLE Scan
                stopBLEScan = false;
                DallanexLogger.i(TAG, "Activity Recognition permission is not granted. Not stopping BLE Scanning.");
            }
            if (stopBLEScan) {
                // Device is not having movement
                DallanexLogger.i(TAG, "Device not in movement");
                KSBLEServiceEngine.getInstance().stopBLEScanner();
                return;
            }
        }

        DallanexLogger.i(TAG, "Stop scanning");
        KSBLEServiceEngine.getInstance().stopScanningFromTimer();

        long waitMills;
        // The pause is 600 ms when this run forced a disconnect above and 200 ms otherwise.
        if(deviceConnected)
            waitMills = 600;
        else
            waitMills = 200;

        try {
            Thread.sleep(waitMills);
        } catch (InterruptedException e) {
            // An interrupt only cuts the pause short, and the cycle still reschedules and
            // restarts.
            DallanexLogger.e(TAG,null, e);
        }

        // Rescheduled before the restart attempt, so the cycle continues even if
        // startBLEReaderScanning fails.
        KSBLEServiceEngine.getInstance().reScheduleScanTimer(KSBLEServiceEngine.getInstance().getDefaultScanDelayTime());

        /**
         * Handle KSBLESensorManager (StepDetector Sensor) registration flow here
         * 1. If Step Detector Sensor is not already registered
         * 2. If BLE service is running
         * 3. If user has granted Activity Recognition Permission
         */
        KSBLESensorManager kSBLESensorManager = KSBLESensorManager.getInstance();
        if (!kSBLESensorManager.isStepDetectorRegistered() && KSBLEServiceDataModel.getInstance().isBLEServiceRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (KSPermissionUtil.hasActivityRecognitionPermissionGranted(DallanexManager.getInstance().getAppContext())) {
                    boolean isRegistered = kSBLESensorManager.registerForStepDetectorSensor();
                    DallanexLogger.i(TAG, "Step Detector Sensor is registered : " + isRegistered);
            }
        }

        if(KSBLEServiceEngine.getInstance().startBLEReaderScanning()) {
            DallanexLogger.i(TAG, "Start Scanning successfully");

            // Activate the RF interface if required
            if(DormakabaUtil.INSTANCE.shouldPerformRfHardwareActive()) {
                DallanexLogger.i(TAG, "Will start RF interface");
                DallanexManager.getInstance().fetchDormaInteractor().isRFInterfaceActive();
            }

            // The early-run check above measures against this start time on the next run.
            KSBLEServiceDataModel.getInstance().setLastReaderScanStartTime(System.currentTimeMillis());
            KSBLEServiceEngine.getInstance().reScheduleReaderProcessTimer(200L);
        }
        else
            DallanexLogger.i(TAG, "Start Scanning failed");

    }
}
