/*
 * Fetches tour credentials for this device's virtual card in a background job, then updates which
 * readers keep their "touring completed" flag and stores the credentials in the database.
 * onStartJob saves the job parameters and starts a thread that calls executeRequest. That thread
 * hands mTouringServiceCallback to KSAllegionTouringUtil, and the reply is handled on another new
 * thread, which updates the flags, writes the database, saves the sync time and always ends with
 * finishedJob. The two static methods queue this job under the same id: one to run almost at once,
 * the other once any network is available.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionLockTourModel;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class KSAllegionTourDataService extends JobService {
    private static final String TAG = KSAllegionTourDataService.class.getSimpleName();

    /**
     * Set in onStartJob and read from worker threads by finishedJob. While it is still null,
     * finishedJob only logs.
     */
    private JobParameters mJobParameters = null;

    /**
     * Returns true because the work continues on a separate thread, so the job stays open until
     * finishedJob calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        mJobParameters = params;
        new Thread(() -> executeRequest()).start();
        return true;
    }

    /**
     * Returning false asks the scheduler not to reschedule a job it stops. The worker threads are
     * not interrupted, so they may still reach finishedJob.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Passes needsReschedule false, so an error or an empty fetch is not retried by this run.
     * Another run needs one of the static schedule methods.
     */
    private void finishedJob() {
        if (mJobParameters != null) {
            jobFinished(mJobParameters, false);
        }
        DallanexLogger.i(TAG, "Allegion tour data service job finished");
    }

    /**
     * The only request field set is the virtual card id from preferences. The result arrives later
     * in mTouringServiceCallback, not as a return value.
     */
    private void executeRequest() {
        DallanexLogger.i(TAG, "Request to fetch touring data from background service");
        KSAllegionLockTourModel allegionLockTourModel = new KSAllegionLockTourModel();
        allegionLockTourModel.setDeviceUniqueId(KSAppPreference.getVirtualCard());
        KSAllegionTouringUtil.fetchTouringDataFromServer(allegionLockTourModel, mTouringServiceCallback);
    }

    /**
     * Only a credential response with no error and at least one credential leads to a database
     * update and a saved sync time. An empty list or an error is only logged. Every path,
     * including a reply of another type, still ends the job.
     */
    private final KSServiceCallback mTouringServiceCallback = response -> new Thread(() -> {
        if (response instanceof KSAllegionTourCredentialResponse) {
            KSAllegionTourCredentialResponse allegionTourCredentialResponse = (KSAllegionTourCredentialResponse) response;
            if (response.getError() == null) {
                KSAllegionTourCredentialsData allegionTourCredentialsData = allegionTourCredentialResponse.getData();
                if (allegionTourCredentialsData != null && allegionTourCredentialsData.getCredentialData() != null && allegionTourCredentialsData.getCredentialData().size() > 0) {
                    insertTouringDataInDatabase(allegionTourCredentialResponse.getData());
                    KSAppPreference.saveLastTouringSyncingTime(System.currentTimeMillis());
                    DallanexLogger.i(TAG, "saved touring data in database: ");
                } else {
                    DallanexLogger.i(TAG, "Data Unavailable");
                }
            } else {
                KSError error = allegionTourCredentialResponse.getError();
                int errorCode = error.getCode();
                DallanexLogger.i(TAG, "Error fetching touring data from service: " + error.getDescription() + " Error Code: " + errorCode);
            }
        }
        finishedJob();
    }).start();

    /**
     * Opens a database handle for this one update, runs the flag update and the insert, then
     * closes the handle.
     */
    private void insertTouringDataInDatabase(KSAllegionTourCredentialsData allegionTourCredentialsData) {
        if (allegionTourCredentialsData != null && (allegionTourCredentialsData.getCredentialData().size() > 0)) {
            Context context = DallanexManager.getInstance().getAppContext();
            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(context);
            // Runs before the insert so that the comparison reads the commands stored by the
            // previous sync, not the incoming ones.
            updateReaderTouringStatus(appDatabase, allegionTourCredentialsData.getCredentialData());
            KSDatabaseUtil.insertTouringCredentials(appDatabase, allegionTourCredentialsData.getCredentialData());
            KSDatabaseUtil.closeDatabase(appDatabase);
        }
    }

    /**
     * For each incoming credential whose reader id is already in the touring set, decides whether
     * its completed flag stays true or is cleared. Only the first command on each side is
     * compared. The flag becomes false only when stored and incoming commands both exist, all four
     * times parse, and the active or expiry time differs. Missing or unparseable times keep it
     * true.
     */
    private void updateReaderTouringStatus(KSAppDatabase database, List<KSAllegionCredentialData> lstCredentialsData) {
        boolean boolResetMap = false, existTourCommandData = false, newTourCommandData = false;
        List<Integer> listReadersId = new ArrayList<>();
        if (lstCredentialsData != null && lstCredentialsData.size() > 0) {
            for (KSAllegionCredentialData newCredentialData : lstCredentialsData) {
                int readerId = newCredentialData.getReaderId();
                // The touring set holds ids as strings, so the int is turned into text before the
                // lookup. Ids not in the set are skipped and never enter listReadersId.
                if (KSAllegionTouringUtil.getTouringReadersIds().contains("" + readerId)) {
                    boolResetMap = true;
                    // check tour command list exists for given readerId
                    KSAllegionCredentialData existCredData = KSDatabaseUtil.getAllegionTouringDataByReaderId(database, readerId);
                    Date existActiveDate = null, existExpiryDate = null, newExpiryDate = null, newActiveDate = null;
                    if (existCredData != null) {
                        List<KSAllegionLockTourData> existTourData = existCredData.getTouringCommand();
                        if (existTourData != null && existTourData.size() > 0) {
                            existTourCommandData = true;
                            KSAllegionLockTourData existingData = existTourData.get(0); // Currently taking first command
                            existActiveDate = getDateFromString(existingData.getActiveDtTM());
                            existExpiryDate = getDateFromString(existingData.getExpiryDtTM());
                            DallanexLogger.i(TAG, "ReaderId : " + readerId + " Exist Start Time - " + existingData.getActiveDtTM());
                            DallanexLogger.i(TAG, "ReaderId : " + readerId + " Exist End Time - " + existingData.getExpiryDtTM());
                        }
                    }

                    List<KSAllegionLockTourData> newTourData = newCredentialData.getTouringCommand();
                    if (newTourData != null && newTourData.size() > 0) {
                        newTourCommandData = true;
                        KSAllegionLockTourData newData = newTourData.get(0); // Currently taking first command
                        newExpiryDate = getDateFromString(newData.getExpiryDtTM());
                        newActiveDate = getDateFromString(newData.getActiveDtTM());
                        DallanexLogger.i(TAG, "ReaderId : " + readerId + " Start Time - " + newData.getActiveDtTM());
                        DallanexLogger.i(TAG, "ReaderId : " + readerId + " End Time - " + newData.getExpiryDtTM());
                    }
                    // Comparison
                    if (existTourCommandData && newTourCommandData) {
                        if ((existActiveDate != null && existExpiryDate != null) && (newActiveDate != null && newExpiryDate != null)) {
                            if (existActiveDate.equals(newActiveDate) && existExpiryDate.equals(newExpiryDate)) {
                                DallanexLogger.i(TAG, "ReaderId : " + readerId + "And Time Matches");
                            } else {
                                // Reset the readerId from preference here
                                DallanexLogger.i(TAG, "ReaderId : " + readerId + "And Time Not Matches");
                                boolResetMap = false;
                            }
                        }
                    }
                    // Saves the decision for this reader at once. Recording the id keeps the
                    // cleanup pass below from clearing it.
                    updateTouringCompletedStatusForReader(readerId, boolResetMap);
                    listReadersId.add(readerId);
                }
            }
        }
        // Runs even when the incoming list is null or empty, in which case every numeric id in the
        // touring set is cleared.
        resetTouringCompletedStatusForReaders(listReadersId);
    }

    /**
     * Clears the completed flag for each touring-set id that this sync did not handle. Example:
     * set {"5","7"} and incoming readers 5 and 9. Reader 9 is not in the set, so only 5 is
     * handled, and "7" is cleared. Ids that fail to parse as integers are logged and left alone.
     */
    private void resetTouringCompletedStatusForReaders(List<Integer> listReadersId) {
        Set<String> set = KSAllegionTouringUtil.getTouringReadersIds();
        // Ids are collected first and changed afterwards, so no flag is altered while the set from
        // getTouringReadersIds is being iterated.
        List<String> lst = new ArrayList<>();
        for (String string : set) {
            try {
                if (!listReadersId.contains(Integer.parseInt(string))) {
                    lst.add(string);
                }
            } catch (NumberFormatException e) {
                DallanexLogger.e(TAG, null, e);
            }
        }
        if (lst.isEmpty() == false) {
            for (String string : lst) {
                DallanexLogger.i(TAG, "Going to Delete ReaderId : " + string);
                KSAllegionTouringUtil.addOrRemoveTouringCompletedReaderIds(string, false);
            }
        }
    }


    private void updateTouringCompletedStatusForReader(int readerId, boolean boolStatus) {
        KSAllegionTouringUtil.addOrRemoveTouringCompletedReaderIds("" + readerId, boolStatus);
        DallanexLogger.i(TAG, "ReaderId : " + readerId + "Save - Touring Completed : " + boolStatus);
    }

    /**
     * Expects text in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, read in the device's default time
     * zone. Null input or a parse failure returns null, which the comparison treats as not
     * comparable. A new formatter per call means no SimpleDateFormat instance is shared between
     * threads.
     */
    private Date getDateFromString(String strDateTime) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",
                Locale.getDefault());
        try {
            if (strDateTime != null) {
                date = sdf.parse(strDateTime);
            }
        } catch (ParseException e) {
            DallanexLogger.e(TAG, "Error in parsing date instance");
        }
        return date;
    }

    /**
     * A 1 ms minimum latency and a 1 ms override deadline let the job start almost immediately
     * without waiting for any condition. setPersisted keeps it queued across a reboot.
     */
    public static void scheduleGetTouringDataJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                // Both schedule methods use job id 1009, so scheduling with either one replaces a
                // pending job queued by the other.
                JobInfo jobInfo = new JobInfo.Builder(1009, new ComponentName(context, KSAllegionTourDataService.class))
                        .setMinimumLatency(1L)
                        .setOverrideDeadline(1L)
                        .setPersisted(true)
                        .build();
                scheduler.schedule(jobInfo);
            }
        }
    }

    /**
     * Same job, but held until any network connection is available and with no deadline.
     */
    public static void scheduleGetTouringDataJobOnNetworkAvailable() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                JobInfo jobInfo = new JobInfo.Builder(1009, new ComponentName(context, KSAllegionTourDataService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .build();
                scheduler.schedule(jobInfo);
            }
        }
    }
}
