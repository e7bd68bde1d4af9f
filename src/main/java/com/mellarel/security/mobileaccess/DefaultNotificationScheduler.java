/*
 * Shows an unlock prompt as a notification and waits for the system's user-present broadcast
 * before answering the caller.
 */
package com.mellarel.security.mobileaccess;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Asks the user to unlock the device for a reader that wants a second factor: it shows the
 * reader's notification and answers true once the user unlocks, false when the notification is
 * already showing for another reader.
 */
class DefaultNotificationScheduler implements NotificationScheduler {
    private static final int NOTIFICATION_ID = 0x6761;

    private final Context mContext;
    private final Environment mEnvironment;
    private final NotificationDetailsProvider mDetailsProvider;
    /**
     * The caller waiting on the current prompt; while it is non-null, any further request is
     * refused at once.
     */
    private Runnable1<Boolean> mPending;

    DefaultNotificationScheduler(Context context, Environment environment, NotificationDetailsProvider detailsProvider) {
        mContext = context;
        mEnvironment = environment;
        mDetailsProvider = detailsProvider;
    }

    @Override
    public void scheduleUnlockNotification(Reader reader, Runnable1<Boolean> isAllowed) {
        if (mPending != null) {
            isAllowed.call(false);
            return;
        }
        final NotificationDetails details = mDetailsProvider.getNotificationDetails(reader);
        final android.app.NotificationManager manager = mContext.getSystemService(android.app.NotificationManager.class);
        // Auto-cancel removes the notification when tapped, and onReceive also cancels it by the
        // fixed id.
        manager.notify(NOTIFICATION_ID, new Notification.Builder(mContext, details.getNotificationChannel())
                .setSmallIcon(details.getIcon())
                .setContentTitle(details.getTitle())
                .setContentText(details.getBody())
                .setContentIntent(details.getNotificationIntent())
                .setAutoCancel(true)
                .build());
        // Stored before the receiver is registered, so onReceive always finds a caller to answer.
        mPending = isAllowed;
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first broadcast, so each prompt answers exactly once.
                mContext.unregisterReceiver(this);
                manager.cancel(NOTIFICATION_ID);
                // Cleared before calling back, so the callback may schedule a new prompt without
                // being refused.
                final Runnable1<Boolean> pending = mPending;
                mPending = null;
                // Answers true only if the Environment reports that the device is unlocked by now.
                pending.call(!mEnvironment.isDeviceLocked());
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }
}
