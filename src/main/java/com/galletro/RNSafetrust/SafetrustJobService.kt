package com.galletro.RNSafetrust

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import com.beldeto.swdk.SWDK

/**
 * The job SafetrustUtils schedules: for a known account with a valid session, it starts the
 * session again, so scanning and leashing go on in the background.
 */
class SafetrustJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val sessionManager = SWDK.sharedInstance().sessionManager()
        val valid = try {
            SafetrustUtils.getAccountId(this) != null && sessionManager.isSessionValid()
        } catch (e: Exception) {
            Log.d(TAG, "SDK not initialized, nothing to do: $e")
            false
        }
        if (!valid) return false
        sessionManager.startSession(false) { error ->
            Log.d(TAG, "session started, error: ${error?.message}")
            jobFinished(params, false)
        }
        // The job stays active until startSession answers.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false

    private companion object {
        const val TAG = "SafetrustJobService"
    }
}
