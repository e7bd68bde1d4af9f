package com.galletro.security;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The system's job scheduler as the host plays it: it keeps the work that the app enqueues for
 * its JobIntentServices (Robolectric's scheduler keeps only the job), so ReactHost can run it.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowWorkJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
  static final List<Object[]> work = new ArrayList<>();

  @Implementation
  @Override
  public int enqueue(JobInfo job, JobWorkItem item) {
    synchronized (work) {
      work.add(new Object[] {job.getService().getClassName(), item.getIntent()});
    }
    return super.enqueue(job, item);
  }
}
