/*
 * Runs the Allegion offline-lock setup for the primary cardholder as a one-shot Android job. The
 * job checks the cardholder and the network, registers a digital card when no Allegion access
 * token is stored, enrolls through KSOfflineLockManager, then fetches rights and, for the chosen
 * right, payloads. Each stage hands off to the next on a new thread and reports progress through
 * updateStatus. The stages share mRetryCount, mAlRight, allegionCMSData and mOfflineLockManager.
 * Each stage may retry once, tracked by mRetryCount, which is reset when a stage succeeds.
 * Terminal outcomes call finishedJob to release the job.
 */
package com.dallanex.kastlesdk.allegion;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.allegion.accesssdk.enums.AlPayloadType;
import com.allegion.accesssdk.models.AlPayload;
import com.allegion.accesssdk.models.AlRight;
import com.dallanex.kastlesdk.DallanexConstants.KSAllegionCMSetupState;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSCreateDigitalCardApi;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSCreateDigitalCardNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is both the JobService and the enrollment callback passed to
 * KSOfflineLockManager.initialize, so enrollment results arrive in onSuccess(boolean) and onError
 * below.
 */
public class KSAllegionInitService extends JobService implements KSAllegionInitCallback {
    private static final String TAG = KSAllegionInitService.class.getSimpleName();

    /**
     * Kept so finishedJob can call jobFinished from any worker thread; it stays null until
     * onStartJob runs, and finishedJob then does nothing.
     */
    private JobParameters mJobParameters = null;
    /**
     * When true, executeRequest re-enrolls even if the stored enrollment flag says enrollment was
     * already done.
     */
    private boolean mIsEnrollmentRequired;
    /**
     * A retry budget shared by all stages: a failure retries only while this is 0, and it is set
     * back to 0 when enrollment or the rights fetch succeeds. The same check also suppresses
     * repeated "in progress" status updates during a retry.
     */
    private int mRetryCount;
    /**
     * Set by the rights callback and read later by fetchPayloadsAsync on another thread.
     */
    private AlRight mAlRight;
    /**
     * Created in executeRequest only when CMS data exists; fetchRights and fetchPayloads are
     * reached only after that, so they can use it without a null check.
     */
    private KSOfflineLockManager mOfflineLockManager;
    private String mInternetTag = "Network not Available.";
    /**
     * Loaded by executeRequest and passed to pullPayload together with the chosen right.
     */
    private KSAllegionCMSData allegionCMSData;

    /**
     * scheduleAllegionInitService() : This function schedules the job for the Allegion SDK Support Initialization.
     *
     * @param isEnrollmentRequired Indicates whether the Allegion enrollment has to be done again
     */
    public static void scheduleAllegionInitService(boolean isEnrollmentRequired) {

        DallanexLogger.i(TAG, "scheduleAllegionInitService: isEnrollmentRequired = " + isEnrollmentRequired);

        // If the manager has no app context yet, nothing is scheduled and the call returns
        // silently.
        Context mContext = DallanexManager.getInstance().getAppContext();

        if (mContext != null) {

            JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(mContext.JOB_SCHEDULER_SERVICE);

            PersistableBundle addOptions = new PersistableBundle();
            // onStartJob reads this key back with a default of false.
            addOptions.putBoolean("KEY_IS_ENROLLMENT_REQUIRED", isEnrollmentRequired);

            // Job id 1006 is fixed, so JobScheduler replaces any still-pending job with the same
            // id instead of queuing a second one. Latency and deadline of 1 ms make the job run
            // almost at once, with no constraints.
            if (jobScheduler != null)
                jobScheduler.schedule(new JobInfo.Builder(1006,
                        new ComponentName(mContext, KSAllegionInitService.class))
                        .setMinimumLatency(1)
                        .setOverrideDeadline(1)
                        .setExtras(addOptions)
                        .build());
        }
    }

    /**
     * Returns true so the system keeps the job alive until jobFinished is called. The work runs on
     * a new thread because the database and network calls must not run on the thread that calls
     * onStartJob.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        DallanexLogger.i(TAG, "onStartJob: Allegion Syncing Job Started...");

        mJobParameters = jobParameters; //when it calls finished then we need to pass param only..

        // Each run starts with a full retry budget.
        mRetryCount = 0;

        mIsEnrollmentRequired = jobParameters.getExtras().getBoolean("KEY_IS_ENROLLMENT_REQUIRED", false);

        DallanexLogger.i(TAG, "onStartJob: is enrollment required : " + mIsEnrollmentRequired);

        new Thread(() -> {

            // Runs the database query off the calling thread.
            boolean isEnrollmentRequired = isEnrollmentRequiredForCardHolder();

            DallanexLogger.i(TAG, "onStartJob: is enrollment required for cardholder : " + isEnrollmentRequired);

            // An eligible cardholder still needs a network connection. Without one, the flow
            // reports an enrollment failure and ends before any registration attempt.
            if (isEnrollmentRequired) {
                if (!Utils.isNetworkAvailable()) {
                    DallanexLogger.i(TAG, mInternetTag);
                    KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                            false);
                    updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress_failed) + " " + KSBLEUtil.getString(R.string.internet_connection_error));
                    finishedJob();
                    return;
                }
            } else {
                // No eligible primary cardholder: clears the syncing flag, reports a
                // cardholder-not-found failure and ends the job.
                KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(false);
                updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress_failed) + " " + KSBLEUtil.getString(R.string.allegion_cms_cardholder_not_found_error));
                finishedJob();
                return;
            }

            checkAllegionCredentialRegistered();
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public void onDestroy() {
        DallanexLogger.i(TAG, "Allegion Syncing Job Destroyed...");
        super.onDestroy();
    }

    /**
     * checkAllegionCredentialRegistered() : Registers the digital credential when no Allegion access token is stored,
     * then starts the enrollment request.
     */
    private void checkAllegionCredentialRegistered() {
        // A stored access token means the digital card is already registered, so the flow goes
        // straight to enrollment.
        if (!TextUtils.isEmpty(KSAppPreference.getAllegionAccessToken())) {
            executeRequest();
        } else {
            // Marks syncing as in progress before the network call, so observers see it while
            // registration is running.
            KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(true);
            updateStatus(KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_IN_PROGRESS, KSBLEUtil.getString(R.string.allegion_cms_credential_registration_in_process));
            ArrayList<Integer> lockTypeIDs = new ArrayList<>();
            lockTypeIDs.add(38);

            KSCreateDigitalCardNetworkRequest networkRequest = new KSCreateDigitalCardNetworkRequest();
            networkRequest.setCardFormatId(lockTypeIDs);

            // An empty data string in a KSCommonResponse counts as successful registration. Any
            // non-empty data string is reported as registration failure and ends the job.
            KSCreateDigitalCardApi digitalCardApi = new KSCreateDigitalCardApi(networkRequest, serviceResponse -> {
                if (serviceResponse instanceof KSCommonResponse) {
                    String response = ((KSCommonResponse) serviceResponse).getData();
                    if (TextUtils.isEmpty(response)) {
                        updateStatus(KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_COMPLETED, KSBLEUtil.getString(R.string.allegion_cms_credential_registration_completed));
                        // executeRequest does database work, so it is moved to a new thread rather
                        // than run on the thread that delivers this callback.
                        new Thread(this::executeRequest).start();
                    } else {
                        KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(false);
                        updateStatus(KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_FAILED, KSBLEUtil.getString(R.string.allegion_cms_credential_registration_failed));
                        finishedJob();
                    }
                }
            });
            digitalCardApi.executeRequest();
        }
    }

    /**
     * executeRequest() : It makes main root to do enrollment and fetch rights + payloads.
     */
    private void executeRequest() {
        DallanexLogger.i(TAG, "executeRequest: Request to do enrollment for Allegion Lock Support.");

        KSAppDatabase mDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        KSCardHolderData cardHolderData = new KSCardHolderData();
        // The object only carries the primary cardholder id for the lookup below.
        cardHolderData.setCardholderID(KSAppPreference.getPrimaryUserCardHolderId());

        // A null result means the cardholder has no Allegion CMS data, and the else branch ends
        // the job with a failure.
        allegionCMSData = KSDatabaseUtil.getCardholderAllegionCMSData(mDatabase, cardHolderData.getCardholderID());

        // The database is closed before the long-running enrollment and network work begins.
        KSDatabaseUtil.closeDatabase(mDatabase);

        if (allegionCMSData != null) {
            KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(true);

            mOfflineLockManager = new KSOfflineLockManager(allegionCMSData);

            // A forced enrollment clears both fetched flags first, so an earlier success is not
            // reported while the new enrollment runs. initialize(this) reports back through
            // onSuccess(boolean) or onError.
            if (mIsEnrollmentRequired) {
                DallanexLogger.i(TAG, "Allegion Enrollment Done : " + KSAppPreference.isAllegionEnrollmentFlag());
                KSAppPreference.setAllegionRightsFetched(false);
                KSAppPreference.setAllegionPayloadFetched(false);
                // On a retry mRetryCount is already 1, so the ENROLLING status is not sent a
                // second time.
                if (mRetryCount < 1)
                    updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLING, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress));
                mOfflineLockManager.initialize(this);
            } else {
                // Without a forced enrollment, enrollment runs only if it has not succeeded
                // before; otherwise the flow skips straight to fetching rights.
                if (!KSAppPreference.isAllegionEnrollmentFlag()) {
                    KSAppPreference.setAllegionEnrollmentFlag(false);
                    KSAppPreference.setAllegionRightsFetched(false);
                    KSAppPreference.setAllegionPayloadFetched(false);

                    if (mRetryCount < 1)
                        updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLING, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress));
                    mOfflineLockManager.initialize(this);
                } else {
                    fetchRightsAsync();                   // Rights
                }
            }
        } else {
            KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(false);
            updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress_failed));
            finishedJob();
        }
    }

    /**
     * Checks the network first, then clears both fetched flags so a stale success is not kept
     * while the new fetch runs. The result is delivered to mRightCallback.
     */
    private void fetchRights() {

        if (!Utils.isNetworkAvailable()) {
            DallanexLogger.i(TAG, mInternetTag);
            KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                    false);
            updateStatus(KSAllegionCMSetupState.ALLEGION_RIGHTS_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_rights_failed) + " " + KSBLEUtil.getString(R.string.internet_connection_error));
            finishedJob();
            return;
        }
        DallanexLogger.i(TAG, "Request to fetch rights for Allegion Lock Support.");

        KSAppPreference.setAllegionRightsFetched(false);
        KSAppPreference.setAllegionPayloadFetched(false);

        DallanexLogger.i(TAG, "Request to fetch Allegion Rights");
        if (mRetryCount < 1)
            updateStatus(KSAllegionCMSetupState.ALLEGION_FETCHING_RIGHTS, KSBLEUtil.getString(R.string.allegion_cms_allegion_fetching_rights_in_progress));
        // The result arrives asynchronously in mRightCallback.
        mOfflineLockManager.pullRights(true, mRightCallback);
    }

    /**
     * Needs network, clears only the payload flag and sends the result to mPayloadCallback. The
     * right passed in is the one mRightCallback stored in mAlRight.
     */
    private void fetchPayloads(AlRight right) {

        if (!Utils.isNetworkAvailable()) {
            DallanexLogger.i(TAG, mInternetTag);
            KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                    false);
            updateStatus(5, KSBLEUtil.getString(R.string.allegion_cms_allegion_payload_failed) + " " + KSBLEUtil.getString(R.string.internet_connection_error));
            finishedJob();
            return;
        }

        KSAppPreference.setAllegionPayloadFetched(false);

        if (mRetryCount < 1)
            updateStatus(KSAllegionCMSetupState.ALLEGION_FETCHING_PAYLOADS, KSBLEUtil.getString(R.string.allegion_cms_allegion_fetching_payloads_in_progress));
        // The right, the cardholder CMS data and mPayloadCallback are all needed for the payload
        // request.
        mOfflineLockManager.pullPayload(right, allegionCMSData, true, mPayloadCallback);
    }

    /**
     * Chooses the right whose payload types include BLE_Platinum. The break exits only the inner
     * loop, so the outer loop continues and the last match wins. For example, with rights
     * [A(BLE_Platinum), B(other), C(BLE_Platinum)], alRight ends up as C.
     */
    private KSRightCallback mRightCallback = new KSRightCallback() {

        @Override
        public void onSuccess(AlRight[] right) {

            AlRight alRight = null;

            if (right != null && right.length > 0) {

                DallanexLogger.i(TAG, "Successfully fetched Allegion Rights");

                for (AlRight rightObj : right) {

                    if (rightObj != null) {
                        for (AlPayloadType payloadType : rightObj.getPayloadTypes()) {
                            if (payloadType == AlPayloadType.BLE_Platinum) {
                                alRight = rightObj;
                                break;
                            }
                        }
                    }
                }

                // Resetting mRetryCount gives the payload stage its own retry.
                if (alRight != null) {
                    mAlRight = alRight;
                    KSAppPreference.setAllegionRightsFetched(true);
                    mRetryCount = 0;
                    fetchPayloadsAsync();
                } else {
                    // A response with no BLE_Platinum right is handled the same way as an empty
                    // response.
                    attemptToRetry();
                }
            } else {
                attemptToRetry();
            }
        }

        @Override
        public void onError(Throwable error) {

            DallanexLogger.e(TAG, "Error in fetching Allegion Rights : " + error.getMessage());

            // The first error triggers one more rights fetch; the second reports failure.
            if (mRetryCount < 1) {
                mRetryCount++;

                DallanexLogger.i(TAG, "Error in fetching rights : retry one more time");
                fetchRightsAsync();
            } else {
                KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                        false);
                updateStatus(KSAllegionCMSetupState.ALLEGION_RIGHTS_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_rights_failed) + " " + error.getMessage());
                // The enrollment flag is cleared as well, so the next run enrolls again instead of
                // going straight to rights.
                resetAllegionCMSStatus();
                finishedJob();
            }
        }
    };

    /**
     * A non-empty payload array completes the setup. A null or empty array counts as failure and
     * gets the same single retry as an error.
     */
    private KSPayloadCallback mPayloadCallback = new KSPayloadCallback() {
        @Override
        public void onSuccess(AlPayload[] payload) {

            // jobFinished is called in one place at the end. The retry branch leaves finishJob
            // false, so the job stays alive while the retry thread runs.
            boolean finishJob = false;
            if (payload != null && payload.length > 0) {
                KSAppPreference.setAllegionPayloadFetched(true);
                KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                        false);
                // The only path that reports SETUP_COMPLETED. It also clears the syncing flag
                // before the job ends.
                updateStatus(KSAllegionCMSetupState.ALLEGION_SETUP_COMPLETED, KSBLEUtil.getString(R.string.allegion_cms_setup_state_completed));
                finishJob = true;
                DallanexLogger.i(TAG, "Successfully fetched Allegion Payloads");
            } else {

                DallanexLogger.e(TAG, "Error in fetching Allegion Payloads");

                if (mRetryCount < 1) {
                    mRetryCount++;
                    DallanexLogger.i(TAG, "Error in fetching payloads : retry one more time");
                    fetchPayloadsAsync();
                } else {
                    KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                            false);
                    updateStatus(KSAllegionCMSetupState.ALLEGIION_PAYLOAD_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_payload_not_available));
                    resetAllegionCMSStatus();
                    finishJob = true;
                }
            }

            if (finishJob) {
                finishedJob();
            }
        }

        @Override
        public void onError(Throwable error) {
            boolean finishJob = false;

            DallanexLogger.e(TAG, "Error in fetching Allegion Payloads : " + error.getMessage());

            // Uses the same retry rule as the empty-payload branch, but the failure message
            // includes the error text.
            if (mRetryCount < 1) {
                mRetryCount++;
                DallanexLogger.i(TAG, "Error in fetching payloads : retry one more time");
                fetchPayloadsAsync();
            } else {
                KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                        false);
                updateStatus(5, KSBLEUtil.getString(R.string.allegion_cms_allegion_payload_failed) + " " + error.getMessage());
                resetAllegionCMSStatus();
                finishJob = true;
            }
            if (finishJob) {
                finishedJob();
            }
        }
    };

    /**
     * Receives the enrollment result from KSOfflineLockManager.initialize. Success sets the
     * enrollment flag and moves on to rights. A failure retries once by running executeRequest
     * again. If the retry also fails and the flag is still true from an earlier run, rights are
     * fetched anyway. Example: a forced enrollment with the flag already true that fails twice
     * still goes on to fetchRightsAsync.
     */
    @Override
    public void onSuccess(boolean success) {
        boolean finishJob = false;

        DallanexLogger.i(TAG, "Enrollment - " + (success ? "Success" : "Failed"));

        if (success) {
            KSAppPreference.setAllegionEnrollmentFlag(true);
            mRetryCount = 0;
            fetchRightsAsync();
        } else {
            // The fetched flags are cleared before any retry or fallback, so they never report
            // success for a failed enrollment.
            KSAppPreference.setAllegionRightsFetched(false);
            KSAppPreference.setAllegionPayloadFetched(false);
            if (mRetryCount < 1) {
                mRetryCount++;
                DallanexLogger.i(TAG, "Error in doing Enrollment : retry one more time");
                retryEnrollment();
            } else {
                if (KSAppPreference.isAllegionEnrollmentFlag()) {
                    mRetryCount = 0;
                    DallanexLogger.i(TAG, "Enrollment - Flag was true, skipping error of enrollment and fetching rights");
                    fetchRightsAsync();
                } else {
                    finishJob = true;
                    KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                            false);
                    updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress_failed));
                }
            }
        }
        if (finishJob) {
            finishedJob();
        }
    }

    /**
     * Follows the same retry-then-fallback rule as a false result in onSuccess, and also logs the
     * throwable and adds its message to the failure status.
     */
    @Override
    public void onError(Throwable error) {

        DallanexLogger.e(TAG, "Error in doing Enrollment : " + error.getMessage(), error);

        if (mRetryCount < 1) {
            DallanexLogger.i(TAG, "Error in doing Enrollment : retry one more time");
            mRetryCount++;
            retryEnrollment();
        } else {
            if (KSAppPreference.isAllegionEnrollmentFlag()) {
                DallanexLogger.i(TAG, "Enrollment - Flag was true, skipping error of enrollment and fetching rights");
                mRetryCount = 0;
                fetchRightsAsync();
            } else {
                KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(false);
                updateStatus(KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_in_progress_failed) + " " + error.getMessage());
                finishedJob();
            }
        }
    }

    /**
     * Retries by running the whole executeRequest again, which reloads the CMS data and creates a
     * new KSOfflineLockManager before calling initialize.
     */
    private void retryEnrollment() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                executeRequest();
            }
        }).start();
    }

    /**
     * fetchRights checks the network and calls the manager, so it runs on a new thread instead of
     * inside the callback that triggered it.
     */
    private void fetchRightsAsync() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchRights();
            }
        }).start();
    }

    /**
     * mAlRight is read when the thread runs. It is always set before this is called from the
     * rights callback, and it stays unchanged during payload retries.
     */
    private void fetchPayloadsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchPayloads(mAlRight);
            }
        }).start();
    }

    /**
     * Passing false tells the system not to reschedule this job.
     */
    private void finishedJob() {
        if (mJobParameters != null) {
            jobFinished(mJobParameters, false);
        }
    }

    /**
     * The status is forwarded only when the manager's interactor is a
     * KSAllegionCMSetupImplementor; otherwise the update is dropped.
     */
    private void updateStatus(int state, String statusMessage) {
        KSAllegionCMSSetupInteractor setupInteractor = DallanexManager.getInstance().fetchAllegionCMSSetupInteractor();
        if (setupInteractor instanceof KSAllegionCMSetupImplementor) {
            ((KSAllegionCMSetupImplementor) setupInteractor).updateStatus(state, statusMessage);
        }
    }

    /**
     * Clears all three stored progress flags. The next run then has to enroll again before it
     * fetches rights and payloads.
     */
    private void resetAllegionCMSStatus() {
        KSAppPreference.setAllegionEnrollmentFlag(false);
        KSAppPreference.setAllegionRightsFetched(false);
        KSAppPreference.setAllegionPayloadFetched(false);
    }

    /**
     * Returns true only if the primary cardholder id is set and appears among the cardholders that
     * are registered and have a PIN. contains compares with KSCardHolderData.equals against an
     * object holding only the id, so the result depends on how that method compares holders. An
     * empty filtered list gives false.
     */
    public static boolean isEnrollmentRequiredForCardHolder() {
        DallanexLogger.i(TAG, "isEnrollmentRequiredForCardHolder");
        if (!TextUtils.isEmpty(KSAppPreference.getPrimaryUserCardHolderId())) {
            KSAppDatabase mDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            List<KSCardHolderData> cardHoldersData = KSDatabaseUtil.getCardholdersData(mDatabase);
            KSDatabaseUtil.closeDatabase(mDatabase);
            List<KSCardHolderData> cardHoldersListForAllegionEnrollment = getRegisteredCardHolders(cardHoldersData);
            if (!cardHoldersListForAllegionEnrollment.isEmpty()) {
                KSCardHolderData cardHolderData = new KSCardHolderData();
                cardHolderData.setCardholderID(KSAppPreference.getPrimaryUserCardHolderId());
                return cardHoldersListForAllegionEnrollment.contains(cardHolderData);
            }
        } else {
            DallanexLogger.i(TAG, "isEnrollmentRequiredForCardHolder: Allegion Active User CardHolder Id is null");
        }
        return false;
    }

    /**
     * Handles a rights response that is empty or has no BLE_Platinum right. The first time it
     * retries the fetch; the second time it reports "rights not available", resets the flags and
     * ends the job.
     */
    private void attemptToRetry() {

        if (mRetryCount < 1) {

            mRetryCount++;

            DallanexLogger.i(TAG, "Error in fetching rights : retry one more time");

            fetchRightsAsync();

        } else {

            DallanexLogger.e(TAG, "Not find in appropriate rights in response");

            KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(
                    false);
            updateStatus(KSAllegionCMSetupState.ALLEGION_RIGHTS_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_rights_not_available));
            resetAllegionCMSStatus();
            finishedJob();
        }
    }

    /**
     * Keeps a cardholder only when it is registered and has a PIN set. The input list must be
     * non-null, because the for-each loop dereferences it.
     */
    public static List<KSCardHolderData> getRegisteredCardHolders(List<KSCardHolderData> cardHoldersDataList) {
        List<KSCardHolderData> cardHolderList = new ArrayList<>();
        for (KSCardHolderData cardHolderData : cardHoldersDataList) {
            if (((cardHolderData.isRegisteredUser())) && cardHolderData.isPinSet()) {
                cardHolderList.add(cardHolderData);
            }
        }
        return cardHolderList;
    }
}
