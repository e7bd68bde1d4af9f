/*
 * Coordinates BLE scanning across a Dallanex scanner and an Allegion scanner, chosen by a numeric
 * mode. updateCurrentScanningMode rebuilds the scanner list. startBLEReaderScanning lazily creates
 * a background HandlerThread and the list, then starts scanners in turn with 50 ms gaps;
 * stopScanning and stopScanningFormTimer stop them. Shared state lives in the
 * KSBLEServiceDataModel singleton: the scanning-in-progress flag and the last credentials write
 * time. The manager is also the scan callback and handler provider given to its scanners, and it
 * stamps and records each scanned device.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.allegion.KSBLEAllegionScanner;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.dallanex.scan.KSBLEDallanexScanner;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

public class KSBluetoothScanManager implements KSBLEDeviceScanCallback, KSBLEScannerHandler {

    private static final String TAG = "KSBluetoothScanManager";
    /**
     * Null until the first start or mode change, rebuilt by initializeScanners and nulled by
     * clearInstanceStates; in mode 3 the Dallanex scanner comes first, which fixes the start
     * order.
     */
    private List<KSBLEScanner> mScannersList;
    /**
     * Handler on the "Background Scanner" thread, created lazily and returned to scanners through
     * getHandler.
     */
    private Handler mBackgroundHandler;
    /**
     * Starts true; clearInstanceStates sets it false and this class never sets it back, after
     * which no handler is created and starting returns false.
     */
    private boolean mIsInitialized = true;
    /**
     * Both scanner instances outlive list rebuilds, so a mode change reuses them; only
     * clearInstanceStates drops them.
     */
    private KSBLEAllegionScanner mAllegionScanner;
    private KSBLEDallanexScanner mDallanexScanner;
    // 0: no scanning mode, 1: Dallanex only, 2: Allegion only, 3: Dallanex and Allegion
    private int mCurrentScanningMode = 0;


    /**
     * Creates the handler thread once; it does nothing after clearInstanceStates or while a
     * handler exists.
     */
    private synchronized void initializeHandlerIfRequire() {
        if (!mIsInitialized || mBackgroundHandler != null) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("Background Scanner");
        // A freshly built HandlerThread is not alive, so this branch always runs; getLooper waits
        // until the started thread's looper is ready.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            mBackgroundHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Tears everything down, so a later mode change creates new scanners and a new list.
     */
    public synchronized void clearInstanceStates() {
        // Must run before the list is nulled, because stopScanning iterates it.
        stopScanning();
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        // stopScanning clears the flag only when it was already set; this clears it in every case.
        dataModel.setScanningInProgress(false);
        mScannersList = null;

        if (mBackgroundHandler != null && mBackgroundHandler.getLooper() != null) {
            // Quitting the looper ends the background thread.
            mBackgroundHandler.getLooper().quit();
        }
        mBackgroundHandler = null;
        mIsInitialized = false;
        mAllegionScanner = null;
        mDallanexScanner = null;

        mCurrentScanningMode = 0;
    }

    /**
     * Returns the start result of the last scanner actually started, or false for an empty list
     * (mode 0). If Allegion is skipped as already running, the Dallanex result stands.
     */
    public synchronized boolean startBLEReaderScanning() {

        initializeHandlerIfRequire();
        // Built for the current mode; mode 0 yields an empty list, so the loop does nothing.
        if (mScannersList == null) {
            initializeScanners();
        }
        boolean isScanningInProgress = false;
        if (!mIsInitialized) {
            DallanexLogger.i(TAG, "KSBluetoothScanManager initialization failed. starting Scanning Failed");
            return false;
        }

        DallanexLogger.i(TAG, "Dallanex System : Start BLE Scanning");
        boolean isAnyDeviceScanningStarted = false;
        for (KSBLEScanner scanner : mScannersList) {
            // The 50 ms gap applies only after an earlier scanner was actually started.
            if (isAnyDeviceScanningStarted) {
                sleep();
            }
            if (scanner instanceof KSBLEAllegionScanner) {

                // Allegion is skipped until all three preference flags are true; skipping leaves
                // the pause state untouched.
                if (!KSAppPreference.isAllegionEnrollmentFlag() || !KSAppPreference.isAllegionRightsFetched() || !KSAppPreference.isAllegionPayloadFetched()) {
                    DallanexLogger.i(TAG, "Allegion Setup not completed successfully, so skipping start allegion scanning.");
                    continue;
                }
                // Allegion is not restarted if it is running or within 3000 ms of the last Dallanex
                // credentials write. For example, a write at t=10000 blocks it until t=13000.
                // Resetting the flag skips the next 50 ms wait.
                if (scanner.isScanningInProgress() || KSBLEServiceDataModel.getInstance().getLastKaslteReaderCredentialsWriteTime() + 3000L > System.currentTimeMillis()) {
                    DallanexLogger.d(TAG, "Dallanex System : No need to start Allegion Scanning as already running");
                    isAnyDeviceScanningStarted = false;
                } else {
                    DallanexLogger.i(TAG, "Dallanex System : Start Allegion Scanning");

                    // On Android 12 and later with location off, no scan starts but it is reported
                    // as started, so the shared flag turns true and the caller sees success.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !KSBLEUtil.isLocationProviderEnabled(DallanexManager.getInstance().getAppContext())) {
                        DallanexLogger.i(TAG, "Dallanex System : Skip Allegion Scanning as Device OS is 12 or above version and location service is off.");
                        isScanningInProgress = true;
                    } else {
                        // 40000 ms is the same window stopScanningFormTimer lets Allegion run
                        // before stopping it.
                        isScanningInProgress = scanner.startScan(40000L);
                        DallanexLogger.i(TAG, "check scanning startBLEReaderScanning isScanningInProgress = " + isScanningInProgress);
                    }
                    isAnyDeviceScanningStarted = true;
                }

            } else {
                isScanningInProgress = scanner.startScan();

                DallanexLogger.i(TAG, "check scanning startBLEReaderScanning isScanningInProgress = " + isScanningInProgress);
                isAnyDeviceScanningStarted = true;
            }
            // The flag is only raised here, never lowered, so one successful start keeps it true
            // even if a later start fails.
            if (isScanningInProgress) {
                KSBLEServiceDataModel.getInstance().setScanningInProgress(isScanningInProgress);
            }
        }
        return isScanningInProgress;
    }

    /**
     * Returns the flag's value before stopping, so true means scanning was running and has now
     * been stopped. Without the flag or after teardown, it only resets the write time.
     */
    public synchronized boolean stopScanning() {
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        boolean isScanningInProgress = dataModel.isScanningInProgress();
        DallanexLogger.i(TAG, "Dallanex System : Stop BLE Scanning");
        if (isScanningInProgress && mIsInitialized) {

            for (KSBLEScanner scanner : mScannersList) {
                // Called on every scanner in the list, whatever its own state.
                scanner.stopScan();
                DallanexLogger.i(TAG, "check scanning stopScanning : scanning stop ");
            }
            dataModel.setScanningInProgress(false);
            KSBLEServiceEngine.getInstance().updateSDefaultScanDelayTime();
        }
        // Always reset to 0, which lifts the 3000 ms Allegion block in startBLEReaderScanning
        // because 0 + 3000 is in the past.
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(0L);
        return isScanningInProgress;
    }

    /**
     * Stops non-Allegion scanners at once. An Allegion scanner runs until 40000 ms after its last
     * start. The shared flag is cleared only if no scanner in the list is left running. For
     * example, with two scanners and Allegion 20 s in, 1 of 2 stopped returns false.
     */
    public synchronized boolean stopScanningFormTimer() {
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        DallanexLogger.i(TAG, "Dallanex System : Stop BLE Scanning from Timer");
        boolean isScanningInProgress = dataModel.isScanningInProgress();
        boolean isAllScanningStopped = false;
        if (isScanningInProgress && mIsInitialized) {

            int scanningStoppedCount = 0;
            boolean isScanningStoppedOnce = false;
            for (KSBLEScanner scanner : mScannersList) {
                // Scanners not running count as stopped without a stopScan call.
                if (scanner.isScanningInProgress()) {
                    if (isScanningStoppedOnce) {
                        sleep();
                    }
                    if (scanner instanceof KSBLEAllegionScanner) {
                        if (System.currentTimeMillis() > scanner.getLastBLEScannedStartTime() + 40000L) {
                            DallanexLogger.i(TAG, "Dallanex System: Stop Allegion Scanning from timer as BLE Scanning need to be restart as per timer logic");
                            scanner.stopScan();
                            DallanexLogger.i(TAG, "check scanning stopScanningFormTimer : scanning stop 1");
                        } else {
                            // No stop happened, so the next scanner skips the 50 ms pause.
                            isScanningStoppedOnce = false;

                            DallanexLogger.d(TAG, "Dallanex System: Skip Stop Allegion Scanning as per timer logic");
                            // Skipping the count keeps the total below the list size, so the
                            // shared flag stays true.
                            continue;
                        }
                    } else {
                        DallanexLogger.i(TAG, "Dallanex System: Stop Other Scanner Scanning");
                        scanner.stopScan();
                        DallanexLogger.i(TAG, "check scanning stopScanningFormTimer : scanning stop 2");

                    }
                    isScanningStoppedOnce = true;
                    scanningStoppedCount++;
                } else {
                    scanningStoppedCount++;
                }
            }
            if (dataModel.isScanningInProgress() && scanningStoppedCount == mScannersList.size()) {
                dataModel.setScanningInProgress(false);
                isAllScanningStopped = true;
            }
            // Runs whenever the branch runs, even when some scanner is left running.
            KSBLEServiceEngine.getInstance().updateSDefaultScanDelayTime();
        }
        return isAllScanningStopped;
    }

    /**
     * Mode 1 gives a Dallanex-only list, mode 2 Allegion only, and mode 3 both; any other value
     * gives an empty list.
     */
    private synchronized void initializeScanners() {
        DallanexLogger.i(TAG, "Initialize Scanners : " + mCurrentScanningMode);
        if (mScannersList != null) {
            // Stops running scans before the list is replaced, but only if the shared flag is set.
            stopScanning();
        }
        mScannersList = new ArrayList<>();
        if (mCurrentScanningMode == 1) {
            if (mDallanexScanner == null) {
                // Both arguments are this manager, which implements KSBLEDeviceScanCallback and
                // KSBLEScannerHandler.
                mDallanexScanner = new KSBLEDallanexScanner(this, this);
            }
            mScannersList.add(mDallanexScanner);
        } else if (mCurrentScanningMode == 2) {
            if (mAllegionScanner == null) {
                mAllegionScanner = new KSBLEAllegionScanner(this, this);
            }
            mScannersList.add(mAllegionScanner);
        } else if (mCurrentScanningMode == 3) {
            if (mDallanexScanner == null) {
                mDallanexScanner = new KSBLEDallanexScanner(this, this);
            }
            if (mAllegionScanner == null) {
                mAllegionScanner = new KSBLEAllegionScanner(this, this);
            }
            mScannersList.add(mDallanexScanner);
            mScannersList.add(mAllegionScanner);
        }

        // Zeroing the start times of both held scanners, even one left out of the list, makes 0 +
        // 40000 already past, so the next timer stop of Allegion is not delayed.
        if (mDallanexScanner != null) {
            mDallanexScanner.updateLastBLEScannedStartTime(0);
        }
        if (mAllegionScanner != null) {
            mAllegionScanner.updateLastBLEScannedStartTime(0);
        }
        // Offline SDK setup runs on every rebuild while the stored hex preference is non-empty.
        if (!TextUtils.isEmpty(KSAppPreference.getDormakabaHex())) {
            KSBLEManager.getInstance().initializeOfflineSDK();
            DallanexLogger.i(TAG, "Scan manager init done ");
        }
    }

    /**
     * Not synchronized, so it runs on whichever thread the scanner calls from; null devices are
     * ignored. Each device is stamped with wall-clock millis, then added to both data-model
     * stores.
     */
    @Override
    public void onScanBLEDevice(KSBLEDevice bleDevice) {
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        if (bleDevice != null) {
            bleDevice.setScanTime(System.currentTimeMillis());
            dataModel.addScannedReaderInfoItem(bleDevice);
            KSBLEServiceDataModel.getInstance().addBLEDeviceMapping(bleDevice);
        }
    }

    @Override
    public synchronized Handler getHandler() {
        if (mIsInitialized && mBackgroundHandler != null) {
            return mBackgroundHandler;
        }
        return null;
    }

    /**
     * Rebuilds only when the mode changes; repeating the same mode keeps the list and any running
     * scans.
     */
    public synchronized void updateCurrentScanningMode(int scanningMode) {
        DallanexLogger.i(TAG, "Previous Scanning Mode : " + mCurrentScanningMode);
        DallanexLogger.i(TAG, "Current Scanning Mode : " + scanningMode);
        if (mCurrentScanningMode != scanningMode) {
            mCurrentScanningMode = scanningMode;
            initializeScanners();
        }
    }

    /**
     * Called inside synchronized methods, so the manager's lock is held for the 50 ms; an
     * interrupt ends the pause early and is only logged.
     */
    private void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            DallanexLogger.e(TAG, null, e);
        }
    }
}
