/*
 * Unlocks Allegion Platinum readers offline. process looks up the cardholder's CMS data in the
 * shared data model, reports that unlocking has started, and hands the device to a new
 * KSOfflineLockManager with this object as the unlock callback. The success and failure callbacks
 * then report the result, clear the connection-in-progress flag, update the reader access state
 * and reschedule the engine timers. mIsCompleted makes every later callback return early once one
 * has finished. A first code-5 failure for a prospect lease holder instead marks the reader for
 * reconfiguration and retries it on a background thread.
 */
package com.dallanex.kastlesdk.allegion;

import com.allegion.accesssdk.actions.AlPlatinumDevice;
import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderAccessState;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.ble.KSAllegionTouringController;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceProcessor;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.media.KSMediaNotificationManager;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;

import java.util.List;

/**
 * The {@link KSBLEAllegionProcessor} implements Allegion Process actions
 * Following operations will be performed through this class
 * <ul>
 *     <li>CMS Data Retrieval From Local - Performed</li>
 *     <li>On Process Unlocking of the door - Performed</li>
 * </ul>
 */
public class KSBLEAllegionProcessor implements KSBLEDeviceProcessor, KSAllegionUnlockCallback {
    /**
     * Also used as the log tag by DelayedProcessRunnable.
     */
    static final String TAG = KSBLEAllegionProcessor.class.getSimpleName();
    /**
     * Package-visible so DelayedProcessRunnable can pass the same device back into process after
     * its delay.
     */
    KSBLEAllegionDevice mAllegionDevice;
    /**
     * Written twice per process call: getAllegionCMSData first stores its lookup probe here, then
     * the call's return value replaces it, which may be null.
     */
    KSAllegionCMSData cmsData;

    /**
     * Set by the first success or failure that runs to the end; both callbacks return early while
     * it is true.
     */
    private boolean mIsCompleted;
    /**
     * Set in process and read by logTotalProcessingTime, so a callback that arrives before process
     * has set it cannot compute an elapsed time.
     */
    private Long mStartTime;//Milliseconds

    @Override
    public void process(KSBLEDevice readerInfo) {
        // Devices that are not KSBLEAllegionDevice, or whose Allegion device is not an
        // AlPlatinumDevice, are ignored without any state change.
        if (readerInfo instanceof KSBLEAllegionDevice) {
            KSBLEAllegionDevice device = (KSBLEAllegionDevice) readerInfo;
            if (device.getAlDevice() instanceof AlPlatinumDevice) {
                this.mAllegionDevice = device;
                KSReaderNetworkData reader = this.mAllegionDevice.getAuthorizeReader();
                if (reader.isDoorOpenedStatusNotified() && ((System.currentTimeMillis() - reader.getDoorOpenTime()) > KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS)) {
                    //Reset the door opened status locally once 4 seconds have passed since the door opened
                    reader.setDoorOpenedStatusNotified(false);
                }
                DallanexLogger.i(TAG, "Process Allegion Reader : Reader Id " + readerInfo.getReaderId() + " Reader RSSI : " + readerInfo.getRssi());

                //Fetch Allegion CMS Data From Local
                cmsData = getAllegionCMSData(mAllegionDevice.getAuthorizeReader().getCardholderID());
                // During a reconfiguration retry the STATE_UNLOCKING_STARTED update is skipped,
                // because the first attempt already reported it.
                if (!mAllegionDevice.getAuthorizeReader().isAllegionReaderRetryConfigureRequested()) {
                    KSBLEManager.getInstance().onReaderAccessStateUpdate(mAllegionDevice, KSReaderAccessState.STATE_UNLOCKING_STARTED);
                }
                //Unlock Allegion Device
                KSOfflineLockManager offlineLockManager = new KSOfflineLockManager(cmsData);
                // Results come back through success and failure on this object, because it is
                // passed as the unlock callback.
                offlineLockManager.unlockDevice(this.mAllegionDevice, this);
                KSBLEServiceEngine.getInstance().setConnectionInProgress(true);
                // The start time is taken after unlockDevice returns; logTotalProcessingTime
                // measures from this point.
                mStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Method is used to return AllegionCMSData for this reader
     */
    private KSAllegionCMSData getAllegionCMSData(String cardholderID) {
        // With no cardholder ID the lookup returns null and the manager is built without CMS data.
        if (cardholderID==null) return null;

        // The probe carries only the cardholder ID, so whether a stored entry matches depends on
        // how KSAllegionCMSData.equals compares instances.
        cmsData = new KSAllegionCMSData();
        cmsData.setCardholderID(cardholderID);

        List<KSAllegionCMSData> dataList = KSBLEServiceDataModel.getInstance().getAllegionCMSDataList();
        if (dataList != null) {
            // contains and indexOf both use equals, so the first equal entry in the list is
            // returned.
            if (dataList.contains(cmsData)) {
                return dataList.get(dataList.indexOf(cmsData));
            }
        }
        return null;
    }

    @Override
    public synchronized void success() {
        DallanexLogger.i(TAG,"Unlock Allegion Lock : successfully");
        // A duplicate success, or one that arrives after a failure has finished, is logged above
        // and then ignored.
        if (this.mIsCompleted){
            return;
        }
        DallanexLogger.d(TAG, "Execute success Callback : mIsCompleted - " + mIsCompleted);
        logTotalProcessingTime();
        // -1 means no error; it is neither 2 nor 3, so a successful unlock always updates touring
        // status when touring is required.
        invokeReportOfflineAccessAPI(true, -1);

        // The door-open time recorded here is what process later compares against
        // DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS to clear the door-opened flag.
        mAllegionDevice.getAuthorizeReader().setDoorOpenTime(System.currentTimeMillis());
        KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(mAllegionDevice, true);

        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);

        KSBLEManager.getInstance().onReaderAccessStateUpdate(mAllegionDevice, KSReaderAccessState.STATE_UNLOCKING_SUCCESS);
        scheduleTimers();
        postMediaNotification(3);
        mIsCompleted = true;
        // Clearing the retry flag lets the next process call report STATE_UNLOCKING_STARTED again.
        mAllegionDevice.getAuthorizeReader().setAllegionReaderRetryConfigureRequested(false);
    }

    @Override
    public synchronized void failure(String errorMessage, int errorCode) {
        DallanexLogger.i(TAG,"Unlock Allegion Lock : Failure");
        // Runs before the completion guard, so even an ignored failure logs a processing time.
        logTotalProcessingTime();
        if (this.mIsCompleted){
            return;
        }
        // This branch returns without setting mIsCompleted or clearing connection-in-progress, so
        // the retried attempt can still finish. Example: a first code 5 sets the retry flag and
        // reconfigures the reader. A second code 5 finds the flag set, skips this branch and takes
        // the full failure path below.
        if (!mAllegionDevice.getAuthorizeReader().isAllegionReaderRetryConfigureRequested() && errorCode == 5 && KSAllegionTouringUtil.isProspectLeaseHolder()) {
            // Retry by configuring the reader again for prospect lease holders
            shouldRetryForConfigureReader();
            return;
        } else if (mAllegionDevice.getAuthorizeReader().isAllegionReaderRetryConfigureRequested() && (errorCode == 2)) {
            DallanexLogger.i(TAG,"Execute Failure Callback : Allegion IDLE state found at time of retry execution,returning from block.");
            return;
        }

        DallanexLogger.d(TAG, "Execute Failure Callback : mIsCompleted - " + mIsCompleted);
        invokeReportOfflineAccessAPI(false, errorCode);

        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);

        KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
        // Codes 4 and 5 get extra message text, and for residential holders the reader's stored
        // touring credentials are deleted. The Allegion init service is also rescheduled for these
        // codes further below.
        if(errorCode == 4 || errorCode == 5) {
            errorMessage += " Allegion Credentials Syncing in progress. Please Wait for 1 minute.";
            //For residential cardholders, delete the stored Allegion credentials of this reader
            if (KSAllegionTouringUtil.isResidentialHolder()) {
                KSAppDatabase databaseInstance = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                KSDatabaseUtil.deleteAllegionTouringDataByReaderId(databaseInstance, mAllegionDevice.getAuthorizeReader().getReaderId());
                KSDatabaseUtil.closeDatabase(databaseInstance);
            }
        }
        errorModel.setErrorMessage(errorMessage);
        // The reported error code is always BLE_ALLEGION_UNLOCK_ERROR; the numeric Allegion code
        // appears only in the message and the offline report.
        errorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_UNLOCK_ERROR);
        KSBLEServiceEngine.getInstance().notifyErrorOnAllgionReaderAccess(mAllegionDevice.getAuthorizeReader(), errorModel);
        KSBLEManager.getInstance().onReaderAccessStateUpdate(mAllegionDevice, KSReaderAccessState.STATE_UNLOCKING_FAILED);

        scheduleTimers();
        // re-schedule allegion init service on these errors
        if(errorCode == 4 || errorCode == 5)
            KSAllegionInitService.scheduleAllegionInitService(false);

        mIsCompleted = true;
        mAllegionDevice.getAuthorizeReader().setAllegionReaderRetryConfigureRequested(false);

    }

    /**
     * Marks the reader for reconfiguration both in the database and in memory before the thread
     * starts, so that process and failure see the retry state. The thread sleeps two seconds and
     * then configures the reader. If the sleep is interrupted, it restores the interrupt flag and
     * still configures.
     */
    private void shouldRetryForConfigureReader() {
        int readerId = mAllegionDevice.getReaderId();
        KSAppDatabase databaseInstance = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        KSDatabaseUtil.updateAllegionTouringCredentialData(databaseInstance, readerId, true);
        KSLogger.i(null,TAG, "shouldRetryForConfigureReader : Configuration Flag marked true for reader : "+readerId);
        KSDatabaseUtil.closeDatabase(databaseInstance);
        mAllegionDevice.getAuthorizeReader().setAllegionReaderRetryConfigureRequested(true);
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                KSLogger.exception(null,TAG, e);
                Thread.currentThread().interrupt();
            }
            KSAllegionTouringController.getInstance().configureReader(mAllegionDevice);
        });
        thread.start();
    }

    /**
     * Called by both success and failure after the access state has been updated.
     */
    private void scheduleTimers() {
        KSBLEServiceEngine.getInstance().reScheduleTimers(10, 200);
    }


    private void logTotalProcessingTime() {
        // Elapsed milliseconds since process set mStartTime, cast to int. Example: a start at 1000
        // and a callback at 3500 logs 2500.
        int taken = (int) (System.currentTimeMillis() - mStartTime);
        DallanexLogger.i("Reader - Processing", "Total time taken in unlocking allegion lock " + " Reader : " + this.mAllegionDevice.getReaderNumber() + " in milliseconds is - " + taken);
    }

    /**
     * Method is used to post the Media notification.
     */
    private void postMediaNotification(int actionType) {
        // No notification is sent while the data model reports the phone hook off. Otherwise it is
        // sent on a new thread, so the synchronized callback does not wait on it.
        if (!KSBLEServiceDataModel.getInstance().isPhoneHookOff()) {
            Thread afterAsyncTask = new Thread(() -> {
                KSMediaNotificationManager mediaNotificationManager = KSMediaNotificationManager.getInstance();
                mediaNotificationManager.sendNotification(DallanexManager.getInstance().getAppContext(), actionType);
            });
            afterAsyncTask.start();
        }
    }

    /**
     * To invoke respective API to report unlocked or failure response, based on Reader type
     */
    private void invokeReportOfflineAccessAPI(final boolean unlocked, int errorCode) {
        DallanexLogger.i(TAG, "invokeReportOfflineAccessAPI : isUnlocked and error code : " + unlocked + " : " + errorCode);

        // allegion_touring code check
        boolean isApartmentReader = KSBLEServiceHelper.isApartmentReader(this.mAllegionDevice.getAuthorizeReader());
        boolean isAllegionReader = KSBLEServiceHelper.isOfflineTypeLock(this.mAllegionDevice.getAuthorizeReader());
        boolean isTouringRequired = KSAllegionTouringUtil.isTouringRequired(isApartmentReader, isAllegionReader);

        // Touring status is left unchanged for error codes 2 and 3; every other code, including -1
        // for success, updates it when touring is required.
        if (isTouringRequired && errorCode != 2 && errorCode != 3) {
            KSAllegionTouringUtil.updateTouringStatusForReader(mAllegionDevice.getAuthorizeReader().getReaderId(), unlocked);
        }

        // The access report is sent only for offline-type locks, using the stored reader, the
        // device serial number, the RSSI and the unlock result.
        if (this.mAllegionDevice.getAuthorizeReader().isOfflineTypeLock()) {
            KSReportOfflineAccessData accessData = new KSReportOfflineAccessData();
            accessData.setReader(this.mAllegionDevice.getAuthorizeReader());
            accessData.setSerialNumber(this.mAllegionDevice.getSerialNumber());
            accessData.setIsUnlocked(unlocked);
            accessData.setCardFormatId(38);
            accessData.setRssi(this.mAllegionDevice.getRssi());
            Utils.invokeReportOfflineAccessAPI(accessData);
        }
    }
}
