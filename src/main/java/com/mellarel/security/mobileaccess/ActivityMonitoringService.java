package com.mellarel.security.mobileaccess;

import android.app.Activity;

import rx.Observable;

/** Tells when the app comes to the foreground or leaves it. */
interface ActivityMonitoringService {
    Observable<Activity> applicationEnteredForeground();

    Observable<Activity> applicationEnteredBackground();

    boolean hasActiveActivity();
}
