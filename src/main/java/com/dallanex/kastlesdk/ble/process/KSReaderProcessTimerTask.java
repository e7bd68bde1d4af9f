package com.dallanex.kastlesdk.ble.process;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderAccessState;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.beacon.KSFeasyBeaconDeviceProcessor;
import com.dallanex.kastlesdk.ble.dallanex.KSBLEDeviceDallanexProcessor;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.model.KSFeasyBeaconDevice;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Dallanex docor reader timer task for the purpose of finding reader from scan result and process it
 */
public class KSReaderProcessTimerTask extends TimerTask {

    private final static String TAG = KSReaderProcessTimerTask.class.getSimpleName();

    @Override
    public void run() {
        /**
         * Don't process any object if some connection opened
         */
        if(KSBLEServiceEngine.getInstance().isDeviceConnected()) {
            DallanexLogger.i(TAG, "Skip reader processing as existing gatt connection in progress");
            return;
        }

        // The record is never null-authorized here: beacons pass without an authorize reader, and
        // every other type has one. This is why the branches below call getAuthorizeReader without
        // checks.
        KSBLEDevice scanRecord = getScanRecordForProcessing();
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if(scanRecord == null){
            // The counter counts consecutive runs with no usable record. The UI is cleared only
            // from the 21st miss on, and again on every later miss. Any hit resets the counter to
            // 0.
            bleServiceDataModel.increaseScanRecordUnavailableCounter();
            if(bleServiceDataModel.getScanRecordUnavailableCounter() > 20) {
                DallanexLogger.i(TAG, "Reader not available");
                updateReaderInfoOnUserInterface(null, false);
            }
            return;
        }

        bleServiceDataModel.setScanRecordUnavailableCounter(0);

        // Device types are tried in this order. A type other than these four is taken off the list
        // but does nothing.
        if(scanRecord.getDeviceType() == "DALLANEX") {
            DallanexLogger.i(TAG, "Process dallanex reader: " + " Reader Id: "+  scanRecord.getReaderId() + " Reader RSSI: " + (scanRecord.getRssi()) + " Reader Description : "+scanRecord.getAuthorizeReader().getDescription() + " Reader Number : "+scanRecord.getAuthorizeReader().getReaderNumber() + " Reader NFC Enabled : "+scanRecord.getAuthorizeReader().isNFCReader() + " Reader Ble Disabled : "+scanRecord.getAuthorizeReader().isBleDisabled());
            new KSBLEDeviceDallanexProcessor().process(scanRecord); // Process just dallanex reader
        }
        else  if(scanRecord.getDeviceType() == "FEASY BEACON") {
            // The cast relies on "FEASY BEACON" records always being KSFeasyBeaconDevice
            // instances.
            KSFeasyBeaconDevice feasyBeaconDevice = (KSFeasyBeaconDevice)scanRecord;
            DallanexLogger.i(TAG, "Process Feasy Beacon: "+" Beacon Id: "+  feasyBeaconDevice.getBeaconNetworkData().getId()+ " Beacon RSSI: "+ (feasyBeaconDevice.getRssi()) + " Beacon Description : "+feasyBeaconDevice.getBeaconNetworkData().getDescription()+ " Beacon Building Number : "+feasyBeaconDevice.getBeaconNetworkData().getBuildingNumber());
            new KSFeasyBeaconDeviceProcessor().process(scanRecord); // Process just feasy beacon
        }
        else if(scanRecord.getDeviceType() == "ALLEGION") {
            // When Allegion 2 locks are supported, enrollment, rights and payload must all be
            // done, or the reader is not shown. When they are not supported, the reader is shown
            // with no checks.
            if(KSAppPreference.isAllegion2LocksSupported() && (!KSAppPreference.isAllegionEnrollmentFlag() || !KSAppPreference.isAllegionRightsFetched() || !KSAppPreference.isAllegionPayloadFetched())) {
                DallanexLogger.i(TAG, "Allegion Setup not completed, so skipping allegion reader processing.");
                return;
            }
            DallanexLogger.i(TAG, "Display allegion reader: " + " Reader Id: "+  scanRecord.getReaderId() + " Reader RSSI: " + (scanRecord.getRssi()) + " Reader Description : "+scanRecord.getAuthorizeReader().getDescription() + " Reader Number : "+scanRecord.getAuthorizeReader().getReaderNumber());
            // Allegion and Dormakaba readers are only shown on the UI with hasAccess false; no
            // processor runs for them here.
            updateReaderInfoOnUserInterface(scanRecord, false);
        }
        else if(scanRecord.getDeviceType() == "DORMAKABA") {
            DallanexLogger.i(TAG, "Display Dormakaba reader data: " + new Gson().toJson(scanRecord));
            DallanexLogger.i(TAG, "Display Dormakaba reader: " + " Reader Id: "+  scanRecord.getReaderId() + " Reader RSSI: " + (scanRecord.getRssi()) + " Reader Description : "+scanRecord.getAuthorizeReader().getDescription() + " Reader Number : "+scanRecord.getAuthorizeReader().getReaderNumber());
            DallanexLogger.i(TAG, "Dormakaba door open : " + false + " :: state : " + "UNLOCKING STARTED");
            // The access state is set before the UI update so that the update carries it.
            scanRecord.getAuthorizeReader().setDomakabaAccessState(KSReaderAccessState.STATE_FOUND);
            updateReaderInfoOnUserInterface(scanRecord, false);
        }
    }

    /**
     * Get scan record to process from scanned record list based on RSSI value
     * @return KSBLEDevice Scan record from list
     */
    private KSBLEDevice getScanRecordForProcessing() {
        // Create a temporary variable to store current scanning devices list. This will
        //  help to evaluate check in 1 iteration unlike doing multiple check on same variable.
        ArrayList<KSBLEDevice> currentScannedReadersInfoList = KSBLEServiceDataModel.getInstance().getScannedReaderInfoList(true);
        KSBLEDevice scanRecord = null;
        if(currentScannedReadersInfoList != null && !currentScannedReadersInfoList.isEmpty())
            scanRecord = KSBLEServiceHelper.selectReaderInfoFromList(currentScannedReadersInfoList);

        // Beacons are returned without an authorize reader. Every other type needs one, or nothing
        // is processed this run.
        if(scanRecord != null && (scanRecord.getDeviceType().equals("FEASY BEACON") || scanRecord.getAuthorizeReader() != null))
            return scanRecord;

        return null;
    }

    /**
     * Notify scanned system information(Reader/ Beacon) to UI and
     * accordingly UI will update based upon hasAccess
     * This will execute in reader process timer
     * @param scannedSystem scan record which need to update on UI
     * @param hasAccess is user has access for reader or not
     */
    private void updateReaderInfoOnUserInterface(KSBLEDevice scannedSystem, boolean hasAccess) {
        KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(scannedSystem, hasAccess);
    }

}
