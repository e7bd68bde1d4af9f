/*
 * Posts an ongoing notification under a fixed id when started and cancels it when stopped; the
 * mStarted flag makes repeated start or stop calls no-ops. Nothing is shown until a
 * ForegroundNotification has been set.
 */
package com.mellarel.security.mobileaccess;

import android.app.Notification;
import android.content.Context;

/** Shows the scanning notification while BLE scanning runs in the background. */
class BleServiceWrapper {
    /**
     * Fixed id so stop cancels exactly the notification that start posted.
     */
    private static final int NOTIFICATION_ID = 0x6762;

    private final Context mContext;
    private ForegroundNotification mForegroundNotification;
    private boolean mStarted;

    BleServiceWrapper(Context context) {
        mContext = context;
    }

    void setForegroundNotification(ForegroundNotification foregroundNotification) {
        mForegroundNotification = foregroundNotification;
    }

    void start() {
        // A notification set after start is only shown after a stop and a new start.
        if (mStarted || mForegroundNotification == null) {
            return;
        }
        mStarted = true;
        // The Builder constructor that takes a channel id requires API 26.
        mContext.getSystemService(android.app.NotificationManager.class).notify(NOTIFICATION_ID,
                new Notification.Builder(mContext, mForegroundNotification.channelId)
                        .setSmallIcon(mForegroundNotification.smallIcon)
                        .setContentTitle(mForegroundNotification.title)
                        .setColor(mForegroundNotification.color)
                        .setContentIntent(mForegroundNotification.intent)
                        .setOngoing(true)
                        .build());
    }

    void stop() {
        if (mStarted) {
            mStarted = false;
            mContext.getSystemService(android.app.NotificationManager.class).cancel(NOTIFICATION_ID);
        }
    }
}
