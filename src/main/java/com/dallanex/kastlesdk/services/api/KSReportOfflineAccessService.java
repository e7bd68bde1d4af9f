/*
 * Runs as an Android JobService that sends each offline access report queued in preferences as a
 * JSON string. The two static methods schedule the same job id, one to run almost at once and one
 * to wait for any network connection. When the job starts, it parses each stored entry into
 * KSReportOfflineAccessData and sends it through the SDK's internal service manager. An entry is
 * removed from preferences after a successful report that carries a serial number. The job
 * finishes when the callback for the last request issued arrives, or at once when nothing is
 * queued.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Set;

/**
 * reportOfflineAccess job class
 */
public class KSReportOfflineAccessService extends JobService {

    private static final String TAG = KSReportOfflineAccessService.class.getSimpleName();
    /**
     * Saved in onStartJob so that jobFinished can be called later from the asynchronous request
     * callbacks.
     */
    private JobParameters mJobParameters;

    /**
     * A minimum latency and override deadline of 1 ms each make the job run as soon as the
     * scheduler allows, with no network constraint; setPersisted keeps it across reboots, which
     * requires the RECEIVE_BOOT_COMPLETED permission.
     */
    public static void scheduleReportOfflineAccessJob() {

        Context applicationContext = DallanexManager.getInstance().getAppContext();
        // Without an app context or a scheduler service, nothing is scheduled and no error is
        // reported.
        if (applicationContext != null) {

            JobScheduler js = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js != null) {

                ComponentName componentName = new ComponentName(applicationContext, KSReportOfflineAccessService.class);

                // Job id 1011 is shared with the network-wait variant, and JobScheduler replaces a
                // pending job with the same id, so the most recent scheduling call wins.
                JobInfo jobInfo = new JobInfo.Builder(1011, componentName)
                        .setMinimumLatency(1L)
                        .setOverrideDeadline(1L)
                        .setPersisted(true)
                        .build();
                js.schedule(jobInfo);
            }
        }
    }

    /**
     * Waits for a connection of any network type with no deadline, so the queued reports are sent
     * again once connectivity returns.
     */
    public static void scheduleReportOfflineAccessJobOnNetworkAvailable() {

        Context applicationContext = DallanexManager.getInstance().getAppContext();
        if (applicationContext != null) {

            JobScheduler js = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js != null) {

                ComponentName componentName = new ComponentName(applicationContext, KSReportOfflineAccessService.class);

                JobInfo jobInfo = new JobInfo.Builder(1011, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .build();
                js.schedule(jobInfo);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mJobParameters = params;
        KSLogger.d(null, TAG, "onStartJob : report offline access api call invoke");
        initiateOfflineAccessApi();
        // Returning true tells the scheduler that work continues after this method returns; the
        // job stays active until finishedJob calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }

    private void initiateOfflineAccessApi() {
        // Each set element is one report serialized as JSON; the set's iteration order decides the
        // order in which requests are issued.
        Set<String> reportOfflineAccessReportParams = KSAppPreference.getReportOfflineAccessRequestParams();
        Gson gson = new Gson();
        Type type = new TypeToken<KSReportOfflineAccessData>() {
        }.getType();
        KSLogger.d(null, TAG, "initiateOfflineAccessApi : fetched params string set from preference");
        if (reportOfflineAccessReportParams != null && !reportOfflineAccessReportParams.isEmpty()) {
            // The size is captured up front so each request knows its position, e.g. three stored
            // entries produce calls numbered 1, 2 and 3 against a maximum of 3.
            int fetchedListcount = reportOfflineAccessReportParams.size();
            KSLogger.d(null, TAG, "initiateOfflineAccessApi : fetch list max count : " + fetchedListcount);
            int currentDataCount = 0;
            for (String redingData : reportOfflineAccessReportParams) {
                KSReportOfflineAccessData fetchedData = gson.fromJson(redingData, type);
                currentDataCount += 1;
                KSLogger.d(null, TAG, "initiateOfflineAccessApi : fetch data count: " + currentDataCount);
                KSLogger.d(null, TAG, "initiateOfflineAccessApi : access request data :" + redingData);
                executeRequest(fetchedData, currentDataCount, fetchedListcount);
            }
        } else {
            // A missing or empty set finishes the job at once, so the scheduler does not keep it
            // open.
            finishedJob();
        }
    }

    private void finishedJob() {
        // jobFinished is skipped only if onStartJob never stored parameters; false tells the
        // scheduler not to reschedule.
        if (mJobParameters != null) {
            jobFinished(mJobParameters, false);
        }
        KSLogger.i(null, TAG, "report offline access service job finished");
    }

    /**
     * execute offline access log request
     *
     * @param reportOfflineAccessData - offline access request data
     * @param currentCallCount        - current offline access api call count
     * @param maxCallCount            - set size :total offline access api calls required
     */
    private void executeRequest(KSReportOfflineAccessData reportOfflineAccessData, int currentCallCount, int maxCallCount) {
        KSLogger.i(null, TAG, "executeRequest : KSReportOfflineAccessData offline access " + currentCallCount
                + " :" + reportOfflineAccessData.getReader().getReaderId());
        // Results arrive in this lambda; only a KSCommonResponse is inspected, and any other
        // result goes straight to the completion check.
        DallanexManager.getInstance().fetchInternalServiceManagerInteractor().reportOfflineAccess(reportOfflineAccessData, result -> {
            if (result instanceof KSCommonResponse) {
                KSCommonResponse response = (KSCommonResponse) result;
                if (response.getError() == null) {
                    // Only requests with a serial number are removed from the stored set
                    if (reportOfflineAccessData.getSerialNumber() != null) {
                        deleteOfflineAccessReportRequestParam(reportOfflineAccessData.getSerialNumber());
                    }
                    KSLogger.i(null, TAG, "offline access Report Offline Access for the " + "lock executed successfully. - " + reportOfflineAccessData.getReader().getReaderId());
                } else {
                    // A failed report leaves its entry in preferences, so a later job run sends it
                    // again.
                    KSLogger.i(null, TAG, "offline access Report Offline Access for the " + "lock failed. " + response.getError().getDescription() + " - " + reportOfflineAccessData.getReader().getReaderId());
                }
            }
            // Completion depends only on this request's position: the job ends when the callback
            // for the entry numbered maxCallCount fires, while callbacks for other entries only
            // log.
            if (currentCallCount == maxCallCount) {
                KSLogger.i(null, TAG, "executeRequest : KSReportOfflineAccessData offline access job finish");
                finishedJob();
                return;
            }
            KSLogger.i(null, TAG, "executeRequest : KSReportOfflineAccessData offline access current :" + currentCallCount + ": max count : " + maxCallCount);
        });
    }


    /**
     * Delete the KSReportOfflineAccessData params from the Set<String> list using serialno.
     *
     * @param serialNumber - serial number of the lock whose access has been reported to server
     */
    private void deleteOfflineAccessReportRequestParam(String serialNumber) {
        // Re-reads the set from preferences instead of using the one the job iterated, then writes
        // the changed set back.
        Set<String> reportOfflineAccessReportParams = KSAppPreference.getReportOfflineAccessRequestParams();
        KSLogger.i(null, TAG, "deleteOfflineAccessReportRequestParam : set size :" + reportOfflineAccessReportParams.size());
        Iterator<String> readerDataIterator = reportOfflineAccessReportParams.iterator();
        while (readerDataIterator.hasNext()) {
            String readerData = readerDataIterator.next();
            // Matches by substring of the stored JSON, and the break limits removal to the first
            // entry in iteration order that contains the serial.
            if (readerData.contains(serialNumber)) {
                KSLogger.i(null, TAG, "deleteOfflineAccessReportRequestParam : remove data :" + readerData);
                readerDataIterator.remove();
                break;
            }
        }
        KSAppPreference.setReportOfflineAccessRequestParams(reportOfflineAccessReportParams);
    }
}
