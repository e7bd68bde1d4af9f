/*
 * Runs Allegion lock touring and server-command unlocking for the BLE device of the latest
 * request. The public configureReader looks for unexpired tour credentials in local storage, falls
 * back to the server, and narrows the matching reader's tour commands to those unexpired and
 * already active. It then hands them to the touring manager with this object as the callback. The
 * callback methods clear the service engine's configure and connection flags, report access states
 * and errors through KSBLEManager, and reschedule the engine timers. After a successful touring
 * they may unlock after a configured delay and send an acknowledgement. Every callback reports on
 * the shared mBLEDevice, so a new request arriving before the previous callback changes which
 * device those reports name.
 */
package com.dallanex.kastlesdk.ble;

import android.content.Context;

import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderAccessState;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.config.KSConfigurationPreference;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.media.KSMediaNotificationManager;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionLockTourModel;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionTourAcknowledgementModel;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourAcknowledgeResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialsData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionLockTourData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that both starts touring or unlock requests and receives their outcome as the
 * KSAllegionReaderConfigureCallback handed to the touring manager.
 */
public class KSAllegionTouringController implements KSAllegionReaderConfigureCallback {

    private static final String TAG = KSAllegionTouringController.class.getSimpleName();

    /**
     * Volatile so that a thread which sees a non-null value in the unsynchronized first check also
     * sees a fully constructed instance.
     */
    private static volatile KSAllegionTouringController sInstance;

    /**
     * Overwritten by each public entry point and read by every callback and by
     * dispatchTouringError; it is never cleared, so it keeps naming the last requested device.
     */
    private KSBLEAllegionDevice mBLEDevice;

    /**
     * Factory method for this class.
     *
     * @return KSAllegionTouringController object
     */
    public static KSAllegionTouringController getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (KSAllegionTouringController.class) {
                if (sInstance == null) {
                    sInstance = new KSAllegionTouringController();
                }
            }
        }
        return sInstance;
    }

    private KSAllegionTouringController() {
    }

    /**
     * Marks configuration as in progress before any lookup starts. STATE_TOURING_STARTED is
     * reported only for a first attempt, so a retry of the same reader does not announce a new
     * start.
     */
    public synchronized void configureReader(KSBLEAllegionDevice mAllegionDevice) {
        this.mBLEDevice = mAllegionDevice;
        KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(true);
        if (!mAllegionDevice.getAuthorizeReader().isAllegionReaderRetryConfigureRequested()) {
            KSBLEManager.getInstance().onReaderAccessStateUpdate(mAllegionDevice, KSReaderAccessState.STATE_TOURING_STARTED);
        }
        fetchAllegionCredentialsData(mAllegionDevice);
    }

    /**
     * Unlike configureReader, this skips credential lookup and validation and passes the offline
     * network data straight to the touring manager; the result arrives through
     * onServerCommandSuccess or onServerCommandError.
     */
    public synchronized void serverCommandWrite(KSBLEAllegionDevice mAllegionDevice, KSOfflineLockNetworkData credentialNetworkData) {
        this.mBLEDevice = mAllegionDevice;
        KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(true);
        DallanexLogger.i(TAG + " : serverCommandWrite :", "--------------------- Unlocking Started Here -----------------------");
        DallanexLogger.i(TAG + " : serverCommandWrite :", "data fetched from database");
        DallanexLogger.i(TAG + " : serverCommandWrite :", "Device : Reader Id : " + mAllegionDevice.getReaderId() + " Reader Number : " + mAllegionDevice.getReaderNumber());
        KSAllegionTouringManager.getInstance().configureReader(mAllegionDevice, credentialNetworkData, this);
    }

    /**
     * Local data is tried first and the server only when no valid local touring data exists or the
     * stored data has no unexpired command for this reader.
     */
    private void fetchAllegionCredentialsData(final KSBLEAllegionDevice bLEAllegionDevice) {
        if (KSAllegionTouringUtil.isValidTouringDataExists()) {
            KSAllegionTouringUtil.getTourDataFromDatabase(bLEAllegionDevice.getAuthorizeReader().getReaderId(), response -> {
                // A response that is not a credential response, or one without an unexpired
                // command for this reader, is treated like missing data and sends the request to
                // the server.
                boolean isValidCredentialsExists = response instanceof KSAllegionTourCredentialResponse && isValidCredentialsExists(bLEAllegionDevice, ((KSAllegionTourCredentialResponse) response).getData());
                if (isValidCredentialsExists) {
                    DallanexLogger.i(TAG, "There is not a expired tour data exists for the current reader.");
                    processTourDataAndConfigureReader(bLEAllegionDevice, (KSAllegionTourCredentialResponse) response);
                } else {
                    DallanexLogger.i(TAG, "There is no data exists or expired credentials exists for the current reader and fetching latest data from API");
                    fetchTourDataFromNetworkLayer(bLEAllegionDevice);
                }
            });
        } else {
            DallanexLogger.i(TAG, "There is no data exists or expired credentials exists for the current reader and fetching latest data from API");
            fetchTourDataFromNetworkLayer(bLEAllegionDevice);
        }
    }

    /**
     * The lookup uses indexOf with a probe that carries only the reader id, so whether an entry is
     * found depends on how KSAllegionCredentialData.equals compares entries. A null data object, a
     * null or empty list, or no match all give false.
     */
    private boolean isValidCredentialsExists(KSBLEAllegionDevice mAllegionDevice, KSAllegionTourCredentialsData data) {
        if (data != null) {
            List<KSAllegionCredentialData> allegionCredentialList = data.getCredentialData();
            if (allegionCredentialList != null && allegionCredentialList.size() > 0) {
                KSAllegionCredentialData searchCredentialData = new KSAllegionCredentialData();
                searchCredentialData.setReaderId(mAllegionDevice.getAuthorizeReader().getReaderId());
                int indexOfCredentialData = allegionCredentialList.indexOf(searchCredentialData);
                if (indexOfCredentialData != -1) {
                    KSAllegionCredentialData credentialsTourData = allegionCredentialList.get(indexOfCredentialData);
                    return isValidCredentialsTourDataExists(credentialsTourData);
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first tour command that is not expired. A null entry, a null or empty command
     * list, or a list where every command is expired gives false. A command whose expiry cannot be
     * parsed counts as not expired, so it keeps the data valid.
     */
    public boolean isValidCredentialsTourDataExists(KSAllegionCredentialData credentialData) {
        if (credentialData != null) {
            List<KSAllegionLockTourData> lockTouringCommands = credentialData.getTouringCommand();
            boolean isValidDataExists = false;
            if (lockTouringCommands != null && lockTouringCommands.size() > 0) {
                for (KSAllegionLockTourData lockTourData : lockTouringCommands) {
                    if (!isExpiredTourData(lockTourData)) {
                        isValidDataExists = true;
                        break;
                    }
                }
            }
            return isValidDataExists;
        }
        return false;
    }

    /**
     * A command becomes active a grace period before its activation time. For example, activation
     * 10:00:00.000 with a grace of 15 minutes makes it active from 09:45:00.000 onward, including
     * that exact millisecond. A null command or an unparseable activation time counts as not
     * active.
     */
    private boolean isActiveTourData(KSAllegionLockTourData lockTourData) {
        if (lockTourData != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date activeDtTM;
            try {
                activeDtTM = sdf.parse(lockTourData.getActiveDtTM());
                long activeDateTimeInMillis = activeDtTM.getTime();
                // Converts the grace period from minutes to milliseconds; for example, 15 becomes
                // 15 × 60 × 1000 = 900000.
                long gracePeriodInMillis = KSAppPreference.getAllegionTourGraceTimePeriod() * 60 * 1000;
                long calculatedDateTimeInMillis = activeDateTimeInMillis - gracePeriodInMillis;
                // current time - UTC
                Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
                if (currentTime.getTime() >= calculatedDateTimeInMillis) {
                    return true;
                }
            } catch (ParseException e) {
                DallanexLogger.e(TAG, "Error in parsing date instance");
            }
        }
        return false;
    }

    /**
     * Expired only when the current time is strictly later than the expiry, so the expiry
     * millisecond itself is still valid. A null command or an unparseable expiry counts as not
     * expired.
     */
    private boolean isExpiredTourData(KSAllegionLockTourData lockTourData) {
        if (lockTourData != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date expiryDtTM;
            try {
                expiryDtTM = sdf.parse(lockTourData.getExpiryDtTM());
                // The parsed expiry is formatted back only so the log line shows it in the same
                // pattern as the current time.
                final String expiryDateTime = sdf.format(expiryDtTM);
                Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
                DallanexLogger.i(TAG, "Lock tour data expire time : " + expiryDateTime + "Current Time : " + sdf.format(currentTime));
                if (currentTime.getTime() > expiryDtTM.getTime()) {
                    return true;
                }
            } catch (ParseException e) {
                DallanexLogger.e(TAG, "Error in parsing date instance");
            }
        }
        return false;
    }

    /**
     * Requests touring data keyed by the stored virtual card. Residential holders also send this
     * reader's id, turned into a string by the empty-string concatenation. Every failure path ends
     * in dispatchTouringError followed by scheduleTimers.
     */
    private synchronized void fetchTourDataFromNetworkLayer(final KSBLEAllegionDevice mAllegionDevice) {
        KSAllegionLockTourModel allegionLockTourModel = new KSAllegionLockTourModel();
        allegionLockTourModel.setDeviceUniqueId(KSAppPreference.getVirtualCard());
        if (KSAllegionTouringUtil.isResidentialHolder()) {
            allegionLockTourModel.setResidentialReaderIds(mAllegionDevice.getAuthorizeReader().getReaderId() + "");
        }
        DallanexLogger.i(TAG, "" + KSAllegionTouringUtil.isResidentialHolder());
        DallanexLogger.i(TAG, allegionLockTourModel.getDeviceUniqueId());
        KSAllegionTouringUtil.fetchTouringDataFromServer(allegionLockTourModel, response -> {
            boolean isValidCredentialsTourDataExists = false;
            String error = null;
            // A response of any other type leaves both the validity flag and the error unset, so
            // it ends in the generic invalid-credentials message below.
            if (response instanceof KSAllegionTourCredentialResponse) {
                if (response != null && response.getError() == null) {
                    KSAllegionTourCredentialResponse tourCredentialResponse = (KSAllegionTourCredentialResponse) response;
                    isValidCredentialsTourDataExists = isValidCredentialsExists(mAllegionDevice, tourCredentialResponse.getData());
                } else {
                    // Reached only for a credential response that carries an error, because
                    // instanceof has already ruled out null; the server's description becomes the
                    // user-facing message.
                    error = response.getError().getDescription();
                }
            }
            if (isValidCredentialsTourDataExists) {
                DallanexLogger.i(TAG, "There is not a expired tour data exists for the current reader.");
                processTourDataAndConfigureReader(mAllegionDevice, (KSAllegionTourCredentialResponse) response);
            } else {
                DallanexLogger.i(TAG, "There is no data exists or expired credentials exists for the current reader and fetching latest data from API");
                KSBLEReaderErrorModel errorModel;
                if (error != null) {
                    errorModel = getBLEErrorModel(error);
                } else {
                    // When no application context is available, the error stays null and the
                    // dispatched error model carries no message.
                    Context context = DallanexManager.getInstance().getAppContext();
                    if (context != null) {
                        error = context.getString(R.string.error_touring_invalid_credentials);
                    }
                    errorModel = getBLEErrorModel(error);
                }
                dispatchTouringError(errorModel);
                scheduleTimers();
            }
        });
    }

    /**
     * Validates in stages: find this reader's entry, drop expired commands, then keep only active
     * ones. Each stage that empties the set picks its own message, and the reader is configured
     * only when every stage passes. The surviving commands replace the entry's list in place, so
     * the response object itself is narrowed.
     */
    private synchronized void processTourDataAndConfigureReader(KSBLEAllegionDevice bleAllegionDevice, KSAllegionTourCredentialResponse networkResponse) {
        KSAllegionCredentialData filteredCredentialData = filterCredentialsTourDataByReaderId(bleAllegionDevice, networkResponse.getData().getCredentialData());
        KSBLEReaderErrorModel errorModel = null;
        if (filteredCredentialData != null) {
            if (filteredCredentialData.getTouringCommand() != null && filteredCredentialData.getTouringCommand().size() > 0) {
                // The expiry filter runs before the activity filter, so the message about access
                // not being allowed now is used only when unexpired commands exist but none has
                // reached its activation time less the grace period.
                List<KSAllegionLockTourData> filteredList = filterCredentialsTourDataByExpiredTime(filteredCredentialData.getTouringCommand());
                if (!filteredList.isEmpty()) {
                    filteredCredentialData.setTouringCommand(filteredList);
                } else {
                    errorModel = getBLEErrorModel(R.string.error_touring_invalid_credentials);
                }
                if (errorModel == null) {
                    List<KSAllegionLockTourData> activeFilteredList = filterCredentialsTourDataByActiveTime(filteredCredentialData.getTouringCommand());
                    if (!activeFilteredList.isEmpty()) {
                        filteredCredentialData.setTouringCommand(activeFilteredList);
                    } else {
                        errorModel = getBLEErrorModel(R.string.error_touring_access_not_allowed_now);
                    }
                }
                // Calls the private configureReader overload that talks to the touring manager,
                // not the public entry point, so no configure flag or start state is raised again.
                if (errorModel == null)
                    configureReader(bleAllegionDevice, filteredCredentialData);
            } else {
                errorModel = getBLEErrorModel(R.string.error_touring_credentials_unavailable);
            }
        } else {
            errorModel = getBLEErrorModel(R.string.error_touring_credentials_unavailable);
        }
        // Every error branch above comes together here, so the error is dispatched and the timers
        // rescheduled exactly once per validation.
        if (errorModel != null) {
            DallanexLogger.i(TAG, "Error Occurred while validating tour data - " + errorModel.getErrorMessage());
            dispatchTouringError(errorModel);
            scheduleTimers();
        }
    }

    /**
     * Returns the first entry whose reader id equals the device's reader id by equals, or null for
     * a null or empty list or when no entry matches.
     */
    private KSAllegionCredentialData filterCredentialsTourDataByReaderId(KSBLEAllegionDevice mAllegionDevice, List<KSAllegionCredentialData> allegionCredentialList) {
        if (allegionCredentialList != null && allegionCredentialList.size() > 0) {
            for (KSAllegionCredentialData allegionCredentialData : allegionCredentialList) {
                if (mAllegionDevice.getAuthorizeReader().getReaderId().equals(allegionCredentialData.getReaderId())) {
                    return allegionCredentialData;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty when given null or empty input; the input list is not
     * modified.
     */
    private List<KSAllegionLockTourData> filterCredentialsTourDataByExpiredTime(List<KSAllegionLockTourData> lockTourDataList) {
        List<KSAllegionLockTourData> filteredList = new ArrayList<>();
        if (lockTourDataList != null && lockTourDataList.size() > 0) {
            for (KSAllegionLockTourData lockTourData : lockTourDataList) {
                if (!isExpiredTourData(lockTourData)) {
                    filteredList.add(lockTourData);
                }
            }
        }
        return filteredList;
    }

    /**
     * Same contract as the expiry filter: a new list, possibly empty, holding only the commands
     * isActiveTourData accepts.
     */
    private List<KSAllegionLockTourData> filterCredentialsTourDataByActiveTime(List<KSAllegionLockTourData> lockTourDataList) {
        List<KSAllegionLockTourData> filteredList = new ArrayList<>();
        if (lockTourDataList != null && lockTourDataList.size() > 0) {
            for (KSAllegionLockTourData lockTourData : lockTourDataList) {
                if (isActiveTourData(lockTourData)) {
                    filteredList.add(lockTourData);
                }
            }
        }
        return filteredList;
    }

    /**
     * Logs the visit windows of the commands that survived filtering, then starts touring with
     * this controller as the callback, so the outcome returns through onSuccess or onError.
     */
    private void configureReader(KSBLEAllegionDevice mAllegionDevice, KSAllegionCredentialData credentialNetworkData) {
        DallanexLogger.i(TAG, "--------------------- Touring Started Here -----------------------");
        DallanexLogger.i(TAG, "data fetched from database");
        DallanexLogger.i(TAG, "Device : Reader Id : " + mAllegionDevice.getReaderId() + " Reader Number : " + mAllegionDevice.getReaderNumber());
        addVisitTimeInfoInLogs(credentialNetworkData);
        KSAllegionTouringManager.getInstance().configureReader(mAllegionDevice, credentialNetworkData, this);
    }

    /**
     * Failure reported by the touring manager during configuration; it ends the attempt like a
     * validation failure, with a touring-failed state, the error model and rescheduled timers.
     */
    @Override
    public synchronized void onError(int errorCode, String errorMessage) {
        DallanexLogger.i(TAG, "Error Occurred during configuration :  Error Code : " + errorCode + " Error Message : " + errorMessage);
        KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(false);
        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
        KSBLEReaderErrorModel errorModel = getBLEErrorModel(errorMessage);
        dispatchTouringError(errorModel);
        scheduleTimers();
    }

    @Override
    public void onServerCommandError(int errorCode, String errorMessage) {
        KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(false);
        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
        KSBLEReaderErrorModel errorModel = getBLEErrorModel(errorMessage);
        KSBLEManager.getInstance().onReaderAccessStateUpdate(mBLEDevice, KSReaderAccessState.STATE_UNLOCKING_FAILED);
        KSBLEManager.getInstance().notifyState(errorModel);
        if (errorCode == 8) {
            invokeReportOfflineAccessAPI(mBLEDevice, false, false);
        }
        scheduleTimers();
    }

    @Override
    public void onServerCommandSuccess(boolean isSequenceReset) {
        KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(false);
        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
        unlockAllegionLockByServerCommand(mBLEDevice, true, isSequenceReset);
    }

    @Override
    public synchronized void onSuccess() {
        int delayTime = KSConfigurationPreference.getAllegionTourUnlockDelayTime();
        DallanexLogger.i(TAG, "Touring has completed Successfully.");
        DallanexLogger.i(TAG, "Unlock Delay Time : " + delayTime);

        boolean isOfflineTouringRequired = KSAllegionTouringUtil.isTouringRequired(
                KSBLEServiceHelper.isApartmentReader(mBLEDevice.getAuthorizeReader()),
                KSBLEServiceHelper.isOfflineTypeLock(mBLEDevice.getAuthorizeReader()));

        if (isOfflineTouringRequired) {
            // Each call creates its own Timer, and the task runs on that Timer's thread after
            // delayTime milliseconds, reading mBLEDevice at that moment rather than at scheduling
            // time.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(false);
                    KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
                    if (!mBLEDevice.getAuthorizeReader().isAllegionReaderRetryConfigureRequested()) {
                        KSBLEManager.getInstance().onReaderAccessStateUpdate(mBLEDevice, KSReaderAccessState.STATE_TOURING_SUCCESS);
                    }
                    unlockAllegionLock(mBLEDevice);
                }
            }, delayTime);
        }
        invokeTouringAcknowledgementAPI(mBLEDevice);
    }

    /**
     * Runs in a set order: send the offline access report, stamp the door-open time, refresh the
     * reader on the interface, clear the connection flag, and report unlocking success. It then
     * reschedules timers and posts the media notification.
     */
    private void unlockAllegionLockByServerCommand(KSBLEAllegionDevice mAllegionDevice, boolean isUnlocked, boolean isSequenceReset) {
        invokeReportOfflineAccessAPI(mAllegionDevice, isUnlocked, isSequenceReset);
        mAllegionDevice.getAuthorizeReader().setDoorOpenTime(System.currentTimeMillis());
        KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(mAllegionDevice, true);
        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
        KSBLEManager.getInstance().onReaderAccessStateUpdate(mAllegionDevice, KSReaderAccessState.STATE_UNLOCKING_SUCCESS);
        scheduleTimers();
        postMediaNotification(3);
    }

    /**
     * Skipped while the phone is off hook; otherwise the notification is sent on a new thread so
     * the caller is not blocked.
     */
    private void postMediaNotification(int mediaButtonAction) {
        if (!KSBLEServiceDataModel.getInstance().isPhoneHookOff()) {
            new Thread(() -> {
                KSMediaNotificationManager.getInstance().sendNotification(DallanexManager.getInstance().getAppContext(), mediaButtonAction);
            }).start();
        }
    }

    /**
     * Only offline-type locks are reported; for any other lock this method only logs. The report
     * carries the reader, serial number, unlock result, signal strength and sequence-reset flag.
     */
    private void invokeReportOfflineAccessAPI(KSBLEAllegionDevice mAllegionDevice, boolean isUnlocked, boolean isSequenceReset) {
        DallanexLogger.i(TAG + "invokeReportOfflineAccessAPI", "isUnlocked and sequenceReset : " + isUnlocked + " : " + isSequenceReset);
        if (mAllegionDevice.getAuthorizeReader().isOfflineTypeLock()) {
            KSReportOfflineAccessData reportData = new KSReportOfflineAccessData();
            reportData.setReader(mAllegionDevice.getAuthorizeReader());
            reportData.setSerialNumber(mAllegionDevice.getSerialNumber());
            reportData.setIsUnlocked(isUnlocked);
            reportData.setCardFormatId(38);
            reportData.setRssi(mAllegionDevice.getRssi());
            reportData.setSequenceReset(isSequenceReset);
            Utils.invokeReportOfflineAccessAPI(reportData);
        }
    }

    /**
     * Common failure exit: clears both engine flags, reports touring failed for mBLEDevice and
     * passes the error model to the subscriber. Callers reschedule the timers themselves
     * afterwards.
     */
    private synchronized void dispatchTouringError(KSBLEReaderErrorModel readerErrorModel) {
        KSBLEServiceEngine.getInstance().setReaderConfigureInProgress(false);
        KSBLEServiceEngine.getInstance().setConnectionInProgress(false);
        KSBLEManager.getInstance().onReaderAccessStateUpdate(mBLEDevice, KSReaderAccessState.STATE_TOURING_FAILED);
        KSBLEManager.getInstance().notifyState(readerErrorModel);
    }

    /**
     * Both overloads tag the model with BLE_ALLEGION_UNLOCK_ERROR, whatever stage failed.
     */
    private KSBLEReaderErrorModel getBLEErrorModel(String errorMessage) {
        KSBLEReaderErrorModel bLEReaderErrorModel = new KSBLEReaderErrorModel();
        bLEReaderErrorModel.setErrorMessage(errorMessage);
        bLEReaderErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_UNLOCK_ERROR);
        return bLEReaderErrorModel;
    }

    /**
     * Takes a string resource id and resolves it through the application context; with no context
     * the model's message stays null.
     */
    private KSBLEReaderErrorModel getBLEErrorModel(int errorMessage) {
        KSBLEReaderErrorModel bLEReaderErrorModel = new KSBLEReaderErrorModel();
        String messageString = null;
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            messageString = context.getString(errorMessage);
        }
        bLEReaderErrorModel.setErrorMessage(messageString);
        bLEReaderErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_ALLEGION_UNLOCK_ERROR);
        return bLEReaderErrorModel;
    }

    /**
     * Hands the unlock of the device to the service engine.
     */
    private void unlockAllegionLock(KSBLEAllegionDevice mAllegionDevice) {
        DallanexLogger.i(TAG, "Unlocking Lock");
        KSBLEServiceEngine.getInstance().unlockAllegionLocks(mAllegionDevice);
    }

    /**
     * Runs on a new thread and takes the reader id and credentials from the touring data model.
     * The configuration-done flag takes the credentials' configuration-required value, and when
     * that value is true the stored flag for this reader is cleared in the local database before
     * the request is sent. Only a response with an error saves the acknowledgement; a response
     * with neither error nor success is dropped silently.
     */
    private void invokeTouringAcknowledgementAPI(final KSBLEAllegionDevice bleAllegionDevice) {
        new Thread(() -> {
            final int readerId = KSAllegionTouringDataModel.getInstance().getReaderData().getReaderId();
            KSAllegionCredentialData allegionCredentialsData = KSAllegionTouringDataModel.getInstance().getAllegionCredentialsData();
            final KSAllegionTourAcknowledgementModel acknowledgementModel = new KSAllegionTourAcknowledgementModel();
            acknowledgementModel.setInstId(KSAppPreference.getInstId());
            acknowledgementModel.setLockSerialNumber(bleAllegionDevice.getSerialNumber());
            acknowledgementModel.setNCLastLockConfigurationDate(Utils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            if (allegionCredentialsData != null) {
                boolean isConfigurationRequired = allegionCredentialsData.isConfigurationRequired();
                acknowledgementModel.setConfigurationDone(isConfigurationRequired);
                if (isConfigurationRequired) {
                    DallanexLogger.i(TAG, " invokeTouringAcknowledgementAPI :  isConfigurationRequired found true, marking flag false in local DB for reader ID : " + readerId);
                    KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                    KSDatabaseUtil.updateAllegionTouringCredentialData(database, readerId, false);
                    KSDatabaseUtil.closeDatabase(database);
                }
            }
            KSAllegionTouringUtil.invokeTouringAcknowledgementAPI(acknowledgementModel, networkResponse -> {
                // The callback casts without a type check, so it relies on the acknowledgement
                // call always delivering a KSAllegionTourAcknowledgeResponse.
                KSAllegionTourAcknowledgeResponse response = (KSAllegionTourAcknowledgeResponse) networkResponse;
                if (response.getError() == null && response.isSuccess()) {
                    DallanexLogger.i(TAG, "Sent Touring Acknowledgement Successfully");
                } else if (response.getError() != null) {
                    DallanexLogger.i(TAG, "Error -  Error code: " + response.getError().getCode() + " Error message: " + response.getError().getDescription());
                    KSAllegionTouringUtil.saveTouringAcknowledgementData(acknowledgementModel);
                }
            });
        }).start();

    }

    /**
     * Every terminal path, whether success or failure, calls this so the service engine's timers
     * start again after the touring or unlock attempt.
     */
    private void scheduleTimers() {
        KSBLEServiceEngine.getInstance().reScheduleTimers(10, 200);
    }

    /**
     * Joins each command's "active : expiry" pair with commas and adds none after the last; two
     * commands give "A1 : E1,A2 : E2". Null data or a null command list logs an empty list.
     */
    private void addVisitTimeInfoInLogs(KSAllegionCredentialData credentialNetworkData) {
        StringBuilder visitingTimes = new StringBuilder();
        if (credentialNetworkData != null && credentialNetworkData.getTouringCommand() != null) {
            int count = 0;
            for (KSAllegionLockTourData tourData : credentialNetworkData.getTouringCommand()) {
                String visitTime = tourData.getActiveDtTM() + " : " + tourData.getExpiryDtTM();
                visitingTimes.append(visitTime);
                count++;
                if (count < credentialNetworkData.getTouringCommand().size()) {
                    visitingTimes.append(",");
                }
            }
        }
        DallanexLogger.i(TAG, "Visit time - " + visitingTimes);
    }
}
