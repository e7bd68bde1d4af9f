package com.galletro.RNSafetrust

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

/**
 * Schedules the Safetrust job and keeps the account it runs for, as HIDUtils does for Hid.
 */
object SafetrustUtils {
    private const val JOB_ID = 1
    private const val PREFS = "safetrust"
    private const val KEY_ACCOUNT_ID = "accountId"

    /** Schedules at most once per process, as the flag is never cleared. */
    private var isScheduled = false

    @JvmStatic
    fun scheduleJob(context: Context) {
        if (isScheduled) return
        isScheduled = true
        val builder = JobInfo.Builder(JOB_ID, ComponentName(context, SafetrustJobService::class.java))
            // The job runs no sooner than 30 s and no later than 120 s after scheduling.
            .setMinimumLatency(30 * 1000)
            .setOverrideDeadline(120 * 1000)
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(builder.build())
    }

    /** A null id forgets the account. */
    @JvmStatic
    fun setAccountId(accountId: String?, context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_ACCOUNT_ID, accountId).apply()
    }

    @JvmStatic
    fun getAccountId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACCOUNT_ID, null)
}
