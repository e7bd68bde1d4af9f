/*
 * Schedules the endpoint-update job at most once per process, to run between 30 and 120 seconds
 * after the call.
 */
package com.galletro.hid;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class HIDUtils {

  /**
   * Static, so it resets only when the process restarts, and later calls skip scheduling even
   * after the job has run.
   */
  private static boolean isScheduled = false;

  public static void scheduleJob(Context context) {

    if (!isScheduled) {
      isScheduled = true;

      ComponentName componentName = new ComponentName(context, HIDJobService.class);
      // first parameter is any int for jobID
      JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
      builder.setMinimumLatency(30 * 1000); // 30 seconds
      builder.setOverrideDeadline(120 * 1000); // 120 seconds
      JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      scheduler.schedule(builder.build());
    }
  }
}
