/*
 * Runs as a scheduled job that makes sure the primary card holder has a PKOC key pair, uploads its
 * public key in hex, and on success starts an IPK registration sync.
 * scheduleSUpdatePKOCCredentialsJob queues the job only while a key sync is pending or no key
 * exists yet. onStartJob hands the work to a background thread and returns true, so the job stays
 * active until finishedJob calls jobFinished. A running flag on KSBLEServiceDataModel is set
 * before the upload and cleared in the callback, so a second start skips the upload while one is
 * in flight. Each branch of executeRequest ends in finishedJob, either directly or through the
 * callback.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSUpdatePKOCCredentialsRequest;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdatePKOCCredentialsResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KSUpdatePKOCCredentialsService extends JobService {

    private static final String TAG = KSUpdatePKOCCredentialsService.class.getSimpleName();
    private JobParameters mJobParameters = null;
    /**
     * The callback body runs on its own new thread. It clears the running flag before checking the
     * result, so a failed upload does not block later jobs.
     */
    private final KSServiceCallback mUpdatePKOCCredentialsCallback = response -> new Thread(() -> {
        if (response instanceof KSUpdatePKOCCredentialsResponse) {
            KSUpdatePKOCCredentialsResponse credentialsResponse = (KSUpdatePKOCCredentialsResponse) response;
            KSBLEServiceDataModel.getInstance().setUpdatePkocApiRunning(false);
            if (credentialsResponse.isSuccess()) {
                DallanexLogger.i(TAG, "PKOC Credentials Updated Successfully");
                // The pending flag is cleared only on success, so after a failure the next
                // schedule call still finds work to do.
                KSAppPreference.setPKOCKeySyncingPending(false);
                // PKOC Credentials is updated successfully, Now sync the IPK details to server
                KSIPKDataSyncForRegistrationApi dataSyncForRegistrationApi = new KSIPKDataSyncForRegistrationApi(response1 -> {
                    if (response1.getError() == null) {
                        DallanexLogger.i(TAG, "KSIPKDataSyncForRegistrationApi executed Successfully");
                    } else {
                        DallanexLogger.i(TAG, "KSIPKDataSyncForRegistrationApi error : " + response1.getError().getDescription());
                    }
                }, "REGISTER_IPK");
                // finishedJob runs right after this call, without waiting for the IPK sync
                // callback, which only logs.
                dataSyncForRegistrationApi.executeRequest();
            } else {
                KSError error = credentialsResponse.getError();
                int code = error.getCode();
                DallanexLogger.i(TAG, "PKOC Credentials Updated Request : " + error.getDescription() + " Error Code: " + code);
            }
        }
        // Reached for any response type, including ones that are not
        // KSUpdatePKOCCredentialsResponse, so the job is always released once the callback fires.
        finishedJob();
    }).start();

    @Override
    public boolean onStartJob(JobParameters params) {
        // Kept so that finishedJob, called later from another thread, can pass these parameters to
        // jobFinished.
        mJobParameters = params;
        new Thread(this::executeRequest).start();
        // Returning true tells the system the work continues off the main thread until jobFinished
        // is called.
        return true;
    }

    /**
     * Request to update the PKOC Credentials to server.
     */
    private void executeRequest() {
        DallanexLogger.i(TAG, "Request to update PKOC Credentials");
        KSUpdatePKOCCredentialsRequest credentialsRequest = new KSUpdatePKOCCredentialsRequest();
        String pkocPublicKey = getPKOCPublicKeyHexString();
        if (pkocPublicKey != null) {
            credentialsRequest.setPKOCCredentials(pkocPublicKey);
            credentialsRequest.setNFCPKOC("");
            credentialsRequest.setIsPassExist(false);
            credentialsRequest.setDeviceManufacturer(Build.MANUFACTURER);
            // Joins brand and model with a hyphen, for example a brand "acme" and model "X1" give
            // "acme-X1".
            credentialsRequest.setDeviceModel(Build.BRAND +"-"+ Build.MODEL);
            DallanexLogger.i(TAG, "isUpdatePkocApiRunning : " + KSBLEServiceDataModel.getInstance().isUpdatePkocApiRunning());
            // If an upload is already in flight, this job just finishes; that upload's callback
            // handles the result.
            if (!KSBLEServiceDataModel.getInstance().isUpdatePkocApiRunning()) {
                KSBLEServiceDataModel.getInstance().setUpdatePkocApiRunning(true);
                KSUpdatePKOCCredentialsAPI credentialsAPI = new KSUpdatePKOCCredentialsAPI(credentialsRequest, mUpdatePKOCCredentialsCallback);
                credentialsAPI.executeRequest();
            } else {
                finishedJob();
            }
        } else {
            finishedJob();
        }
    }

    /**
     * Get the PKOC Public Key from the Keystore and return in HEX format
     *
     * @return HEX format string of PKOC Public Credential.
     */
    private String getPKOCPublicKeyHexString() {
        String userHolderId = KSAppPreference.getPrimaryUserCardHolderId();
        // Returns null without touching the keystore when no card holder id is stored; the caller
        // then ends the job.
        if (userHolderId != null && !userHolderId.isEmpty()) {
            try {
                if (! KSPKOCCredentialsManager.getInstance().isKeyExists(userHolderId)) {
                    // After a new key pair is generated, the sync is marked pending and the reader
                    // refresh time is reset. If this upload fails, the pending flag keeps the key
                    // queued for the next run.
                    boolean isKeyPairGenerated = Utils.generatePKOCKeyPair(userHolderId);
                    if (isKeyPairGenerated) {
                        KSAppPreference.setPKOCKeySyncingPending(true);
                        KSAppPreference.resetReaderRefreshTime();
                    }
                    DallanexLogger.i(TAG, "Generated PKOC Key Pair : " + isKeyPairGenerated);
                }
                return Utils.getPKOCPublicKeyHexString(userHolderId);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
                DallanexLogger.e(TAG, e.getMessage());
                DallanexLogger.e(TAG, null, e);
            }
        }
        return null;
    }

    private void finishedJob() {
        if (mJobParameters != null) {
            // false asks the system not to reschedule this job run.
            jobFinished(mJobParameters, false);
        }
    }

    public static void scheduleSUpdatePKOCCredentialsJob() {
        boolean isPKOCInstalledOrNeedToBeSynced = false;
        try {
            // Any exception, for example from the keystore, leaves the flag false, so no job is
            // scheduled.
            isPKOCInstalledOrNeedToBeSynced = KSAppPreference.isPKOCKeySyncingPending() || ! KSPKOCCredentialsManager.getInstance().isKeyExists(KSAppPreference.getPrimaryUserCardHolderId());
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
        }

        if (isPKOCInstalledOrNeedToBeSynced){
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    ComponentName refreshComponentName = new ComponentName(context, KSUpdatePKOCCredentialsService.class);
                    // The 1 ms latency and deadline make the job run almost at once, and
                    // persistence keeps it queued across reboots. Scheduling under the same id
                    // 1008 replaces any pending job with that id.
                    JobInfo jobInfo = new JobInfo.Builder(1008, refreshComponentName)
                            .setMinimumLatency(1)
                            .setOverrideDeadline(1)
                            .setPersisted(true)
                            .build();
                    jobScheduler.schedule(jobInfo);
                }
            }
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not retried.
        return false;
    }

}
