/*
 * Scans for Allegion locks through KSOfflineLockManager, with this object as the scan callback.
 * onScanBLEDevice keeps only ALLEGION devices whose RSSI lies inside a screen-dependent window.
 * process then matches each device to the shared BLE reader list, first by decoded serial number
 * and then by reader number. It copies the stored reader's data onto the device and forwards the
 * device to mCallback only if that reader is assigned or an overlay reader. The start and stop
 * methods maintain a scanning flag and a last-start time, which callers can read and overwrite.
 */
package com.dallanex.kastlesdk.allegion;

import android.text.TextUtils;
import android.util.Base64;

import com.allegion.accesssdk.actions.AlPlatinumDevice;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScanner;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScannerHandler;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEAllegionCredentialsUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The {@link KSBLEAllegionScanner} implements the Scanner Action Class
 * <p>
 * Following methods will be performed through this class
 * <ul>
 *     <li>Scan Start Scanning for Allegion Locks</li>
 *     <li>Process Allegion Scan BLE Event </li>
 *     <li>Stop Scanning for Allegion Locks</li>
 * </ul>
 */
public class KSBLEAllegionScanner implements KSBLEScanner, KSBLEDeviceScanCallback {
    private static final String TAG = KSBLEAllegionScanner.class.getSimpleName();

    /**
     * Receives only devices that passed the RSSI filter and the stored-reader match.
     */
    private final KSBLEDeviceScanCallback mCallback;
    private final KSBLEScannerHandler mHandler;

    private boolean mScanningInProgress;
    private long mLastScannedStartTime;

    /**
     * Created lazily by whichever scan method runs first and reused afterwards. It keeps the CMS
     * data it was built with, so later refreshes of allegionCMSData do not reach it.
     */
    private KSOfflineLockManager mOfflineLockManager;

    /**
     * Refreshed only by the no-argument startScan; startScan(long) uses whatever was last loaded,
     * which is null if that method has never run.
     */
    KSAllegionCMSData allegionCMSData;

    /**
     * Constructor is responsible to instantiate instance of
     * scanning call callback, and ble scanner handler.
     */
    public KSBLEAllegionScanner(KSBLEDeviceScanCallback callback, KSBLEScannerHandler handler) {
        this.mCallback = callback;
        this.mHandler = handler;
    }


    @Override
    public synchronized boolean startScan() {
        allegionCMSData = KSBLEAllegionCredentialsUtil.getAllegionCMSData();
        if (mOfflineLockManager ==null){
            mOfflineLockManager = new KSOfflineLockManager(allegionCMSData);
        }
        DallanexLogger.i(KSBLEAllegionScanner.TAG,"Request to start allegion scanning");
        // The default delay in milliseconds becomes whole seconds by integer division, for example
        // 5500 becomes 5.
        mOfflineLockManager.startScan(this,KSBLEServiceEngine.getInstance().getDefaultScanDelayTime()/1000);
        this.mScanningInProgress = true;
        this.mLastScannedStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public synchronized boolean startScan(long scanTime) {
        if (mOfflineLockManager ==null){
            mOfflineLockManager = new KSOfflineLockManager(allegionCMSData);
        }
        DallanexLogger.i(KSBLEAllegionScanner.TAG,"Request to start allegion scanning");
        // The cast applies before the division, so 4000 ms becomes 4 seconds and anything under
        // 1000 ms becomes 0.
        mOfflineLockManager.startScan(this,(int)scanTime/1000);
        this.mScanningInProgress = true;
        this.mLastScannedStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public synchronized void stopScan() {
        // The flags are cleared at once; the cancel runs on a new thread and is skipped if a
        // scan has been started again in the meantime.
        this.mScanningInProgress = false;
        this.mLastScannedStartTime = 0L;
        Thread thread = new Thread(() -> {
            // Locks on the same monitor as the synchronized scan methods, so the re-check and the
            // cancel cannot interleave with a startScan.
            synchronized (this) {
                if (this.mScanningInProgress) return;
                DallanexLogger.i(KSBLEAllegionScanner.TAG,"Request to stop allegion scanning");
                if (mOfflineLockManager ==null){
                    mOfflineLockManager = new KSOfflineLockManager(allegionCMSData);
                }
                mOfflineLockManager.cancelScan();
            }
        });
        thread.start();
    }

    @Override
    public void process(KSBLEDevice device) {
        if (!(device instanceof KSBLEAllegionDevice)) return;

        //Get the Allegion Device According to Allegion
        KSBLEAllegionDevice allegionDevice = (KSBLEAllegionDevice) device;

        try {
            DallanexLogger.d(TAG, "Getting Device Info from received bytes");

            //Return If Device Type Don't match
            if (!(allegionDevice.getAlDevice() instanceof AlPlatinumDevice))
                return;

            // Devices with no matching stored reader, or whose stored reader is neither assigned
            // nor an overlay reader, are dropped here.
            if (!isScannedReaderAvailableForProcessing(allegionDevice)) {
                return;
            }
            updateScanCounter(allegionDevice);

            DallanexLogger.d(TAG, "ServiceUUID matched " + allegionDevice.getReaderId());
            this.mCallback.onScanBLEDevice(allegionDevice);
        } catch (Exception e) {
            DallanexLogger.e(TAG, "process: Exception Message - " + e.getMessage(), e);
        }
    }

    @Override
    public boolean isScanningInProgress() {
        return this.mScanningInProgress;
    }

    @Override
    public void updateScanningInProgress(boolean scanningInProgress) {
        this.mScanningInProgress = scanningInProgress;
    }

    @Override
    public long getLastBLEScannedStartTime() {
        return this.mLastScannedStartTime;
    }

    @Override
    public void updateLastBLEScannedStartTime(long scannedStartTime) {
        this.mLastScannedStartTime = scannedStartTime;
    }

    @Override
    public void onScanBLEDevice(KSBLEDevice device) {
        DallanexLogger.i(TAG, "scan ble device");
        if (device!=null) {
            int rssi = device.getRssi();
            DallanexLogger.i(TAG, "Device RSSI : " + rssi);
            int tagValue;
            // The weakest accepted RSSI depends on the screen: the bound is -100 with the screen
            // on and -90 with it off.
            if(KSBLEServiceDataModel.getInstance().isIsAppScreenOn()){
                tagValue = -100;
            }else{
                tagValue = -90;
            }
            DallanexLogger.i(TAG, "ignorableRssi RSSI : " + tagValue);
            // Accepts only strictly negative values above the bound. Example: -95 passes with the
            // screen on but fails with it off, and 0 always fails.
            if (rssi < 0 && rssi > tagValue && device.getDeviceType().equals("ALLEGION")){
                process(device);
            }
        }else{
            DallanexLogger.i(TAG, "Scanned Device is null");
        }
    }

    /**
     * Besides answering, this fills readerInfo with the matched reader's ID, stored reader, serial
     * number and reader number. It does so even when it then returns false because the reader is
     * neither assigned nor an overlay reader.
     */
    private boolean isScannedReaderAvailableForProcessing(KSBLEAllegionDevice readerInfo) {
        List<KSReaderNetworkData> scannedReaderList = KSBLEServiceDataModel.getInstance().getBLEReaderList();

        if (scannedReaderList != null && readerInfo.getAlDevice() instanceof AlPlatinumDevice) {

            AlPlatinumDevice device = (AlPlatinumDevice) readerInfo.getAlDevice();

            KSReaderNetworkData readerFoundObjThroughSerialNumber = null;

            String readerNumber = device.getCurrentDevice().getName();
            String encodedSerialNumber = device.getCurrentDevice().getSerialNumber();
            String decodedSerialNumber = null;

            // Logs in Log Cat
            DallanexLogger.d(TAG, "Device lock Number: " + readerNumber);
            DallanexLogger.d(TAG, "Encoded Device Serial Number: " + encodedSerialNumber);

            // Decodes the serialNumber and convert it to String
            if (encodedSerialNumber!=null) {
                // Android's Base64.decode throws IllegalArgumentException on bad input; process
                // catches it.
                byte[] serialNumberByteArray = Base64.decode(encodedSerialNumber, Base64.NO_WRAP);
                // The first 8 bytes are skipped and the rest is hex-encoded. A 12-byte value gives
                // 8 hex characters. Exactly 8 bytes gives an empty string, which the serial lookup
                // treats as no match, and fewer than 8 leaves the value null.
                if (serialNumberByteArray != null && serialNumberByteArray.length>=8) {
                    byte[] subArray = Arrays.copyOfRange(serialNumberByteArray, 8, serialNumberByteArray.length);
                    decodedSerialNumber = bytesToHexString(subArray);
                    DallanexLogger.i(TAG, "Device decoded serial number(Str): " + decodedSerialNumber + " and Device Lock Number : " + readerNumber);
                }

                readerFoundObjThroughSerialNumber = getReaderOfSerialNumberInList(decodedSerialNumber, scannedReaderList);

                if (readerFoundObjThroughSerialNumber != null) {
                    DallanexLogger.i(TAG, "Stored Reader mapped with allegion scan records on the basis of serial number. " + readerFoundObjThroughSerialNumber.getSerialNumber());
                }
            }

            // Falls back to the device name as the reader number when the serial number is missing
            // or unmatched.
            if (readerFoundObjThroughSerialNumber == null) {
                if(readerNumber!=null){
                    readerFoundObjThroughSerialNumber = getReaderOfReaderNumberInList(readerNumber, scannedReaderList);
                }
                if (readerFoundObjThroughSerialNumber != null) {
                    DallanexLogger.i(TAG, "Stored Reader mapped with allegion scan records on the basis of reader number. " + readerFoundObjThroughSerialNumber.getReaderNumber());
                }
            }

            if (readerFoundObjThroughSerialNumber != null) {
                // Copy reader id, assignment and other parameters from the stored reader object
                readerInfo.setReaderId(readerFoundObjThroughSerialNumber.getReaderId());
                readerInfo.setAuthorizeReader(readerFoundObjThroughSerialNumber);
                String serialNumber = readerFoundObjThroughSerialNumber.getSerialNumber();
                // The stored serial number is preferred; the decoded one is used only when the
                // stored reader has none.
                readerInfo.setSerialNumber(serialNumber != null ? serialNumber : decodedSerialNumber);
                readerInfo.setReaderNumber(readerFoundObjThroughSerialNumber.getReaderNumber());

                // Available only if the stored reader is assigned or an overlay reader.
                if (readerFoundObjThroughSerialNumber.getIsAssigned() || readerFoundObjThroughSerialNumber.isOverlayReader()) {
                    return true;
                }
            } else {
                DallanexLogger.i(TAG, "No Stored Reader mapping found with scanned  Allegion Records");
            }
        }
        return false;
    }

    /**
     * Compares without regard to case and returns the first matching wireless reader. A matching
     * reader that is not wireless is skipped and the search continues; an empty serial number
     * returns null.
     */
    private KSReaderNetworkData getReaderOfSerialNumberInList(String serialNumber, List<KSReaderNetworkData> readerList) {
        KSReaderNetworkData readerFoundThroughSerialNumber = null;
        if (!TextUtils.isEmpty(serialNumber)) {
            for (KSReaderNetworkData reader : readerList) {
                String readerSerialNumber = reader.getSerialNumber();
                if (!TextUtils.isEmpty(readerSerialNumber) && readerSerialNumber.equalsIgnoreCase(serialNumber)) {
                    if (KSBLEServiceHelper.isWirelessReader(reader)) {
                        readerFoundThroughSerialNumber = reader;
                        break;
                    }
                }
            }
        }
        return readerFoundThroughSerialNumber;
    }

    /**
     * Same rules as the serial lookup, applied to the reader number.
     */
    private KSReaderNetworkData getReaderOfReaderNumberInList(String readerNumber, List<KSReaderNetworkData> readerList) {
        KSReaderNetworkData readerFoundThroughReaderNumber = null;
        if (!TextUtils.isEmpty(readerNumber)) {
            for (KSReaderNetworkData reader : readerList) {
                String readerMappedNumber = reader.getReaderNumber();
                if (!TextUtils.isEmpty(readerMappedNumber) && readerMappedNumber.equalsIgnoreCase(readerNumber)) {
                    if (KSBLEServiceHelper.isWirelessReader(reader)) {
                        readerFoundThroughReaderNumber = reader;
                        break;
                    }
                }
            }
        }
        return readerFoundThroughReaderNumber;
    }

    private String bytesToHexString(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a negative byte into 0 to 255, so byte -1 becomes 255 and is written
            // as "FF". Example: {0x0A, 0xFF} gives "0AFF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Matches by serial number alone through the list's indexOf, which relies on
     * KSBLEAllegionDevice.equals. Example: a stored counter of 3 gives this device 4. If no entry
     * is found, the device's counter is left unchanged.
     */
    private void updateScanCounter(KSBLEAllegionDevice readerInfo)
    {
        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
        if(serviceDataModel != null) {
            if (serviceDataModel.getScannedReaderInfoList() != null) {
                KSBLEAllegionDevice readerObjFromList = new KSBLEAllegionDevice();
                readerObjFromList.setSerialNumber(readerInfo.getSerialNumber());
                int posReader = serviceDataModel.getScannedReaderInfoList().indexOf(readerObjFromList);
                if (posReader != -1) {
                    readerInfo.setScanCounter(serviceDataModel.getScannedReaderInfoList().get(posReader).getScanCounter() + 1);
                }
            }
        }
    }
}
