/*
 * Tracks whether the app has a started activity and publishes foreground and background
 * transitions from Android's lifecycle callbacks.
 */
package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Counts the app's started activities: the first start is the app entering the foreground, the
 * last stop its leaving. Made while the app is in the foreground (the SDK is often configured
 * from a running activity), it counts that activity as started.
 */
class DefaultActivityMonitoringService implements ActivityMonitoringService, Application.ActivityLifecycleCallbacks {
    /**
     * These are PublishSubjects: a subscriber sees only transitions after it subscribes, never the
     * current state. Use hasActiveActivity for the current state.
     */
    private final PublishSubject<Activity> mForeground = PublishSubject.create();
    private final PublishSubject<Activity> mBackground = PublishSubject.create();
    /**
     * The count of activities started and not yet stopped; the constructor seeds it to 1 when the
     * process is in the foreground.
     */
    private int mStartedActivities = 0;

    DefaultActivityMonitoringService(Application application) {
        final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            mStartedActivities = 1;
        }
        // Registered after the count is seeded, so the first callback already sees the seeded
        // value.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Observable<Activity> applicationEnteredForeground() {
        return mForeground;
    }

    @Override
    public Observable<Activity> applicationEnteredBackground() {
        return mBackground;
    }

    @Override
    public boolean hasActiveActivity() {
        return mStartedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value: 0 becomes 1 and fires foreground, while 1
        // becomes 2 and fires nothing.
        if (mStartedActivities++ == 0) {
            mForeground.onNext(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 test keeps the count from going negative when a stop has no counted start; 1
        // becomes 0 and fires background.
        if (mStartedActivities > 0 && --mStartedActivities == 0) {
            mBackground.onNext(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
