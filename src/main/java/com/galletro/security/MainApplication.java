/*
 * Application that registers itself for activity lifecycle callbacks in onCreate and keeps
 * counters of created, started and resumed activities. getCurrentLifecycleState reports the
 * furthest state any activity has reached. isActivityInForeground is true while at least one
 * activity is resumed.
 */
package com.galletro.security;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;

/**
 * The app. It tracks its activities' lifecycle: HidModule reads getCurrentLifecycleState() and
 * isActivityInForeground() by reflection.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {
  private int createdActivities;
  private int startedActivities;
  private int resumedActivities;

  @Override
  public void onCreate() {
    super.onCreate();
    // Without this registration the counters stay at zero and the state reads INITIALIZED.
    registerActivityLifecycleCallbacks(this);
  }

  public Lifecycle.State getCurrentLifecycleState() {
    // States are checked from the deepest down: one resumed and two started activities give
    // RESUMED.
    if (resumedActivities > 0) return Lifecycle.State.RESUMED;
    if (startedActivities > 0) return Lifecycle.State.STARTED;
    if (createdActivities > 0) return Lifecycle.State.CREATED;
    return Lifecycle.State.INITIALIZED;
  }

  public boolean isActivityInForeground() {
    return resumedActivities > 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    createdActivities++;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedActivities++;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumedActivities++;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    resumedActivities--;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedActivities--;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    createdActivities--;
  }
}
