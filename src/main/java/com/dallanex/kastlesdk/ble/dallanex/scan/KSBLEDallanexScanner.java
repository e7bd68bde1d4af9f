/*
 * Turns raw BLE advertisements into authorized devices for one downstream callback. A scan start
 * builds low-latency settings and service-UUID filters, then registers a KSDeviceScanCallbackL
 * built around this scanner, and raw results come back through onScanBLEDevice. That method
 * reposts each result to the scanner handler's thread and drops it on RSSI before process()
 * classifies it. Each classified device is matched against the reader or beacon lists held by the
 * KSBLEServiceDataModel singleton and has its scan counter bumped from the stored scanned-device
 * list before it reaches mCallback. The scanning flag and start time live in fields that a
 * successful start sets and stopScan clears.
 */
package com.dallanex.kastlesdk.ble.dallanex.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScanner;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScannerHandler;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.dallanex.util.KSFeasyBeaconHelper;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.model.KSFeasyBeaconDevice;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-stage scanner. Raw results arrive through onScanBLEDevice, which posts them to the handler
 * thread and filters them by RSSI. process() then sorts them into Feasy beacons, Allegion locks or
 * Dallanex readers, and forwards only authorized ones to mCallback.
 */
public class KSBLEDallanexScanner implements KSBLEScanner, KSBLEDeviceScanCallback {

    private static final String TAG = KSBLEDallanexScanner.class.getSimpleName();

    /**
     * Fetched lazily by initialize(). It stays null while the app context or BluetoothManager is
     * unavailable, and in that case every scan start returns false.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Downstream receiver. It gets only the devices that process() classified and authorized,
     * never the raw results that arrive in this class's own onScanBLEDevice.
     */
    private KSBLEDeviceScanCallback mCallback;

    /**
     * Set true only after the platform startScan call returns without throwing, and cleared by
     * stopScanning(). updateScanningInProgress can overwrite it from outside.
     */
    private boolean mScanningInProgress;

    /**
     * Wall-clock millis from the last successful start, and 0 after any stopScanning() call.
     */
    private long mLastScannedStartTime;

    /**
     * Supplies the Handler that onScanBLEDevice posts to. If it or its Handler is null, scan
     * results are dropped.
     */
    private KSBLEScannerHandler mHandler;

    /**
     * Created once and reused, so stopScanning() passes the same instance to flush and stop that
     * startScan registered.
     */
    private KSDeviceScanCallbackL mScanLeCallbackL;

    public KSBLEDallanexScanner(KSBLEDeviceScanCallback vCallback,
                                 KSBLEScannerHandler vHandler
    ) {
        mCallback = vCallback;
        mHandler = vHandler;
        // The result is ignored here because startBLEReaderScanning() calls initialize() again on
        // every start.
        initialize();
    }

    /**
     * Queries the system service only while no adapter is cached, so repeated calls are cheap. It
     * returns whether an adapter is now held.
     */
    public boolean initialize() {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (mBluetoothAdapter == null && appContext != null) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }

        }

        return mBluetoothAdapter != null;
    }

    private boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Method used to start the BLE device to return the nearby readers details
     *
     * @return boolean - success if start scanning successful
     */
    @Override
    public boolean startScan() {
        return startBLEReaderScanning();
    }

    @Override
    public boolean startScan(long vTimeInMillis) {
        return false;
    }

    /**
     * Method used to stop the BLE device to stop the scanning
     */
    @Override
    public void stopScan() {
        stopScanning();
    }

    /**
     * This method process the dallanex readers scan result
     *
     * @param vDevice - scanned BLE device holding the raw scan result
     */

    @Override
    public void process(KSBLEDevice vDevice) {

        // Any parsing exception is caught and logged, so a malformed advertisement is dropped
        // instead of propagating out of the Runnable posted in onScanBLEDevice.
        try {
            DallanexLogger.i(TAG, "Getting Device Info from received bytes");
            byte[] deviceInfo = vDevice.getScanResult();
            KSFeasyBeaconDevice scannedDevice = null;

            // A null or empty record is ignored, and nothing reaches mCallback.
            if (deviceInfo != null && deviceInfo.length > 0) {
                // Feasy parsing is tried only for a non-empty type other than ALLEGION. For an
                // empty or null type scannedDevice stays null and the ALLEGION test also fails, so
                // such a device goes straight to Dallanex parsing.
                if (!TextUtils.isEmpty(vDevice.getDeviceType()) && !vDevice.getDeviceType().equalsIgnoreCase("ALLEGION")) {
                    scannedDevice = KSFeasyBeaconHelper.getParsedFeasyBeaconData(deviceInfo);
                }

                // A parse that returns null or a non-beacon falls through to the Allegion or
                // Dallanex branches.
                if (scannedDevice != null && scannedDevice.isBeacon()) {
                    // A beacon with any other proximity UUID is dropped here. It is not retried as
                    // a Dallanex reader.
                    if (scannedDevice.getProximityUUID().equalsIgnoreCase("faaabdca-1cd2-4084-9985-d47ac0cdd4b8")) {
                        /*Parsed Device*/

                        scannedDevice.setDevice(vDevice.getDevice());
                        // The parsed beacon comes from the bytes alone, so the radio-level fields
                        // are copied over from the raw scan result.
                        scannedDevice.setRssi(vDevice.getRssi());
                        scannedDevice.setScanResult(vDevice.getScanResult());
                        scannedDevice.setHardwareAddress(vDevice.getHardwareAddress());

                        DallanexLogger.i(TAG, "Scanned Device Type : " + scannedDevice.getDeviceType());
                        /*Merging Beacon Details From Network Response*/
                        KSBeaconNetworkData beaconData = KSBLEServiceHelper.isFeasyBeaconAvailableForProcessing(scannedDevice.getVObjectId());
                        // A null lookup means the beacon's vObjectId is not in the authorized
                        // beacon data, so the beacon is dropped.
                        if (beaconData != null) {
                            scannedDevice.setBeaconNetworkData(beaconData);
                            addFeasyBeaconDeviceInList(scannedDevice);
                        } else {
                            DallanexLogger.i(TAG, "Didn't Found Authorized Feasy Beacon Details");
                        }
                    } else {
                        DallanexLogger.i(TAG, "Not a feasy beacon UUID ");
                    }
                } else if (vDevice.getDeviceType() != null
                        && vDevice.getDeviceType().equalsIgnoreCase("ALLEGION")
                        && vDevice.getDeviceServiceUUID() != null
                        && vDevice.getDeviceServiceUUID().equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
                    // Reached only for ALLEGION devices advertising the exact service UUID above.
                    // An ALLEGION device advertising any other UUID falls through to Dallanex
                    // parsing.
                    KSBLEAllegionDevice allegionDevice = new KSBLEAllegionDevice();
                    // The Allegion path does no byte parsing. Lock and serial numbers come from
                    // fields already set on the raw device.
                    allegionDevice.setDevice(vDevice.getDevice());
                    allegionDevice.setRssi(vDevice.getRssi());
                    allegionDevice.setScanResult(vDevice.getScanResult());
                    allegionDevice.setHardwareAddress(vDevice.getHardwareAddress());
                    allegionDevice.setLockNumber(vDevice.getLockNumber());
                    allegionDevice.setSerialNumber(vDevice.getSerialNumber());
                    allegionDevice.setDeviceServiceUUID(vDevice.getDeviceServiceUUID());
                    // This lookup also sets the reader id, authorized reader, serial and reader
                    // numbers on allegionDevice, and it returns true only when the matched stored
                    // reader is assigned.
                    if (isScannedAllegionReaderAvailableForProcessing(allegionDevice)) {
                        // Overloads are chosen by static type. This call resolves to the
                        // KSBLEAllegionDevice version, while the Feasy and Dallanex paths use the
                        // KSBLEDevice version.
                        updateScanCounter(allegionDevice);
                        DallanexLogger.i(TAG, "ServiceUUID matched " + allegionDevice.getReaderId());
                        mCallback.onScanBLEDevice(allegionDevice);

                    }

                } else {
                    /*Parsed Device*/

                    KSBLEDallanexDevice bleDallanexDevice = new KSBLEDallanexDevice();
                    // A fresh KSBLEDallanexDevice is filled from the raw device, and
                    // processDallanexBLEDevice then fills in reader id, flags and service UUID
                    // from the same bytes.
                    bleDallanexDevice.setDevice(vDevice.getDevice());
                    bleDallanexDevice.setRssi(vDevice.getRssi());
                    bleDallanexDevice.setScanResult(vDevice.getScanResult());
                    bleDallanexDevice.setHardwareAddress(vDevice.getHardwareAddress());

                    DallanexLogger.i(TAG, "Scanned Device Type : " + bleDallanexDevice.getDeviceType());

                    /*Retrieving Device Service UUID From Scan Result*/
                    KSReaderScanHelper.processDallanexBLEDevice(bleDallanexDevice, deviceInfo);
                    // A reader id of zero or less after parsing means no reader was recognized, so
                    // the device is dropped without any list lookup.
                    if (bleDallanexDevice.getReaderId() > 0) {
                        DallanexLogger.i("processDallanexBLEDevice", "Scanned ReaderID From Bytes : " + bleDallanexDevice.getReaderId());
                        addDallanexDeviceInList(bleDallanexDevice, false);
                    }
                }
            }

        } catch (Exception e) {
            DallanexLogger.e(TAG, "Exception occurred while parsing scan result. Exception Message - " + e.getMessage());
        }
    }


    @Override
    public boolean isScanningInProgress() {
        return mScanningInProgress;
    }

    /**
     * Method which should be used to update the dallanex readers scanning state.
     *
     * @param vIsScanningInProgress - boolean value to identify the dallanex readers scanning in progress
     */
    @Override
    public void updateScanningInProgress(boolean vIsScanningInProgress) {
        mScanningInProgress = vIsScanningInProgress;
    }

    /**
     * This method used to get the dallanex reader scanning start time with current time stamp
     *
     * @return - Time in long value of Dallanex readers BLE scanning start time stamp
     */
    @Override
    public long getLastBLEScannedStartTime() {
        return mLastScannedStartTime;
    }

    /**
     * This method used to update the dallanex reader scanning start time.
     *
     * @param vLastScanStartTime - BLE Scanning start time stamp with long value.
     */
    @Override
    public void updateLastBLEScannedStartTime(long vLastScanStartTime) {
        this.mLastScannedStartTime = vLastScanStartTime;
    }

    /**
     * This method will start the dallanex BLE Scanning.
     *
     * @return boolean value based on scanning state.
     * True - if started scanning
     * False - if started scanning failed.
     */
    private boolean startBLEReaderScanning() {
        // Running initialize() on each start picks up the adapter if the app context only became
        // available after construction.
        boolean canstartScanning = initialize();
        boolean isScanStarted = false;

        if (!canstartScanning) {
            DallanexLogger.i(TAG, "KSBluetoothScanManager initialization failed. starting Scanning Failed");
        } else {
            if (isBluetoothEnabled()) {
                if (mScanLeCallbackL == null) {
                    // Created lazily and then kept, so the same callback object is available to
                    // stopScanning().
                    mScanLeCallbackL = new KSDeviceScanCallbackL(this);
                }

                ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
                // Low latency is used for fast discovery, at the cost of more battery use while
                // scanning.
                scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                ScanSettings scanSettings = scanSettingsBuilder.build();

                // An empty list from getScanFilter() means Android applies no filtering and
                // delivers every advertisement.
                List<ScanFilter> filters = getScanFilter();
                // If the BLE service is not running, the method returns before touching the
                // scanner or any state, so the scanning flag and start time are left unchanged.
                if (!KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                    return false;
                }
                // getBluetoothLeScanner() can return null, for example while Bluetooth is turning
                // off. In that case isScanStarted stays false.
                BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
                if (scanner != null) {
                    try {
                        // Any exception from the platform call, such as a missing permission, is
                        // logged and reported as a failed start.
                        scanner.startScan(filters, scanSettings, mScanLeCallbackL);
                        isScanStarted = true;
                    } catch (Exception e) {
                        DallanexLogger.e(TAG, null, e);
                        isScanStarted = false;
                    }
                }
                if (isScanStarted) {
                    DallanexLogger.i(TAG, "Dallanex System : Start BLE Scanning");
                }
            }
        }

        // State is recorded only on success, so a failed start does not set the flag or overwrite
        // the previous start time.
        if (isScanStarted) {
            mScanningInProgress = true;
            mLastScannedStartTime = System.currentTimeMillis();
        }
        return isScanStarted;
    }

    /**
     * This method used to stop the dallanex BLE Scanning if it is in progress
     * and resets the last scanning start time.
     *
     * @return the scanning state before stopping.
     */
    private boolean stopScanning() {
        // The flag is captured before it is cleared, so callers learn whether a scan was running.
        boolean isScanningFailedOrInProgress = mScanningInProgress;
        if (mScanningInProgress && mBluetoothAdapter != null) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null && mScanLeCallbackL != null) {
                try {
                    // Flushing first delivers any results the controller has batched to the
                    // callback, so they are not lost when the scan stops.
                    scanner.flushPendingScanResults(mScanLeCallbackL);
                    DallanexLogger.i(TAG, "Dallanex System : Stop BLE Scanning");
                    scanner.stopScan(mScanLeCallbackL);
                } catch (Exception e) {
                    DallanexLogger.e(TAG, null, e);
                }
            }
        } else {
            DallanexLogger.i(TAG, "Dallanex System : Dallanex BLE Scanning not in progress or null adapter");
        }

        // Cleared on every call, even when no scan was in progress.
        mLastScannedStartTime = 0L;
        if (mScanningInProgress) {
            mScanningInProgress = false;

        }

        return isScanningFailedOrInProgress;
    }

    /**
     * Builds one service-UUID filter per non-empty configured UUID, then adds the default reader
     * UUID unless it was already configured, and finally adds the Feasy filter when needed. For
     * example, configured ["A", "", default] yields filters A and default, plus Feasy when
     * touchless is on. A null model or null array yields an empty list.
     */
    private List<ScanFilter> getScanFilter() {
        List<ScanFilter> filters = new ArrayList<>();
        // In this case an empty list is returned, so the scan runs unfiltered and sees every
        // advertisement.
        boolean isDueToPackException = KSAllegionTouringUtil.shouldUnlockWithServerCommand();
        if(isDueToPackException) {
            return filters;
        }
        boolean isNeedFeasyFilter = false;

        // One builder is reused. Each build() takes the UUID set just before it, so earlier
        // filters keep their own UUID.
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();

        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();

        if (dataModel != null && dataModel.getServiceUUID() != null) {
            String[] serviceUUIDS = dataModel.getServiceUUID();
            boolean isServiceDefaultFilterAdded = false;

            for (String serviceUUID : serviceUUIDS) {
                if (!TextUtils.isEmpty(serviceUUID)) {
                    filterBuilder.setServiceUuid(ParcelUuid.fromString(serviceUUID));
                    filters.add(filterBuilder.build());
                    // Tracks whether the default reader UUID is already in the configured list, so
                    // it is not added as a second, duplicate filter.
                    if (serviceUUID.equalsIgnoreCase("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810")) {
                        isServiceDefaultFilterAdded = true;
                    }
                }
            }

            /*Default Filter to identify Dallanex Readers*/
            if (!isServiceDefaultFilterAdded) {
                filterBuilder.setServiceUuid(ParcelUuid.fromString("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810"));
                filters.add(filterBuilder.build());
            }


            // The Feasy beacon filter is added only for touchless subscriptions, so without one no
            // beacon advertisements pass the filters.
            if (KSAppPreference.isTouchlessSubscriptionEnabled()) {
                isNeedFeasyFilter = true;
            }

            /*Adding Feasy Beacon Filter*/
            if (isNeedFeasyFilter) {
                filters.add(KSFeasyBeaconHelper.getFeasyBeaconScanFilter());
            }
        }

        return filters;
    }

    /**
     * Finds the stored reader with indexOf on a probe that carries only the reader id. The match
     * therefore depends on KSReaderNetworkData.equals comparing that id.
     */
    private boolean isScannedReaderAvailableForProcessing(KSBLEDevice vScannedDevice) {
        boolean isReaderFound = false;
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        if (dataModel != null && dataModel.getBLEReaderList() != null) {
            KSReaderNetworkData bleReaderDevice = new KSReaderNetworkData();
            bleReaderDevice.setReaderId(vScannedDevice.getReaderId());

            int index = dataModel.getBLEReaderList().indexOf(bleReaderDevice);
            if (index != -1) {
                KSReaderNetworkData mAuthorizedReader = dataModel.getBLEReaderList().get(index);
                // The stored reader is attached even when the method then returns false.
                vScannedDevice.setAuthorizeReader(mAuthorizedReader);

                DallanexLogger.i("isScannedReaderAvailableForProcessing", "Scanned ReaderID is Found IsAssigned : " + mAuthorizedReader.getIsAssigned() + "IsConfigType Overlay : " + mAuthorizedReader.isOverlayReader());

                // An overlay reader passes even when it is not assigned. This differs from the
                // Allegion path, which checks only the assigned flag.
                if (mAuthorizedReader.getIsAssigned() || mAuthorizedReader.isOverlayReader()) {
                    isReaderFound = true;
                }
            } else {
                DallanexLogger.i("isScannedReaderAvailableForProcessing", "Scanned ReaderID is Not Found in Authorized Reader List.");
            }
        } else {
            DallanexLogger.i("isScannedReaderAvailableForProcessing", "Authorized Reader List Found Null.");
        }

        return isReaderFound;
    }

    /**
     * Builds a probe of the matching kind, keyed by vObjectId for Feasy beacons and by reader id
     * for everything else. If the probe is found in the scanned list, the device's counter becomes
     * the stored count plus one, so stored 4 gives 5. If it is not found, the counter is left
     * unchanged.
     */
    private void updateScanCounter(KSBLEDevice vScannedDevice) {
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        if (dataModel != null && dataModel.getScannedReaderInfoList() != null) {
            KSBLEDevice bleDevice = null;
            if (vScannedDevice instanceof KSFeasyBeaconDevice) {
                bleDevice = new KSFeasyBeaconDevice();
                ((KSFeasyBeaconDevice) bleDevice).setVObjectId(((KSFeasyBeaconDevice) vScannedDevice).getVObjectId());
            } else {
                bleDevice = new KSBLEDallanexDevice();
                bleDevice.setReaderId(vScannedDevice.getReaderId());
            }
            // Despite its name, counter holds the list index, and -1 means the device has no
            // stored entry.
            int counter = dataModel.getScannedReaderInfoList().indexOf(bleDevice);
            if (counter != -1) {
                vScannedDevice.setScanCounter(dataModel.getScannedReaderInfoList().get(counter).getScanCounter() + 1);
            }
        }

    }

    /**
     * The default reader UUID is accepted whenever the configured array is non-null, even when it
     * is empty. A null argument throws.
     */
    private boolean isServiceUUIDMatches(String vServiceUUID) {
        boolean isUUIDMatches = false;

        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();

        if (dataModel != null && dataModel.getServiceUUID() != null) {
            String[] serviceUUIDS = dataModel.getServiceUUID();

            // Example: with configured ["X"], an argument equal to the default UUID in any case is
            // true here before the loop runs. An argument of "x" becomes true inside the loop.
            isUUIDMatches = vServiceUUID.equalsIgnoreCase("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810");
            for (String serviceUUID : serviceUUIDS) {
                if (vServiceUUID.equalsIgnoreCase(serviceUUID) || vServiceUUID.equalsIgnoreCase("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810")) {
                    isUUIDMatches = true;
                    break;
                }
            }
        }

        return isUUIDMatches;
    }

    @Override
    public void onScanBLEDevice(KSBLEDevice vBleDevice) {
        if (mHandler != null) {
            // The post moves all classification and lookups off the scan callback's thread onto
            // the handler's thread. No Handler means the result is silently dropped.
            Handler serviceHandler = mHandler.getHandler();
            if (serviceHandler != null) {
                KSBLEDevice bleDevice = vBleDevice;
                serviceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bleDevice != null) {

                            int deviceRSSI = bleDevice.getRssi();
                            DallanexLogger.i(TAG, "Device RSSI : " + deviceRSSI);

                            int ignorableRssi;
                            // The threshold is looser while the screen is on, so more distant
                            // devices are processed.
                            if (KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {//Screen on
                                ignorableRssi = -100;
                            } else {//Screen off
                                ignorableRssi = -90;
                            }

                            DallanexLogger.i(TAG, "ignorableRssi RSSI : " + ignorableRssi);

                            // Only negative RSSI strictly above the threshold passes. With the
                            // screen on, -95 passes; with it off, -95 fails. A value of exactly
                            // -100 fails with the screen on, and 0 or any positive reading always
                            // fails.
                            if (deviceRSSI < 0 && deviceRSSI > ignorableRssi) {
                                process(bleDevice);
                            }
                        } else {
                            DallanexLogger.i(TAG, "Scanned Device is null");
                        }
                    }
                });
            }
        } else {
            // This branch is reached when no scanner handler is set, and the result is dropped.
            DallanexLogger.i(TAG, "Scanned Device is null");
        }
    }

    /**
     * This method add the feasy beacons data into valid feasy beacon's list to update the server
     *
     * @param vParsedDevice - parsed feasy beacon device
     */
    private void addFeasyBeaconDeviceInList(KSFeasyBeaconDevice vParsedDevice) {
        // The static type selects the KSBLEDevice overload, whose instanceof branch then keys the
        // counter by vObjectId.
        updateScanCounter(vParsedDevice);
        DallanexLogger.i(TAG, "Beacon vObjectId " + vParsedDevice.getVObjectId());
        mCallback.onScanBLEDevice(vParsedDevice);
    }

    /**
     * This method passes the dallanex reader to the callback when it is authorized and its service UUID matches
     *
     * @param vParsedDevice - parsed dallanex reader device
     */
    private void addDallanexDeviceInList(KSBLEDallanexDevice vParsedDevice, boolean isException) {
        boolean saveLogs = isException;

        // The UUID is checked only after authorization succeeds. A null service UUID makes
        // toString() throw, and process() catches that, so the reader is dropped.
        if (isScannedReaderAvailableForProcessing(vParsedDevice) && isServiceUUIDMatches(vParsedDevice.getServiceUUID().toString())) {

            updateScanCounter(vParsedDevice);
            DallanexLogger.i(TAG, "ServiceUUID matched " + vParsedDevice.getReaderId());
            mCallback.onScanBLEDevice(vParsedDevice);
            saveLogs = true;
        }
        if (saveLogs) {
            DallanexLogger.i(TAG, "Reader Id - " + vParsedDevice.getReaderId() +
                    " Dallanex Flag - " + vParsedDevice.getDallanexFlag() +
                    " Rex Flag - " + vParsedDevice.isRexFlag() +
                    " DPS Flag - " + vParsedDevice.isDpsFlag() +
                    " E-PACK Flag - " + vParsedDevice.isEPackFlag() +
                    " Rex Flag - " + vParsedDevice.isRexFlag() +
                    " Tx Power - " + vParsedDevice.getTxPower() +
                    " Cardinal Device - " + vParsedDevice.isCardinalDevice());
        } else {

            DallanexLogger.i(TAG, "Reader Id - " + vParsedDevice.getReaderId() +
                    " Dallanex Flag - " + vParsedDevice.getDallanexFlag() +
                    " Rex Flag - " + vParsedDevice.isRexFlag() +
                    " DPS Flag - " + vParsedDevice.isDpsFlag() +
                    " E-PACK Flag - " + vParsedDevice.isEPackFlag() +
                    " Rex Flag - " + vParsedDevice.isRexFlag() +
                    " Tx Power - " + vParsedDevice.getTxPower() +
                    " Cardinal Device - " + vParsedDevice.isCardinalDevice());
        }
    }

    /**
     * Checks whether the allegion reader present in Authorized Reader's list or not
     *
     * @param vScannedDevice - scanned allegion device
     * @return true if a matching stored reader is found and assigned
     */
    private boolean isScannedAllegionReaderAvailableForProcessing(KSBLEAllegionDevice vScannedDevice) {
        // Unlike the other lookups, this reads the singleton's list directly, and a null list
        // simply returns false.
        List<KSReaderNetworkData> readerList = KSBLEServiceDataModel.getInstance().getBLEReaderList();

        if (readerList != null) {
            KSReaderNetworkData storedReader = null;
            String ReaderNumber = vScannedDevice.getLockNumber();
            String encodedSerialNum = vScannedDevice.getSerialNumber();

            String decodedSerialNum = null;
            DallanexLogger.d(TAG, "Device lock Number: " + ReaderNumber);
            DallanexLogger.d(TAG, "Encoded Device Serial Number: " + encodedSerialNum);

            // The serial number is used unchanged. A serial match is tried first, and the reader
            // number is used only when that finds nothing.
            if (encodedSerialNum != null) {
                decodedSerialNum = encodedSerialNum;
                DallanexLogger.d(TAG, "Device decoded serial number(Str): " + decodedSerialNum + " and Device Lock Number : " + ReaderNumber);

                storedReader = getReaderOfSerialNumberInList(decodedSerialNum, readerList);// check reader against serial number
                if (storedReader != null) {
                    DallanexLogger.d(TAG, "Stored Reader mapped with allegion scan records on the basis of serial number. " + storedReader.getSerialNumber());
                }
            }

            if (storedReader == null) {// fall back to matching by reader number
                if (ReaderNumber != null) {
                    storedReader = getReaderOfReaderNumberInList(ReaderNumber, readerList);// check reader against reader number
                }
                if (storedReader != null) {
                    DallanexLogger.d(TAG, "Stored Reader mapped with allegion scan records on the basis of reader number. " + storedReader.getReaderNumber());
                }
            }

            if (storedReader != null) {
                vScannedDevice.setReaderId(storedReader.getReaderId());
                vScannedDevice.setAuthorizeReader(storedReader);
                // The stored serial is preferred, with the scanned one kept only when the stored
                // reader has none. The Allegion counter lookup that follows uses whichever serial
                // ends up here.
                vScannedDevice.setSerialNumber(storedReader.getSerialNumber() != null ? storedReader.getSerialNumber() : encodedSerialNum);
                vScannedDevice.setReaderNumber(storedReader.getReaderNumber());
                // Only the assigned flag decides, and the overlay flag is not considered here.
                return storedReader.getIsAssigned();
            }
            DallanexLogger.d(TAG, "No Stored Reader mapping found with scanned  Allegion Records");
        }
        return false;
    }

    /**
     * Returns the first reader whose serial matches case-insensitively and which is a wireless
     * reader. A match that is not wireless is skipped and the search goes on. An empty serial
     * returns null at once.
     */
    private KSReaderNetworkData getReaderOfSerialNumberInList(String serialNumber, List<KSReaderNetworkData> readerList) {

        if (!TextUtils.isEmpty(serialNumber)) {
            for (KSReaderNetworkData itrReader : readerList) {
                String storedSerialNum = itrReader.getSerialNumber();
                if (!TextUtils.isEmpty(storedSerialNum) && storedSerialNum.equalsIgnoreCase(serialNumber)) {
                    {
                        if (KSBLEServiceHelper.isWirelessReader(itrReader)) {
                            return itrReader;
                        }

                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search as the serial lookup but keyed on reader number: it takes the first
     * case-insensitive match that is a wireless reader, and returns null for an empty number.
     */
    private KSReaderNetworkData getReaderOfReaderNumberInList(String readerNumber, List<KSReaderNetworkData> readerList) {

        if (!TextUtils.isEmpty(readerNumber)) {
            for (KSReaderNetworkData itrReader : readerList) {
                String storedReaderNumber = itrReader.getReaderNumber();
                if (!TextUtils.isEmpty(storedReaderNumber) && storedReaderNumber.equalsIgnoreCase(readerNumber)) {
                    {
                        if (KSBLEServiceHelper.isWirelessReader(itrReader)) {
                            return itrReader;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void updateScanCounter(KSBLEAllegionDevice vScannedDevice) {
        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        if (dataModel != null && dataModel.getScannedReaderInfoList() != null) {
            KSBLEAllegionDevice bleDevice = null;

            // The probe carries only the serial number, which
            // isScannedAllegionReaderAvailableForProcessing may already have replaced with the
            // stored serial, so the match depends on KSBLEAllegionDevice.equals comparing serials.
            bleDevice = new KSBLEAllegionDevice();
            bleDevice.setSerialNumber(vScannedDevice.getSerialNumber());

            int counter = dataModel.getScannedReaderInfoList().indexOf(bleDevice);
            if (counter != -1) {
                vScannedDevice.setScanCounter(dataModel.getScannedReaderInfoList().get(counter).getScanCounter() + 1);
            }
        }
    }

}
