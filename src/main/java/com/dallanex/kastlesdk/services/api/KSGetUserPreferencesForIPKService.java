/*
 * Fetches the user's preferences, ends the job, then runs a background refresh that reloads each
 * registered cardholder's reader list from the server and stores it. After that it recomputes the
 * global BLE settings, restarts the BLE service and starts follow-up syncs. Control passes from
 * enqueueWork through onStartJob and executeRequest to the preference request, whose callback
 * calls finishedJob, which starts doRefresh on its own thread. mJobParameters is the only instance
 * state: it is set in onStartJob and read in finishedJob. The geofence, Allegion, beacon,
 * overlay/NFC and touring steps run only when no PKOC key sync had to be scheduled.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.allegion.KSAllegionInitService;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReadersDataListResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseHandler;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSGetUserPreferencesForIPKService extends JobService {
    private final static String TAG = "KSGetUserPreferencesForIPKService";
    /**
     * Kept so finishedJob can hand it to jobFinished after the asynchronous preference request
     * returns; it stays null until onStartJob runs.
     */
    private JobParameters mJobParameters = null;

    public static void enqueueWork(Context context) {
        if (context == null) {
            return;
        }

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            // The job id 1012 is fixed, so scheduling again while a job is pending replaces that
            // job. A minimum latency and override deadline of 1 ms make it run almost at once,
            // without waiting on other constraints.
            JobInfo jobInfo = new JobInfo.Builder(1012,
                    new ComponentName(context, KSGetUserPreferencesForIPKService.class)).setMinimumLatency(1).setOverrideDeadline(1).build();
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mJobParameters = params;
        // The work moves to a new thread because onStartJob is called on the main thread.
        // Returning true tells the system the job stays active until jobFinished is called.
        new Thread(this::executeRequest).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled; the worker thread is not
        // interrupted and keeps running.
        return false;
    }

    private void executeRequest() {
        getUserPreferences(); // 1st API
    }

    private void finishedJob() {
        // The job is reported finished, with no reschedule, before the refresh starts, so the
        // refresh thread runs outside the job's lifetime.
        jobFinished(mJobParameters, false);
        doRefresh(); // 2nd API..internally
    }

    private void doRefresh() {

        new Thread(() -> {
            KSFetchReadersDataListResponse fetchReadersDataListResponse = new KSFetchReadersDataListResponse();
            do {
                if (Utils.isNetworkAvailable() == false) {
                    DallanexLogger.i(TAG, "No Network....Please try later.");
                    break;
                }
                if (TextUtils.isEmpty(KSAppPreference.getPrimaryUserSecurityToken())) {
                    DallanexLogger.i(TAG, "User is not registered");
                    break;
                }
                Context context = DallanexManager.getInstance().getAppContext();
                List<KSCardHolderData> kSCardHolderDataList = null;
                boolean isCompleted = false;
                KSAppDatabase kSAppDatabase = null;
                int executionCount = 0;
                // The cardholder list is read up to three times while the database is locked,
                // waiting 2^n*100 ms after failure n: 200, 400 and then 800 ms. If the third
                // attempt also fails, isCompleted stays false and the reader refresh is skipped.
                // The finally block closes the database after every attempt.
                while (!isCompleted && executionCount < 3) {
                    try {
                        kSAppDatabase = KSDatabaseUtil.getDatabaseInstance(context);
                        kSCardHolderDataList = KSDatabaseUtil.getCardholdersData(kSAppDatabase);
                        isCompleted = true;
                    } catch (SQLiteDatabaseLockedException e) {
                        executionCount++;
                        DallanexLogger.e(TAG, "Handle the " + SQLiteDatabaseLockedException.class.getSimpleName() + " Exception", e);
                        long waitTime = (long) (Math.pow(2, executionCount) * 100);
                        try {
                            Thread.sleep(waitTime);
                        } catch (InterruptedException ex) {
                            DallanexLogger.e(TAG, "Handle the interruption Exception", ex);
                        }
                    } finally {
                        if (kSAppDatabase != null) {
                            KSDatabaseUtil.closeDatabase(kSAppDatabase);
                        }
                    }
                }

                List<KSFetchReaderDataResponse> readerDataResponses = new ArrayList<>();
                Map<String, KSError> readerDataErrors = new HashMap<>();
                // The reader refresh runs only if the database read succeeded and returned at
                // least one cardholder.
                if (isCompleted && kSCardHolderDataList != null && kSCardHolderDataList.isEmpty() == false) {
                    List<KSCardHolderData> registeredUsers = getRegisteredCardHolders(kSCardHolderDataList);
                    DallanexLogger.i(TAG, "cardholder found size = " + registeredUsers.size());
                    for (KSCardHolderData data : registeredUsers) {
                        KSFetchReadersDataAPI api = new KSFetchReadersDataAPI(data);
                        KSFetchReaderDataResponse readerDataResponse = api.updateReaderList();

                        // A failing cardholder overwrites the list response's single error, so
                        // that field ends up holding the last failure. Every failure is also kept
                        // in the map under its cardholder ID. Each successful result is written to
                        // the database immediately.
                        if (readerDataResponse.getError() != null) {
                            fetchReadersDataListResponse.setError(readerDataResponse.getError());
                            readerDataErrors.put(data.getCardholderID(), readerDataResponse.getError());
                            DallanexLogger.i(TAG, "Error occurred on cardholder- " + data.getCardholderID() + " Error message - " + readerDataResponse.getError().getDescription());
                        } else {
                            DallanexLogger.i(TAG, "Received Success response for cardholder- " + data.getCardholderID());
                            readerDataResponses.add(readerDataResponse);
                            saveReadersDataInDataBase(readerDataResponse, data);
                        }
                    }
                    // Success means no cardholder failed. If no cardholder is registered, the map
                    // stays empty, so success is true even though nothing was fetched.
                    fetchReadersDataListResponse.setSuccess(readerDataErrors.isEmpty());
                    fetchReadersDataListResponse.setReaderDataResponses(readerDataResponses);
                    fetchReadersDataListResponse.setReaderDataErrors(readerDataErrors);

                    setMigrationStatus(fetchReadersDataListResponse);
                } else {
                    DallanexLogger.i(TAG, "No registered cardholder found");
                }

            } while (false);

            // The registration-in-progress flag is cleared on every path, including the early
            // breaks for no network or no token.
            KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(false);
            // The rest runs only when at least one cardholder's reader data was fetched
            // successfully in this pass.
            if (fetchReadersDataListResponse.getReaderDataResponses() != null && fetchReadersDataListResponse.getReaderDataResponses().isEmpty() == false) {
                // Save the global configuration data for the cardholder list.
                processGlobalBLESettingsData();
                KSUserPreferenceUtil.processUserPreferenceGlobalData();

                // The BLE service is stopped, its state is cleared and setup is marked incomplete
                // before restarting. This way the restart picks up the enterprise type that
                // processGlobalBLESettingsData has just stored, and that type selects argument 2
                // or 3.
                KSBLEManager.getInstance().stopBLEService();
                KSBLEServiceDataModel.getInstance().clearBLEServiceProperties();
                KSBLEServiceDataModel.getInstance().setSetupCompleted(false);

                Context context = DallanexManager.getInstance().getAppContext();
                if (KSAppPreference.isEnterpriseTypeResidential()) {
                    KSBLEManager.getInstance().startBLEService(2);
                } else {
                    KSBLEManager.getInstance().startBLEService(3);
                }

                // Sync PKOC Key with Server
                boolean isSyncingInProgress = syncPKOCKeyWithServer();
                // While a PKOC key sync is scheduled, the geofence, Allegion, beacon, overlay/NFC
                // and touring steps are skipped in this pass.
                if (isSyncingInProgress) {
                    DallanexLogger.i(TAG, "Syncing PKOC is in Progress.");
                } else {
                    DallanexLogger.i(TAG, "Syncing PKOC is already done.");

                    KSGeofenceUtil.createGeofence(context);
                    refreshAllegionData();
                    Utils.fetchBeacons();
                    KSBLEServiceHelper.checkForOverlayOrNFCSupportExist();

                    fetchTouringDataForProspectLeaseHolder();
                }
            }
        }).start();
    }

    /**
     * Acts only while a migration is in progress. It clears the migration-required flag if every
     * cardholder succeeded, or if every error has code 9009. The loop stops at the first other
     * code, so the count then falls short of the map size. Example: errors {A:9009, B:9009} give a
     * count of 2, equal to the size, so the flag is cleared; {A:9009, B:other} give at most 1, so
     * the flag stays set.
     */
    private void setMigrationStatus(KSFetchReadersDataListResponse fetchReadersDataListResponse) {
        if (KSAppPreference.isMigrationInProgress()) {
            if (fetchReadersDataListResponse.isSuccess()) {
                KSAppPreference.setMigrationRequired(false);
            } else {
                int migrationErrorCounts = 0;
                for (KSError readerDataError : fetchReadersDataListResponse.getReaderDataErrors().values()) {
                    if (readerDataError.getCode() == 9009) {
                        migrationErrorCounts++;
                    } else {
                        break;
                    }
                }
                if (migrationErrorCounts == fetchReadersDataListResponse.getReaderDataErrors().size()) {
                    KSAppPreference.setMigrationRequired(false);
                }
            }
        }
    }

    /**
     * The handler receives the BLE reader data, the non-BLE reader data and the owning cardholder,
     * and writes them only when process is called.
     */
    private void saveReadersDataInDataBase(KSFetchReaderDataResponse readerDataResponse, KSCardHolderData cardHolderData) {
        KSReadersDatabaseHandler readersDatabaseHandler = new KSReadersDatabaseHandler();
        readersDatabaseHandler.setAuthorizedReaderResponse(readerDataResponse.getData());
        readersDatabaseHandler.setNonBLEReaderResponse(readerDataResponse.getNonBLEReaderResponse());
        readersDatabaseHandler.setCardHolder(cardHolderData);
        readersDatabaseHandler.process();
    }

    /**
     * Schedules the Allegion init only when a primary cardholder ID is stored, that cardholder is
     * among the registered ones and Allegion 2 locks are supported. The contains check compares,
     * through KSCardHolderData.equals, against a probe object that holds only the primary
     * cardholder ID.
     */
    private void refreshAllegionData() {
        //Init Allegion network after updating cardholder list
        if (TextUtils.isEmpty(KSAppPreference.getPrimaryUserCardHolderId()) == false) {
            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            List<KSCardHolderData> kSCardHolderDataList = KSDatabaseUtil.getCardholdersData(appDatabase);
            KSDatabaseUtil.closeDatabase(appDatabase);

            List<KSCardHolderData> registeredUsers = getRegisteredCardHolders(kSCardHolderDataList);
            if (registeredUsers.isEmpty() == false) {
                KSCardHolderData primaryCardholder = new KSCardHolderData();
                primaryCardholder.setCardholderID(KSAppPreference.getPrimaryUserCardHolderId());
                if (registeredUsers.contains(primaryCardholder) && KSAppPreference.isAllegion2LocksSupported()) {
                    KSAllegionInitService.scheduleAllegionInitService(true);
                }
            }
        }
    }

    /**
     * Runs only for a prospect lease holder whose unlocks do not use a server command.
     */
    private void fetchTouringDataForProspectLeaseHolder() {
        if (KSAllegionTouringUtil.isProspectLeaseHolder()) {
            if (KSAllegionTouringUtil.shouldUnlockWithServerCommand() == false) {
                // Resetting last update time to ensure new API call
                KSAppPreference.saveLastTouringSyncingTime(0L);
                KSAllegionTouringUtil.scheduleTourDataService();
            }
        }
    }

    /**
     * Returns true only when a PKOC key sync is needed, in which case the update service has just
     * been scheduled.
     */
    private boolean syncPKOCKeyWithServer() {
        boolean syncPKOCKeyInProgress = false;

        boolean isPKOCCredentialsRequired = KSBLEUtil.isPKOCKeySyncingRequired();
        if (isPKOCCredentialsRequired) {
            KSBLEUtil.scheduleUpdatePKOCCredentialsService();
            syncPKOCKeyInProgress = true;
        }
        return syncPKOCKeyInProgress;
    }


    /**
     * Keeps, in input order, only the cardholders that are registered and have a PIN set. The list
     * itself must not be null, since iterating a null list throws.
     */
    private List<KSCardHolderData> getRegisteredCardHolders(List<KSCardHolderData> list) {
        List<KSCardHolderData> registeredUsers = new ArrayList<>();
        for (KSCardHolderData data : list) {
            if (false == data.isRegisteredUser() || false == data.isPinSet()) {
                continue;
            }
            registeredUsers.add(data);
        }
        return registeredUsers;
    }

    /**
     * Reads the registered cardholders and each one's configuration row within one database
     * session, which is closed before any preference is written.
     */
    private void processGlobalBLESettingsData() {
        List<KSCardHolderData> registeredCardHolder = null;
        List<KSCardHolderConfigurationData> configurationDataList = null;
        Context context = DallanexManager.getInstance().getAppContext();

        if (context != null) {
            KSAppDatabase kSAppDatabase = KSDatabaseUtil.getDatabaseInstance(context);
            List<KSCardHolderData> list = KSDatabaseUtil.getCardholdersData(kSAppDatabase);
            registeredCardHolder = getRegisteredCardHolders(list);

            if (!registeredCardHolder.isEmpty()) {
                configurationDataList = new ArrayList<>();
                for (KSCardHolderData data : registeredCardHolder) {
                    KSCardHolderConfigurationData configurationData = KSDatabaseUtil.getCardholderConfigurationData(kSAppDatabase, data.getCardholderID());
                    if (configurationData != null) {
                        configurationDataList.add(configurationData);
                    }
                }
            }
            KSDatabaseUtil.closeDatabase(kSAppDatabase);

            // The preferences are reset to defaults only when at least one configuration row
            // exists, so that process can then raise them from those rows.
            if (registeredCardHolder.isEmpty() == false && configurationDataList != null && configurationDataList.isEmpty() == false) {
                KSAppPreference.setEnterpriseModeOfOperation(KSModeOfOperations.HANDS_FREE_MODE);
                KSAppPreference.setEnterpriseType(false);
                KSAppPreference.setHandsfreeSupportedForResidential(false);

                process(configurationDataList);
            }
        }
    }

    /**
     * Each of the three flags is saved as true the first time any row has it set; this method
     * never sets them back to false. The mode starts at foreground and can only rise, from
     * foreground to low power to hands-free. Example: rows with modes [LOW_POWER, FOREGROUND,
     * HANDS_FREE] move the mode to low power, leave it there for the foreground row, and end at
     * hands-free.
     */
    private void process(List<KSCardHolderConfigurationData> list) {
        boolean isAllegion2LocksSupported = false;
        boolean isHandsfreeSupportedForResidential = false;
        boolean isEnterpriseTypeResidential = false;
        int enterpriseModeOfOperation = KSModeOfOperations.FOREGROUND_MODE;

        for (KSCardHolderConfigurationData data : list) {
            if (data.isAllegion2LocksSupported() && isAllegion2LocksSupported == false) {
                KSAppPreference.saveAllegion2LockSupported(true);
                isAllegion2LocksSupported = true;
            }
            if (data.isHandsFreeSupportedForResidential() && isHandsfreeSupportedForResidential == false) {
                KSAppPreference.setHandsfreeSupportedForResidential(true);
                isHandsfreeSupportedForResidential = true;
            }
            if (data.isEnterpriseTypeResidential() && isEnterpriseTypeResidential == false) {
                KSAppPreference.setEnterpriseType(true);
                isEnterpriseTypeResidential = true;
            }

            // Once the mode is hands-free, only the mode comparison is skipped; the flag checks
            // above still run for every row.
            if (enterpriseModeOfOperation == KSModeOfOperations.HANDS_FREE_MODE) {
                continue;
            }
            int tempMode = data.getEnterpriseModeOfOperation();
            if (
                    (
                            enterpriseModeOfOperation == KSModeOfOperations.FOREGROUND_MODE &&
                                    (
                                            tempMode == KSModeOfOperations.LOW_POWER_MODE ||
                                                    tempMode == KSModeOfOperations.HANDS_FREE_MODE
                                    )
                    ) ||
                            (enterpriseModeOfOperation == KSModeOfOperations.LOW_POWER_MODE &&
                                    tempMode == KSModeOfOperations.HANDS_FREE_MODE)
            ) {
                enterpriseModeOfOperation = tempMode;
            }
        }
        KSAppPreference.setEnterpriseModeOfOperation(enterpriseModeOfOperation);
    }

    /**
     * The callback calls finishedJob whether the fetch succeeded or failed, so the reader refresh
     * always follows.
     */
    private void getUserPreferences() {
        new KSGetPreferencesUsersForIPKApi(response -> {
            if (response.getError() == null) {
                DallanexLogger.i(TAG, "the preference data has been fetched Successfully");
            } else {
                DallanexLogger.i(TAG, "Error occurred in fetching the preference data->" + response.getError().getDescription());
            }
            finishedJob();
        }).executeRequest();
    }
}
