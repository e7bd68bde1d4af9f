/*
 * Uploads user preferences that were saved locally while offline, and clears their dirty state
 * once the server accepts them. Either static scheduler queues job 1007, one to run right away and
 * one to wait for any network, and both survive a reboot. When the system starts the job,
 * onStartJob stores the parameters and runs executeRequest on a worker thread. The update callback
 * then runs on another thread and ends the job with finishedJob, which needs the stored
 * parameters.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;

public class KSOfflinePreferenceService extends JobService
{
    private static final String TAG =  KSOfflinePreferenceService.class.getSimpleName();

    /**
     * Set in onStartJob and read by finishedJob. While it is null, finishedJob does nothing.
     */
    private JobParameters mJobParameters = null;

    /**
     * Handles the server reply on a new thread. The dirty state is cleared only for a
     * KSPreferenceSettingResponse with no error. An error, or any other response type, leaves the
     * saved preferences marked dirty so a later job can send them again.
     */
    private KSServiceCallback mUpdatePreferenceServiceCallback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A response of any other type skips both log branches, but the job is still
                    // finished below.
                    if(serviceResponse instanceof KSPreferenceSettingResponse)
                    {
                        KSPreferenceSettingResponse preferenceSettingResponse = (KSPreferenceSettingResponse) serviceResponse;

                        if(serviceResponse.getError() == null)
                        {
                            DallanexLogger.i(TAG, "Offline Preference Mode : " + preferenceSettingResponse.getData().getSuccessMessage());
                            clearPreferenceDirtyState();
                            DallanexLogger.i(TAG, "Offline Preference Mode :  Cleared Preference Dirty State");
                        }
                        else
                        {
                            KSError dallanexError = preferenceSettingResponse.getError();
                            int errorCode = dallanexError.getCode();
                            DallanexLogger.i(TAG, "Error Offline Preference Mode : " + dallanexError.getDescription() + " Error Code: " + errorCode);
                            DallanexLogger.i(TAG, "Offline Preference Mode : Not cleared : Preference Dirty State");
                        }
                    }

                    // Runs on every path. Because finishedJob asks for no reschedule, a failed
                    // upload is not retried until one of the schedule methods is called again.
                    finishedJob();
                }
            }).start();
        }
    };

    /**
     * The system creates JobService instances itself, so a public no-argument constructor is
     * required.
     */
    public KSOfflinePreferenceService()
    {
    }

    /**
     * Runs the job almost at once: a 1 ms minimum latency and a 1 ms override deadline mean it
     * does not wait for any condition. It returns silently when the SDK has no application
     * context.
     */
    public static void scheduleUpdateUserPreferenceJob()
    {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if(appContext == null)
        {
            return;
        }

        JobScheduler mJobScheduler = (JobScheduler) appContext.getSystemService(JOB_SCHEDULER_SERVICE);

        ComponentName componentName = new ComponentName(appContext, KSOfflinePreferenceService.class);
        if(mJobScheduler != null)
        {
            // Both schedulers use job id 1007, so scheduling one replaces any pending job with
            // that id, including one queued by the other method.
            JobInfo jobInfo = new JobInfo.Builder(1007, componentName)
                                .setMinimumLatency(1L)
                                .setOverrideDeadline(1L)
                                .setPersisted(true)
                                .build();

            mJobScheduler.schedule(jobInfo);
        }
    }

    /**
     * Has no deadline, so the job waits until a connection of any network type is available. Like
     * the immediate variant, it is persisted across reboots.
     */
    public static void scheduleUpdateUserPreferenceJobOnNetworkAvailable()
    {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if(appContext == null)
        {
            return;
        }

        JobScheduler mJobScheduler = (JobScheduler) appContext.getSystemService(JOB_SCHEDULER_SERVICE);

        ComponentName componentName = new ComponentName(appContext, KSOfflinePreferenceService.class);
        if(mJobScheduler != null)
        {
            JobInfo jobInfo = new JobInfo.Builder(1007, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .build();

            mJobScheduler.schedule(jobInfo);
        }
    }


    /**
     * Returning true keeps the job active until jobFinished is called. The work moves to a new
     * thread because onStartJob runs on the main thread.
     */
    @Override
    public boolean onStartJob(JobParameters params) {

        mJobParameters = params;

        new Thread(new Runnable() {
            @Override
            public void run() {
                executeRequest();
            }
        }).start();

        return true;
    }

    /**
     * A null model means nothing is stored to upload, so the job ends at once. Otherwise the
     * manager sends the model and reports back through mUpdatePreferenceServiceCallback, which
     * finishes the job.
     */
    private void executeRequest()
    {
        DallanexLogger.i(TAG, "Request to update offline saved user preference data");

        KSUserPreferenceModel userPreferenceModel = getOfflineUserPreferenceModel();
        if(null != userPreferenceModel)
        {
            KSOfflineUserPreferenceManager.updateAppPreferences(userPreferenceModel, mUpdatePreferenceServiceCallback);
        }
        else
        {
            finishedJob();
        }
    }

    private KSUserPreferenceModel getOfflineUserPreferenceModel()
    {
        return KSOfflineUserPreferenceManager.getAppPreferences();
    }

    private void clearPreferenceDirtyState()
    {
        KSOfflineUserPreferenceManager.clearPreferenceDirtyState();
    }

    private void finishedJob()
    {
        if(mJobParameters != null)
        {
            jobFinished(mJobParameters, false);
        }
    }

    /**
     * Returning false means a job the system stops before it finishes is not rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
