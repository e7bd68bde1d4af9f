/*
 * Runs a scheduled job that asks the Origo mobile keys SDK to update its endpoint, and tells the
 * system when the update ends. onStartJob starts the update only if the SDK is initialized,
 * endpoint setup is complete and no update is already running, and keeps the job alive only in
 * that case. The shared callback later clears the running flag and finishes the job with the
 * stored parameters.
 */
package com.galletro.hid;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;

import io.sentry.android.core.SentryLogcatAdapter;

public class HIDJobService extends JobService {
  private static String TAG = "HIDJobService";

  /**
   * Stops a second endpoint update from starting while one is running. It is cleared when the
   * update ends, when it fails to start, or when the job is stopped.
   */
  private boolean isRunning = false;
  private JobParameters jobParameters = null;


  @Override
  public boolean onStartJob(JobParameters params) {
    jobParameters = params;
    Log.d(TAG, "onStartJob");

    OrigoMobileKeysApi origoApi = OrigoMobileKeysApi.getInstance();
    boolean updateStarted = false;

    if (!isRunning && origoApi.isInitialized()) {
      isRunning = true;
      OrigoMobileKeys origoMobileKeys = origoApi.getMobileKeys();

      try {
        if (origoMobileKeys.isEndpointSetupComplete()) {
          Log.d(TAG, "end point is setup.");
          origoMobileKeys.endpointUpdate(origoMobileKeysProgressCallback);
          updateStarted = true;
        }

      } catch (Exception e) {
        SentryLogcatAdapter.e(TAG, "end point is not setup", e);
      }
      // An exception or incomplete setup leaves the flag clear, so a later job run can try again.
      if (!updateStarted) {
        isRunning = false;
      }


    } else {
      Log.d(TAG, "SDK not initialized, nothing to do");
      isRunning = false;
    }


    // Returning true keeps the job active after this method returns, only when an update was started.
    return updateStarted;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    Log.d(TAG, "onStopJob");
    isRunning = false;
    // Returning true asks the system to reschedule the job after it was stopped early.
    return true;
  }



  private final OrigoMobileKeysProgressCallback origoMobileKeysProgressCallback = new OrigoMobileKeysProgressCallback() {

    @Override
    public void handleMobileKeysTransactionProgress(
      final OrigoProgressEvent origoProgressEvent) {
      Log.d(TAG, "origoMobileKeysProgressCallback handleMobileKeysTransactionProgress");
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
      Log.d(TAG, "origoMobileKeysProgressCallback handleMobileKeysTransactionCompleted");
      isRunning = false;
      jobFinished(jobParameters, false);
    }

    @Override
    public void handleMobileKeysTransactionFailed(
      final OrigoMobileKeysException origoMobileKeysException) {
      SentryLogcatAdapter.e(TAG, "origoMobileKeysProgressCallback handleMobileKeysTransactionFailed");
      isRunning = false;
      jobFinished(jobParameters, false);
    }
  };
}
