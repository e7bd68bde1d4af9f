/*
 * Job service that refreshes reader data after preference work and can push a low-power BLE mode
 * to the server. scheduleFetchUserPreferenceJob queues job 1004 to run right away; it is not
 * persisted. onStartJob stores the parameters and runs executeRequest on a worker thread. The two
 * callbacks each handle their response on a new thread. The fetch-preference callback may start a
 * save-settings request; the save callback, or the fetch callback when no save is needed, then
 * refreshes reader data and finishes the job.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;

public class KSPreferenceService extends JobService {
    private static final String TAG = KSPreferenceService.class.getSimpleName();

    /**
     * Set in onStartJob. While it is null, finishedJob does nothing.
     */
    private JobParameters mJobParameters = null;

    /**
     * Reply to the save started by setDefaultBLEModeOnServer. The user is notified only when the
     * response is non-null and has no error. The reader refresh and job finish run in every case,
     * so the job always ends here.
     */
    private KSServiceCallback mSetDefaultModeServiceCallback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (serviceResponse != null && serviceResponse.getError() == null) {
                        DallanexLogger.i(TAG, "Default BLE Service Mode updated successfully");
                        sendNotification();
                    }
                    updateReadersData();
                    finishedJob();
                }
            }).start();
        }
    };

    /**
     * noDefaultModeUpdated records whether a save request has taken over. If it has,
     * mSetDefaultModeServiceCallback does the reader refresh and the finish, so they are skipped
     * here to avoid finishing the job twice.
     */
    private KSServiceCallback mGetPreferenceServiceCallback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean noDefaultModeUpdated = true;
                    if (serviceResponse != null && serviceResponse.getError() == null) {
                        // The cast requires a non-null, error-free response to be a
                        // KSGetAppPreferenceResponse; any other type throws ClassCastException on
                        // this worker thread.
                        KSGetAppPreferenceResponse dallanexGetAppPreferenceResponse = (KSGetAppPreferenceResponse) serviceResponse;

                        KSUserPreferenceModel userPreferenceModel = dallanexGetAppPreferenceResponse.getData();

                        // Example: a residential enterprise, any device that is not Samsung
                        // Nougat, or a missing model skips the save. A non-residential Samsung
                        // Nougat device whose mode is HANDS_FREE_MODE gets the save.
                        if (!KSAppPreference.isEnterpriseTypeResidential() && (userPreferenceModel != null) && KSBLEUtil.isSamsungNougatDevice()) {
                            // Mode 1 is LPM; such devices are moved to mode 2 on the server
                            if (userPreferenceModel.getModeOfOperation() == KSModeOfOperations.HANDS_FREE_MODE) {
                                DallanexLogger.i(TAG, "Request to update Default BLE Service Mode - LPM for Samsung Nougat Device");
                                noDefaultModeUpdated = false;
                                setDefaultBLEModeOnServer(userPreferenceModel);
                            }
                        }
                    }

                    if (noDefaultModeUpdated) {
                        updateReadersData();
                        finishedJob();
                    }
                }
            }).start();
        }
    };

    public KSPreferenceService() {
    }

    /**
     * Package-private. Job 1004 has a 1 ms latency and a 1 ms deadline and is not persisted, so a
     * pending run is lost on reboot. It returns silently without an application context.
     */
    static void scheduleFetchUserPreferenceJob() {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext == null) {
            return;
        }

        JobScheduler mJobScheduler = (JobScheduler) appContext.getSystemService(JOB_SCHEDULER_SERVICE);

        ComponentName componentName = new ComponentName(appContext, KSPreferenceService.class);

        if (mJobScheduler != null) {
            JobInfo jobInfo = new JobInfo.Builder(1004, componentName)
                    .setMinimumLatency(1L)
                    .setOverrideDeadline(1L)
                    .build();

            mJobScheduler.schedule(jobInfo);
        }
    }

    /**
     * Returning true keeps the job running until finishedJob calls jobFinished.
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
     * Called on the worker thread started by onStartJob.
     */
    void executeRequest() {
        DallanexLogger.i(TAG, "Request to update default BLE Service Model");
    }

    /**
     * Copies the office start time, end time and working days from the fetched model and replaces
     * only the mode with LOW_POWER_MODE. The reply goes to mSetDefaultModeServiceCallback.
     */
    private void setDefaultBLEModeOnServer(KSUserPreferenceModel userPreferenceModel) {
        KSAdvanceSettingModel model = new KSAdvanceSettingModel();
        model.setOfficeStartTime(userPreferenceModel.getOfficeStartTime());
        model.setOfficeEndTime(userPreferenceModel.getOfficeEndTime());
        model.setWorkingDays(userPreferenceModel.getWorkingDays());
        model.setModeOfOperation(KSModeOfOperations.LOW_POWER_MODE);

        DallanexManager.getInstance().
                fetchServiceManagerInteractor().
                saveAdvanceSetting(model, mSetDefaultModeServiceCallback);
    }

    /**
     * Uses the service's own application context. Nothing is posted when that context is null.
     */
    private void sendNotification() {
        Context context = getApplicationContext();
        if (context != null) {
            String notificationMsg = context.getString(R.string.notification_msg_upgrade_ble_mode_lpm);
            KSBLEUtil.sendNotificationOnDrawer(context, notificationMsg, 1005);
        }
    }

    /**
     * Enqueues work with the FETCH_READERS_DATA action, using the SDK's stored application context
     * rather than this service's context.
     */
    private void updateReadersData() {
        Intent intent = new Intent("FETCH_READERS_DATA");
        KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), intent);
    }


    private void finishedJob() {
        if (mJobParameters != null) {
            jobFinished(mJobParameters, false);
        }
    }

    /**
     * Returning false means the job is not rescheduled if the system stops it early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
