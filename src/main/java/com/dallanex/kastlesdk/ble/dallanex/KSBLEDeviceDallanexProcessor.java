/*
 * Decides what the phone should do with one scanned Dallanex BLE reader. It filters out scans that
 * come too soon after the door last opened, that are too weak, or that hands-free rules forbid.
 * The remaining scans are sorted into RSSI zones (presence, fast scan, action, sure shot), and
 * processDoor either writes presence or writes credentials. Both writes hand the device to
 * KSBLEServiceEngine.connectDevice; the app-tap-notification mode posts a drawer notification
 * instead. State lives on the reader's KSReaderNetworkData, the shared KSBLEServiceDataModel
 * singleton and app preferences. The order of checks in process matters, because several checks
 * read flags that earlier steps set.
 */
package com.dallanex.kastlesdk.ble.dallanex;

import android.app.NotificationManager;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderZone;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.beacon.model.KSLastFloorDiscovered;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceProcessor;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.config.KSConfigurationPreference;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields besides TAG, so all state between scans is held on the reader objects and
 * shared singletons rather than on this processor.
 */
public class KSBLEDeviceDallanexProcessor implements KSBLEDeviceProcessor {

    private final static String TAG = KSBLEDeviceDallanexProcessor.class.getSimpleName();

    @Override
    public void process(KSBLEDevice bleDevice) {
        // Any other device type only reaches the debug log at the end; nothing on it is read or
        // changed.
        if (bleDevice instanceof KSBLEDallanexDevice) {
            KSBLEDallanexDevice readerInfo = (KSBLEDallanexDevice) bleDevice;
            final KSReaderNetworkData currentReader = readerInfo.getAuthorizeReader();
            // Cleared on every scan of this reader, before any early return below.
            currentReader.setCredentialsWritten(false);

            // The door-opened notification flag is kept until strictly more than
            // DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS has passed since the reader's recorded
            // door-open time.
            if (currentReader.isDoorOpenedStatusNotified()) {
                if ((System.currentTimeMillis() - currentReader.getDoorOpenTime()) > KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS) {
                    currentReader.setDoorOpenedStatusNotified(false);
                }
            }

            // Runs before any early return, so every Dallanex device scan refreshes the last-scanned
            // details and the geofence entry time.
            updateLastScannedReaderDetails(bleDevice.getRssi(), currentReader);

            // A true result means the door opened within the wait window and the scan should be
            // ignored. It stays false inside that window when checkEPFlag still allows a retry.
            // The UI is told the door is open for non-LEQ readers, and for LEQ readers only when
            // the open was a tap.
            if (handleEPackFlagValueForScanRecord(currentReader, readerInfo)) {
                DallanexLogger.i(TAG, "Opened this door in last 4  sec. No action taken for " + readerInfo.getReaderId());
                boolean isDoorOpened = (!currentReader.isLEQReader() || currentReader.isTappedToOpen());
                updateReaderInfoOnUserInterface(readerInfo, isDoorOpened);
                return;
            } else if (!isScannedRSSIIsValidForProcessing(currentReader, readerInfo)) {
                DallanexLogger.i(TAG, "original rssi is less than -90 or less than from presence rssi after adding device calibration, so reader can't process - Returning from task");
                return;
            }

            // Yields 4 sure shot, 3 action, 2 fast scan, 1 presence or 0 none, measured against
            // the thresholds just calibrated.
            int rssiStatus = getRSSIStatus(readerInfo.getRssi(), currentReader);

            currentReader.setReaderMacAddress(readerInfo.getDevice().getAddress());


            // In a residential enterprise, hands-free processing continues only when the
            // residential hands-free preference is on and the reader's company ID is in the
            // hands-free list.
            if (KSAppPreference.isEnterpriseTypeResidential() && !isProcessingRequiredForResidentialEnterprise(currentReader)) {
                DallanexLogger.i(TAG, "Hands Free Processing could not be continue for this reader : " + currentReader.getReaderId());
                updateReaderInfoOnUserInterface(readerInfo, false);
                return;
            }

            // Must run before handleDoorPresenceForReaders, which reads the notify-door-open value
            // stored here (1 or 2).
            updateNotifyDoorAction(readerInfo, currentReader, rssiStatus);

            // Cleared on each scan so that handleDoorPresenceForReaders decides afresh whether VKK
            // processing is skipped for this scan.
            if (currentReader.isVKKReader()) {
                currentReader.setSkipVKKProcessing(false);
            }

            // Returns true only for a non-LEQ reader without VKK skip, whose notify value is 1 and
            // which had presence written within the last 30 seconds.
            if (handleDoorPresenceForReaders(readerInfo, currentReader)) {
                updateReaderInfoOnUserInterface(readerInfo, false);
                DallanexLogger.i(TAG, "DPS high Presence already written on this reader in last 30 seconds. Return...");
                return;
            }

            updateReaderInfoOnUserInterface(readerInfo, false);

            // Both values are zeroed before any write below can start a connection.
            currentReader.setSequenceNumber(0);
            currentReader.setEntryLockoutCode(0);

            // A pending tile tap is served before the app-tap mode, elevator and
            // shouldConnectWithBle checks, so it writes credentials even for readers those checks
            // would stop.
            if (onReaderTileClicked(currentReader, readerInfo)) {
                DallanexLogger.i(TAG, "Return from reader processing task");
                return;
            }

            // APP_TAP_NOTIFICATION is not among these modes, so such readers continue to
            // processDoor and end in the notification branch of writeCredentials.
            if (isModeOfOperationIsAppTapRelated(currentReader, currentReader.getModeOfOperation())) {
                DallanexLogger.i(TAG, "Return from reader processing task");
                return;
            }

            // Blocks repeat elevator processing while the reader's elevator flag is set.
            // resetElevatorProcessProperties clears that flag after 30 seconds without any
            // Dallanex scan.
            if (isSkipElevatorReaderProcessing(currentReader, rssiStatus)) {
                DallanexLogger.i(TAG, "Return from reader processing task");
                return;
            }

            if (!KSBLEUtil.shouldConnectWithBle(readerInfo.getAuthorizeReader())) {
                return;
            }

            processDoor(rssiStatus, currentReader, readerInfo);

            DallanexLogger.i(TAG, "Start Processing Reader : Reader Id: " + currentReader.getReaderId()
                    + " RSSI : " + readerInfo.getRssi() + " Description: " + readerInfo.getAuthorizeReader().getDescription() +
                    " Reader Number : " + readerInfo.getAuthorizeReader().getReaderNumber() + " Cardinal Reader : " + readerInfo.isCardinalDevice());
        } else {
            DallanexLogger.d(TAG, "Device is not supported as Dallanex BLE Device.");
        }
    }

    /**
     * Decides whether a presence write is still too recent to act on again. A VKK reader whose
     * scan carries the EPack flag, or whose notify value is 1, gets VKK processing skipped;
     * skipped and LEQ readers always yield false. Otherwise a notify value of 1 yields true unless
     * verifyPresence passes, and any other value yields false.
     */
    private boolean handleDoorPresenceForReaders(KSBLEDallanexDevice readerInfo, KSReaderNetworkData currentReader) {
        boolean result = true;
        if (readerInfo.isEPackFlag() || currentReader.getNotifyDoorOpen() == 1) {
            DallanexLogger.i(TAG, "scanRecord.EPAckFlag " + readerInfo.isEPackFlag() + " and Notify Door Open status : " + currentReader.getNotifyDoorOpen());
            if (currentReader.isVKKReader()) {
                currentReader.setSkipVKKProcessing(true);
            }
        }
        if (currentReader.isSkipVKKProcessing() || currentReader.isLEQReader()) {
            result = false;
        } else if (currentReader.getNotifyDoorOpen() == 1) {
            // verifyPresence has a side effect: when it passes, it also stamps every other
            // reader's presence write time with the current time.
            if (verifyPresence(currentReader)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Inside the window of doorOpenTime plus DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS (bounds
     * inclusive), PKOC readers are always suppressed and their EPAck failure counter is reset. For
     * other readers, processing continues only while checkEPFlag allows a retry; otherwise the
     * counter is reset and the scan is suppressed. Outside the window it returns false and nothing
     * changes.
     */
    private boolean handleEPackFlagValueForScanRecord(KSReaderNetworkData currentReader, KSBLEDallanexDevice readerInfo) {
        if ((currentReader.getDoorOpenTime()
                + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS) >= new Date().getTime()) {
            if (currentReader.isPKOCEnabled()) {
                currentReader.setEPAckFailedCounter(0);
            } else {
                if (checkEPFlag(readerInfo, currentReader)) {
                    return false;
                }
                currentReader.setEPAckFailedCounter(0);
            }
            return true;
        }
        return false;
    }

    private void updateNotifyDoorAction(KSBLEDallanexDevice readerInfo, KSReaderNetworkData currentReader, int rssiStatus) {
        currentReader.setNotifyDoorOpen(getNotifyDoorActionForScannedReaderInfo(readerInfo, currentReader, rssiStatus));

        DallanexLogger.i(TAG, "Notify Door Open Status " + currentReader.getNotifyDoorOpen());
    }

    /**
     * The raw RSSI must be strictly above -90, so -90 itself is rejected, and calibration is
     * skipped for such scans. It must then strictly exceed the newly calibrated presence
     * threshold.
     */
    private boolean isScannedRSSIIsValidForProcessing(KSReaderNetworkData currentReader, KSBLEDallanexDevice readerInfo) {
        if (readerInfo.getRssi() > -90) {
            // Reset RSSI according to device settings
            resetRSSIAsPerSettings(currentReader, readerInfo);
            return readerInfo.getRssi() > currentReader.getCalibratedPresenceRSSI();
        }
        return false;
    }

    /**
     * Runs only while the home screen is in front and the saved pending reader ID matches this
     * reader. Saving 0 afterwards makes a single tap trigger one write.
     */
    private boolean onReaderTileClicked(KSReaderNetworkData currentReader, KSBLEDallanexDevice readerInfo) {
        boolean isProcessing = false;
        if (KSBLEManager.getInstance().isHomeScreenInFront()) {
            int currentProcessingReaderId = KSAppPreference.getCurrentProcessingReaderId();
            if (currentReader.getReaderId() == currentProcessingReaderId) {
                DallanexLogger.i(TAG, "onReaderTileClicked : Pending Processing found to be executed for reader " +
                        currentReader.getReaderId());
                currentReader.setVKKGiven(false);
                currentReader.setIntentGiven(true);
                currentReader.setTappedToOpen(true);
                writeCredentials(currentReader, readerInfo);
                KSAppPreference.saveCurrentProcessingReaderId(0);
                isProcessing = true;
            }
        }
        return isProcessing;
    }

    private boolean isModeOfOperationIsAppTapRelated(KSReaderNetworkData currentReader, int modeOfOperation) {
        if (modeOfOperation == KSReaderModeOfOperation.APP_TAP || modeOfOperation == KSReaderModeOfOperation.App_TAP_WITH_PIN || modeOfOperation == KSReaderModeOfOperation.APP_TAP_BIOMETRIC) {
            DallanexLogger.i(TAG, "Door Function Mode of operation of reader is APP Tap related: Description - " + currentReader.getReaderId());
            return true;
        }
        return false;
    }

    /**
     * True only for an elevator reader with its elevator flag set, outside the sure-shot zone, and
     * once the door wait window has fully elapsed (equality counts as elapsed).
     */
    private boolean isSkipElevatorReaderProcessing(KSReaderNetworkData currentReader, int rssiStatus) {
        return currentReader.isElevatorReader() && currentReader.isElevatorReaderFlag() && rssiStatus != 4 &&
                (currentReader.getDoorOpenTime() + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS) <=
                        System.currentTimeMillis();

    }

    private void updateReaderInfoOnUserInterface(KSBLEDallanexDevice scannedRecordInfo, boolean doorAction) {
        KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(scannedRecordInfo, doorAction);
    }

    /**
     * Tapped and intent flags are cleared first; case 4 and onReaderTileClicked set tapped again.
     * Status 0 matches no case and does nothing, and only cases 1 and 2 set the reader zone.
     */
    private void processDoor(int rssiStatus, KSReaderNetworkData currentReader, KSBLEDallanexDevice scannedRecordInfo) {
        DallanexLogger.i(TAG, "Processing Door");
        currentReader.setTappedToOpen(false);
        currentReader.setIntentGiven(false);
        switch (rssiStatus) {
            case 1:
                DallanexLogger.d(TAG, "Reader RSSI State - PRESENCE");
                currentReader.setReaderZone(KSBLEReaderZone.PRESENCE);
                updateReaderInfoOnUserInterface(scannedRecordInfo, false);
                break;
            case 2:
                DallanexLogger.d(TAG, "Reader RSSI State - FAST SCAN");
                currentReader.setReaderZone(KSBLEReaderZone.FAST_SCAN);
                // For a VKK reader, presence is rewritten with VKK given when the last presence
                // write was under 5 seconds ago and the model reports VKK given. It is rewritten
                // without VKK when the last write was over 5 seconds ago. At exactly 5000 ms, or
                // under 5 seconds without VKK given, nothing is written.
                if (currentReader.isVKKReader() && !currentReader.isSkipVKKProcessing()) {
                    KSBLEServiceDataModel.getInstance().setIsVKKReader(true);
                    if ((currentReader.getPresenceWriteTime() + 5000) > System.currentTimeMillis()
                            && KSBLEServiceDataModel.getInstance().isIsVKKGiven()) {
                        currentReader.setVKKGiven(true);
                        writePresence(currentReader, scannedRecordInfo);
                    } else if ((currentReader.getPresenceWriteTime() + 5000) < System.currentTimeMillis()) {
                        currentReader.setVKKGiven(false);
                        writePresence(currentReader, scannedRecordInfo);
                    }

                } else if (currentReader.isLEQReader()) {
                    DallanexLogger.i(TAG, "LEQ - Writing presence - For Reader : " + currentReader.getReaderId());
                    writePresence(currentReader, scannedRecordInfo);
                }
                break;
            case 3:
                DallanexLogger.d(TAG, "Reader RSSI State - ACTION");
                KSBLEServiceDataModel.getInstance().setIsVKKReader(false);
                KSBLEServiceDataModel.getInstance().setStartLookingForVKK(false);

                if (KSUserPreferenceUtil.isLowPowerAccessMode()) {
                    writeCredentials(currentReader, scannedRecordInfo);
                } else {
                    // On a device whose model name is exactly "pixel" (any case), an action-zone
                    // scan more than 1.8 s after the previous one is skipped. Because the time is
                    // stamped below either way, the next scan within 1.8 s writes. For example,
                    // with the last action at T, a scan at T+2000 is skipped and one at T+2500
                    // writes.
                    if (Build.MODEL.equalsIgnoreCase("pixel") && (currentReader.getLastActionRSSITime() + 1800) < System.currentTimeMillis()) {
                        DallanexLogger.i(TAG, "No action required to be taken in Action Zone");
                    } else {
                        writeCredentials(currentReader, scannedRecordInfo);
                    }
                }
                currentReader.setLastActionRSSITime(System.currentTimeMillis());

                break;
            case 4:
                DallanexLogger.d(TAG, "Reader RSSI State - SURE SHOT");

                // A VKK reader that is not skipped and has notify value 1 returns early while its
                // last presence write is inside the wait window. In that case the shared VKK flags
                // are left as they are and no credentials are written.
                if (currentReader.isVKKReader() && !currentReader.isSkipVKKProcessing() && currentReader.getNotifyDoorOpen() == 1) {
                    currentReader.setVKKGiven(false);
                    if ((currentReader.getPresenceWriteTime() + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS)
                            > System.currentTimeMillis()) {
                        return;
                    }
                }
                KSBLEServiceDataModel.getInstance().setIsVKKGiven(false);
                KSBLEServiceDataModel.getInstance().setStartLookingForVKK(false);

                currentReader.setTappedToOpen(true);
                currentReader.setLastActionRSSITime(System.currentTimeMillis());
                writeCredentials(currentReader, scannedRecordInfo);

                break;
        }
    }

    private void writeCredentials(KSReaderNetworkData currentReader, KSBLEDallanexDevice scannedRecordInfo) {
        // Every mode except APP_TAP_NOTIFICATION opens a BLE connection. That mode only posts a
        // drawer notification, and only when the app side is not handling it.
        if (currentReader.getModeOfOperation() != KSReaderModeOfOperation.APP_TAP_NOTIFICATION) {
            try {
                // NotificationManager.cancelAll removes every notification this app has posted,
                // not only app-tap ones.
                cancelAppTapNotifications();

                if (checkEPFlag(scannedRecordInfo, currentReader)) {
                    DallanexLogger.i(TAG, "Door Process : opened this door in last 1 sec but EPAckflag is false. - " + currentReader.getReaderId());
                    currentReader.setEPAckFailedCounter(currentReader.getEPAckFailedCounter() + 1);
                }
            } catch (Exception e) {
                DallanexLogger.e(TAG, null, e);
            }

            setCurrentTimeBeforeGattProcessing(scannedRecordInfo);
            DallanexLogger.i("writeCredentials", "writeCredentials ->connectDevice " + scannedRecordInfo.getDeviceType());
            KSBLEServiceEngine.getInstance().connectDevice(scannedRecordInfo);
        } else {
            if (!KSConfigurationPreference.getHandleAppTapNotificationFromAppSide()) {
                // The map holds the last time a notification was shown for each reader ID. This
                // method only reads it, so a reader with no entry, or one shown more than 6000 ms
                // ago, gets a notification.
                HashMap<Integer, Long> appTapNotificationShownList = KSBLEServiceDataModel.getInstance().getAppTapNotificationShownListWithTime();
                if (appTapNotificationShownList.containsKey(currentReader.getReaderId())) {
                    long time = appTapNotificationShownList.get(currentReader.getReaderId());
                    if ((System.currentTimeMillis() - time) > 6000) {
                        //More than 6 second has been passed, so Show Notification
                        KSBLEUtil.sendAppTapNotificationOnDrawer(DallanexManager.getInstance().getAppContext(), currentReader.getReaderId());
                    }
                } else {
                    //Not been shown, Show Notification
                    KSBLEUtil.sendAppTapNotificationOnDrawer(DallanexManager.getInstance().getAppContext(), currentReader.getReaderId());
                }
            }
        }
    }

    private void cancelAppTapNotifications() {
        NotificationManager notificationManager = KSBLEUtil.getNotificationManager(DallanexManager.getInstance().getAppContext());
        notificationManager.cancelAll();
    }

    /**
     * Shares the EP-flag retry counting and the connectDevice call with writeCredentials, but does
     * not cancel notifications, and it sets the notify value to 1 before connecting.
     */
    private void writePresence(KSReaderNetworkData currentReader, KSBLEDallanexDevice scanRecord) {
        try {
            if (checkEPFlag(scanRecord, currentReader)) {
                DallanexLogger.i(TAG, "Door Process - opened this door in last 1 sec but EPAck Flag is false - " + currentReader.getReaderId());
                currentReader.setEPAckFailedCounter(currentReader.getEPAckFailedCounter() + 1);
            }
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
        }
        currentReader.setNotifyDoorOpen(1);
        KSBLEUtil.saveMajorMinorValue(currentReader.getVObjectID(), scanRecord.getRssi());
        setCurrentTimeBeforeGattProcessing(scanRecord);
        DallanexLogger.i("writePresence", "writePresence ->connectDevice " + scanRecord.getDeviceType());
        KSBLEServiceEngine.getInstance().connectDevice(scanRecord);
        KSBLEUtil.saveMajorMinorValue(currentReader.getVObjectID(), scanRecord.getRssi());
    }

    /**
     * Records the time at which GATT processing starts for the reader
     */
    private void setCurrentTimeBeforeGattProcessing(KSBLEDallanexDevice readerInfo) {
        // The time is stored on the scanned device object, not on the reader's network data.
        long time = System.currentTimeMillis();
        DallanexLogger.i("Reader - Processing", "Start Gatt Processing " + time + " Reader : " + readerInfo.getReaderId());
        readerInfo.setStartProcessingTime(time);
    }

    /**
     * Check EP Flag
     */
    private boolean checkEPFlag(KSBLEDallanexDevice scanRecord, KSReaderNetworkData reader) {
        // True means the scan lacks the EPack flag while a retry is still allowed: fewer than 2
        // recorded failures, and the current time is from 1000 ms up to, but not including, 3000
        // ms after the door-open time. For example, with the door opened at T, a scan at T+1500
        // gives true, while T+500 or T+3000 gives false. Each true result seen by a write raises
        // the counter, so retries stop after two.
        boolean status = false;
        if (!scanRecord.isEPackFlag()) {
            if (reader.getEPAckFailedCounter() < 2) {
                if ((reader.getDoorOpenTime() + 1000) <= new Date().getTime()) {
                    if ((reader.getDoorOpenTime() + 3000) > new Date().getTime()) {
                        status = true;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Reset RSSI strength according to calibration factor in settings
     *
     * @param currentReader
     * @param scanRecordInfo
     */
    private void resetRSSIAsPerSettings(KSReaderNetworkData currentReader, KSBLEDallanexDevice scanRecordInfo) {
        DallanexLogger.i(TAG, "Reset RSSI according to device settings");

        //Make instance of KSBLE Service Data Model
        try {
            KSBLEServiceDataModel instance = KSBLEServiceDataModel.getInstance();
            // A higher base raises all thresholds, so the phone must be closer. The pocket and
            // hook-off reductions lower them. For example, Tx power -2 and calibration -1 give -3.
            // A distance preference of 2 with the pocket reduction gives -1, so the base is -4,
            // and a presence RSSI of -80 becomes -84.
            int readerSensitivity = scanRecordInfo.getTxPower() + instance.getDeviceCalibration();
            DallanexLogger.i(TAG, "Scan Record Tx Power : " + scanRecordInfo.getTxPower() + " + And API Device Calibration : " + instance.getDeviceCalibration() + " - Reader Sensitivity - " + readerSensitivity);
            int deviceSensitivity = KSUserPreferenceUtil.getUnlockDoorDistance();
            DallanexLogger.i(TAG, "Device Sensitivity of AppSettings - " + deviceSensitivity);
            if (isGarageReaderLoopType(currentReader)) {
                deviceSensitivity = 0;
                DallanexLogger.i(TAG, "Set Device Sensitivity to 0 for GarageReaderLoopType");
            }

            if (instance.isPhoneHookOff()) {
                DallanexLogger.i(TAG, "Added Phone Hook Calibration Factor - -5 Into Device Sensitivity - " + deviceSensitivity);
                deviceSensitivity = deviceSensitivity - 5;
            } else if (instance.isIsPhoneInPocket() && !currentReader.getNCBLEIntentRequired() && instance.getDeviceCalibration() >= -3) {
                DallanexLogger.i(TAG, "Added Pocket Calibration Factor - -3 Into Device Sensitivity - " + deviceSensitivity);
                deviceSensitivity = deviceSensitivity - 3;
            }

            int baseSensitivity = readerSensitivity + deviceSensitivity;
            DallanexLogger.i(TAG, "Final Base Sensitivity - readerSensitivity + deviceSensitivity : " + baseSensitivity);

            DallanexLogger.i(TAG, "Before Calibration : Presence RSSI - " + currentReader.getPresenceRssi() + " Fast Scan RSSI - " + currentReader.getFastScanRssi() + " Action RSSI - " + currentReader.getActionRssi());
            currentReader.setCalibratedPresenceRSSI(currentReader.getPresenceRssi() + baseSensitivity);
            currentReader.setCalibratedFastScanRSSI(currentReader.getFastScanRssi() + baseSensitivity);

            int rrr = readerRRR(currentReader.getReaderType(), scanRecordInfo.isRexFlag());
            // Only the action threshold gets the RRR offset, which makes the action and sure-shot
            // zones need a stronger signal.
            currentReader.setCalibratedActionRSSI(currentReader.getActionRssi() + baseSensitivity + rrr);
            DallanexLogger.i(TAG, "After Calibration : Presence RSSI - " + currentReader.getCalibratedPresenceRSSI() + " Fast Scan RSSI - " + currentReader.getCalibratedFastScanRSSI() + " Action RSSI - " + currentReader.getCalibratedActionRSSI());
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
        }
    }

    /**
     * Extra action RSSI offset derived from the reader type bits
     *
     * @param readerType
     * @param isRexFlagEnabled
     * @return
     */
    private int readerRRR(int readerType, boolean isRexFlagEnabled) {
        int actionRRR = 0;
        final int ACTION_RRR_BIT = 0x20000000;
        final int ACTION_RRR_MASK = 0x00000600;

        // No extra RRR when the action profile is APP or the REX flag is not set
        if ((readerType & ACTION_RRR_BIT) != ACTION_RRR_BIT && isRexFlagEnabled) {
            // Bits 9 and 10 of the reader type select the step: 0x200 gives 1, 0x400 gives
            // (0x400-0x200)/0x200+1 = 2, and 0x600 gives 3.
            int rrrBits = readerType & ACTION_RRR_MASK;
            if (rrrBits != 0) {
                if (rrrBits == 0x200) {
                    actionRRR = 1;
                } else {
                    try {
                        actionRRR = (rrrBits - 0x200) / 0x200 + 1;
                    } catch (Exception e) {
                        return actionRRR;
                    }
                }
            }
            // Each step adds 4 to the action threshold, so the result is 0, 4, 8 or 12.
            actionRRR = actionRRR * 4;
        }
        return actionRRR;
    }

    /**
     * Check reader is garage entry or garage exit.
     *
     * @param currentReader Reader Object
     * @return true if reader is garage and false if reader is not garage.
     */
    private boolean isGarageReaderLoopType(KSReaderNetworkData currentReader) {

        // Used to zero the user's unlock-distance preference during calibration, so garage loop
        // readers ignore that setting.
        return KSBLEServiceHelper.isGarageEntryReaderWithLoop(currentReader) || KSBLEServiceHelper.isGarageExitReaderWithLoop(currentReader);
    }


    /**
     * The 30-second check compares against the last scan of any reader, so it must run before the
     * scan time is overwritten below.
     */
    private void updateLastScannedReaderDetails(int rssi, KSReaderNetworkData currentReader) {
        //Make instance of KSBLE Service Data Model
        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();

        //Reset Elevator Flags After 30 sec
        if (serviceDataModel.getLastReaderScanTime() + 30 * 1000 < System.currentTimeMillis()) {
            DallanexLogger.i(TAG, "Reset Elevator Flags");
            resetElevatorProcessProperties();
        }

        // Save information about last scanned reader
        serviceDataModel.setLastReaderScanTime(System.currentTimeMillis());
        serviceDataModel.setLastScanReaderId(currentReader.getReaderId());
        serviceDataModel.setLastScanReaderBuildingId(currentReader.getBuildingId());
        serviceDataModel.setLastScanReaderName(currentReader.getDescription());
        KSAppPreference.setGeofenceEntryTime(System.currentTimeMillis());

        // Only smart elevator readers that are not type CI in-car readers record a floor
        // discovery, with the raw scan RSSI and the current time.
        if (currentReader.isSmartElevatorReader() && !currentReader.isTypeCIElevatorInCarReader()) {
            KSBLEServiceDataModel instance = KSBLEServiceDataModel.getInstance();
            KSLastFloorDiscovered lastFloorDiscovered = new KSLastFloorDiscovered();
            lastFloorDiscovered.setFloorID(currentReader.getFloorId());
            lastFloorDiscovered.setBuildingID(currentReader.getBuildingId());
            lastFloorDiscovered.setRssi(rssi);
            lastFloorDiscovered.setDetectedTime(System.currentTimeMillis());
            instance.setLastReaderFloorDiscovered(lastFloorDiscovered);
        }
    }

    /**
     * set false to elevator flags to new checks can be proceed
     */
    private void resetElevatorProcessProperties() {
        // A null or empty reader list leaves every flag unchanged. Clearing the elevator flag lets
        // isSkipElevatorReaderProcessing pass again.
        List<KSReaderNetworkData> readerList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        if (readerList != null && readerList.size() > 0) {
            for (KSReaderNetworkData e : readerList) {
                if (e.isElevatorReader()) {
                    DallanexLogger.i(TAG, "Reset Elevator Flags for Reader - " + e.getReaderId());
                    e.setElevatorReaderFlag(false);
                    e.setElevatorCounter(0);
                }

            }
        }
    }

    /**
     * Get Notify Door Action
     *
     * @param readerInfo
     * @param reader
     * @param rssiStatus
     * @return
     */
    private int getNotifyDoorActionForScannedReaderInfo(KSBLEDallanexDevice readerInfo, KSReaderNetworkData reader, int rssiStatus) {
        int action = 0;

        // Action 1 needs a reader that is not elevator, not automatic and has no intent given,
        // plus either the DPS flag or an LEQ reader outside the sure-shot zone. For example, an
        // LEQ reader with status 3 gives 1, and with status 4 and no DPS flag gives 2.
        if (!(reader.isElevatorReader() || reader.isAutomaticReader() || reader.isIntentGiven()) && (readerInfo.isDpsFlag() || (rssiStatus != 4 && reader.isLEQReader()))) {
            action = 1;
        } else {
            action = 2;
        }

        return action;
    }

    /**
     * Passes only when this reader's last presence write is more than 30 s old. It then stamps
     * every other reader in the list with the current time, which holds them back in
     * handleDoorPresenceForReaders for 30 s. A null list still passes.
     */
    private boolean verifyPresence(KSReaderNetworkData authorizedReader) {
        boolean verification = false;
        if ((authorizedReader.getPresenceWriteTime() + 30000) < System.currentTimeMillis()) {
            List<KSReaderNetworkData> readerList = null;
            if (KSBLEServiceDataModel.getInstance() != null) {
                readerList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
            }
            if (readerList != null) {
                for (KSReaderNetworkData reader : readerList) {
                    // Readers are matched by equals on the reader ID, so the current reader keeps
                    // its old write time.
                    if (!reader.getReaderId().equals(authorizedReader.getReaderId())) {
                        reader.setPresenceWriteTime(new Date().getTime());
                    }
                }
            }
            verification = true;
        }
        return verification;
    }

    /**
     * Maps the scanned RSSI to the reader RSSI state
     *
     * @param rssi
     * @param currentReader
     * @return
     */
    private int getRSSIStatus(int rssi, KSReaderNetworkData currentReader) {
        int rssiStatus = 0;
        // The zones are checked from strongest down. For example, with calibrated action -60, fast
        // scan -70 and presence -84, RSSI -48 gives 4, -55 gives 3, -65 gives 2, -75 gives 1 and
        // -90 gives 0.
        if (rssi >= (currentReader.getCalibratedActionRSSI() + 10)) {
            DallanexLogger.i(TAG, "Reader RSSI STATE : SURE_SHOT");
            rssiStatus = 4;
        } else if (rssi >= currentReader.getCalibratedActionRSSI()) {
            DallanexLogger.i(TAG, "Reader RSSI STATE : ACTION");
            rssiStatus = 3;
        } else if (rssi >= currentReader.getCalibratedFastScanRSSI()) {
            DallanexLogger.i(TAG, "Reader RSSI STATE : FAST_SCAN");
            rssiStatus = 2;
        } else if (rssi >= currentReader.getCalibratedPresenceRSSI() && rssi <= currentReader.getCalibratedFastScanRSSI()) {
            DallanexLogger.i(TAG, "Reader RSSI STATE : PRESENCE");
            rssiStatus = 1;
        } else {
            rssiStatus = 0;
        }
        return rssiStatus;
    }

    private boolean isHandsFreeProcessingSupportedForReader(KSReaderNetworkData readerNetworkData) {
        // The list in the shared model takes precedence, and the saved preference list is used
        // only when that is null. An empty list always yields false.
        List<Integer> handsFreeEnableInstIdList = KSBLEServiceDataModel.getInstance().getHandsFreeEnableInstIdList();
        if (handsFreeEnableInstIdList == null) {
            handsFreeEnableInstIdList = KSUserPreferenceUtil.getHandsFreeEnableInstIdList();
        }
        return (handsFreeEnableInstIdList.size() > 0 && handsFreeEnableInstIdList.contains(readerNetworkData.getCompanyID()));
    }


    /**
     * Requires both the residential hands-free preference and the reader's company being listed;
     * if either is missing, process stops after updating the UI.
     */
    private boolean isProcessingRequiredForResidentialEnterprise(KSReaderNetworkData reader) {
        boolean isProcessingSupported = false;
        if (KSAppPreference.isHandfreeSupportedForResidential()) {
            DallanexLogger.i(TAG, "Hands Free Processing is enabled for Residential Enterprise");
            if (isHandsFreeProcessingSupportedForReader(reader)) {
                isProcessingSupported = true;
            }
        } else {
            DallanexLogger.i(TAG, "Hands Free Processing is not enabled for Residential Enterprise");
        }

        return isProcessingSupported;
    }

}
