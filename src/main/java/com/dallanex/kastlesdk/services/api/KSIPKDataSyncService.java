/*
 * Job-service form of the IPK sync, with no caller callback. onStartJob clears the completion
 * preference, reads the action from the job extras and starts the update-IPK request on a new
 * thread. As in the registration flow, it saves the cardholders, then walks the list: each
 * eligible cardholder gets a new PKOC key pair and a virtual-credentials request, whose callback
 * on a new thread continues with the next head. When the list empties it sets the completion
 * preference if nothing failed, fetches user preferences, then finishes the job. Finishing the job
 * also queues a readers refresh unless IPK syncing is marked pending; an IPK error or empty result
 * finishes the job directly.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateIPKResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateVirtualCredentialsResponse;
import com.dallanex.kastlesdk.storage.database.KSUpdateIPKDataHandler;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;

public class KSIPKDataSyncService extends JobService {
    private static final String TAG = KSIPKDataSyncService.class.getSimpleName();
    /**
     * Saved so finishedJob can release the job later from a worker thread.
     */
    private JobParameters mJobParameters = null;
    /**
     * Queue of cardholders still to handle; the head is removed before each step continues.
     */
    private List<KSCardholderDetailsNetworkData> mCardHolderDataList = null;
    private String mCurrentCardHolderId;
    /**
     * Sticky for this job run; only decides whether the completion preference is set at the end.
     */
    private boolean mIsVirtualCredentialsFailure;
    /**
     * Set on the worker thread before the IPK request; shouldUpdateVirtualCredentials compares it
     * with "REGISTER_IPK".
     */
    private String mAction;

    /**
     * Schedules the job for starting service.
     * @param context App context
     * @param action Action string passed to the job
     */
    public static void enqueueWork(Context context, String action) {
        // The action travels in the job extras under "ipk_service_key". A null context or a
        // missing scheduler means nothing is scheduled, with no error.
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("ipk_service_key", action);
        if (context != null) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                ComponentName componentName = new ComponentName(context, KSIPKDataSyncService.class);
                // Fixed job ID 1011, so scheduling again replaces a pending job with that ID. A 1
                // ms latency and deadline make it run almost at once.
                JobInfo jobInfo = new JobInfo.Builder(1011, componentName).setMinimumLatency(1).setOverrideDeadline(1).setExtras(persistableBundle).build();
                jobScheduler.schedule(jobInfo);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Cleared first, so the flag reads true only after this run ends without a failed
        // cardholder.
        KSAppPreference.setVirtualCredentialUpdateCompleted(false);
        mJobParameters = params;
        String action = params.getExtras().getString("ipk_service_key");
        new Thread(
                () -> executeRequest(action)
        ).start();
        // True tells JobScheduler the work goes on after return; the job stays active until
        // jobFinished is called in finishedJob.
        return true;
    }

    private void executeRequest(String action) {
        mAction = action;
        new KSUpdateIPKAPI(updateIPKCallback).executeRequest();

    }

    /**
     * Callback for IPK api.
     */
    KSServiceCallback updateIPKCallback = response -> {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                KSUpdateIPKResponse ipkResponse = (KSUpdateIPKResponse) response;
                if (ipkResponse.getError() == null) {
                    List<KSCardholderDetailsNetworkData> cardHolderData = ipkResponse.getData().getCardHolderData();
                    // An empty list or an IPK error finishes the job directly, without fetching
                    // preferences.
                    if (cardHolderData.size() > 0) {
                        new KSUpdateIPKDataHandler().saveCardHolderCredentials(cardHolderData);
                        mCardHolderDataList = cardHolderData;
                        updateVirtualCredentials();
                    } else {
                        String errorMessage = "No record found in updating IPK";
                        DallanexLogger.i(TAG, errorMessage);
                        finishedJob();
                    }
                } else {
                    String errorMessage = "Error in updating IPK" + ipkResponse.getError().getDescription();
                    DallanexLogger.i(TAG, errorMessage);
                    finishedJob();
                }
            }
        };
        new Thread(runnable).start();
    };

    /**
     * Callback for the update virtual credentials api.
     */
    KSServiceCallback updateVirtualCredentialsCallback = response -> {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                KSUpdateVirtualCredentialsResponse virtualCredentialsResponse = (KSUpdateVirtualCredentialsResponse) response;
                if (virtualCredentialsResponse.getError() == null && virtualCredentialsResponse.getData() != null) {
                    // An empty card-details list counts as a failure for this cardholder.
                    if (virtualCredentialsResponse.getData().getCardDetailsList().size() > 0) {
                        new KSUpdateIPKDataHandler().saveVirtualCredentials(mCurrentCardHolderId, virtualCredentialsResponse.getData());
                    } else {
                        String result = "No card detail found in updating virtual credential";
                        DallanexLogger.i(TAG, result + " - " + mCurrentCardHolderId);
                        mIsVirtualCredentialsFailure = true;
                    }
                } else {
                    String result = "Error in updating virtual credentials"
                            + (virtualCredentialsResponse.getError() != null ? virtualCredentialsResponse.getError().getDescription() : "");
                    DallanexLogger.i(TAG, result + " - " + mCurrentCardHolderId);
                    mIsVirtualCredentialsFailure = true;
                }
                // Continues with the next cardholder regardless of this one's outcome.
                updateVirtualCredentials();
            }
        };
        new Thread(runnable).start();
    };

    /**
     * Same head-first walk: an eligible head starts one request and returns, an ineligible head is
     * removed and the method recurses.
     */
    private void updateVirtualCredentials() {
        if (mCardHolderDataList != null && mCardHolderDataList.size() > 0) {
            KSCardholderDetailsNetworkData cardHolderDetails = mCardHolderDataList.get(0);
            mCurrentCardHolderId = String.valueOf(cardHolderDetails.getCardholderId());
            if (shouldUpdateVirtualCredentials(mCurrentCardHolderId)) {
                try {
                    boolean isDeleted = KSPKOCCredentialsManager.getInstance().deleteCardHolderPKOCKey(mCurrentCardHolderId);
                    DallanexLogger.i(TAG, "Deleted Existing IPK - " + isDeleted);
                } catch (Exception ex) {
                    DallanexLogger.e(TAG, null, ex);
                }
                // Key generation follows even when the delete above threw.
                Utils.generatePKOCKeyPair(mCurrentCardHolderId);
                mCardHolderDataList.remove(0);
                new KSUpdateVirtualCredentialAPI(String.valueOf(cardHolderDetails.getCardholderId()), updateVirtualCredentialsCallback).executeRequest();
            } else {
                mCardHolderDataList.remove(0);
                updateVirtualCredentials();
            }
        } else {

            // A failure only leaves the preference false; there is no caller to report to.
            if (!mIsVirtualCredentialsFailure) {
                KSAppPreference.setVirtualCredentialUpdateCompleted(true);
            }
            getUserPreferences();
        }
    }

    /**
     * For "REGISTER_IPK", skips only the primary user's cardholder. Otherwise it updates unless
     * the cardholder is registered, has a PIN and has a PKOC card. Exceptions from these lookups
     * are not caught here and end the worker thread.
     */
    private boolean shouldUpdateVirtualCredentials(String mCurrentCardHolderId) {
        if (mAction.equals("REGISTER_IPK")) {
            if (KSAppPreference.getPrimaryUserCardHolderId().equals(mCurrentCardHolderId)) {
                return false;
            }
        } else {
            KSCardHolderData cardHolderData = KSAPIServiceDataModel.getInstance().getCardHolderData(mCurrentCardHolderId);
            return !cardHolderData.isRegisteredUser() || !cardHolderData.isPinSet() || !KSAPIServiceDataModel.getInstance().isPKOCCardExistsForCardHolder(mCurrentCardHolderId);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means the job is not rescheduled if the system stops it.
        return false;
    }

    private void finishedJob() {
        // Reschedule is false, so a failed sync is not retried by JobScheduler.
        jobFinished(mJobParameters, false);
        updateReadersData();
    }

    private void getUserPreferences() {
        // The job is finished whether the preference fetch succeeds or fails.
        KSGetPreferencesUsersForIPKApi preferenceApi = new KSGetPreferencesUsersForIPKApi(response -> {
            if (response.getError() == null) {
                DallanexLogger.i(TAG, "the preference data has been fetched Successfully");
            } else {
                DallanexLogger.i(TAG, "Error occurred in fetching the preference data->" + response.getError().getDescription());
            }
            finishedJob();
        });
        preferenceApi.executeRequest();
    }

    private void updateReadersData() {

        // The refresh is skipped while IPK syncing is marked pending.
        if (KSAppPreference.isIPKSyncingPendingStatus()) {
            DallanexLogger.d(TAG, "Refresh reader API cannot be called as, update IPK api failed");
        } else {
            DallanexLogger.d(TAG, "Refresh reader API started");
            Intent intent = new Intent("FETCH_READERS_DATA");
            KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), intent);
        }
    }

}
