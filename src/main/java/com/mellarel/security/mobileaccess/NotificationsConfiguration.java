/*
 * Carries the notification channel ids and tap intents the library uses for unlock notifications,
 * for the Bluetooth foreground service notification and, optionally, for push notifications. Every
 * value is set once in a constructor and returned unchanged by its getter.
 */
package com.mellarel.security.mobileaccess;

import android.app.PendingIntent;

/**
 * Stores definitions for notifications which are passed through to the library.
 */
@SuppressWarnings("WeakerAccess")
public class NotificationsConfiguration {
    private final String mUnlockNotificationChannelId;
    private final PendingIntent mUnlockNotificationIntent;
    private final String mBleForegroundServiceNotificationChannelId;
    private final PendingIntent mBleForegroundServiceNotificationIntent;
    /**
     * Set only by the five-argument constructor; it is null when the four-argument form is used.
     */
    private final String mPushNotificationsChannelId;

    public NotificationsConfiguration(
            String unlockNotificationChannelId,
            PendingIntent unlockNotificationIntent,
            String bleForegroundServiceNotificationChannelId,
            PendingIntent bleForegroundServiceNotificationIntent
    ) {
        // Delegates with a null push channel id, so getPushNotificationsChannelId returns null for
        // configurations built this way.
        this(unlockNotificationChannelId, unlockNotificationIntent,
                bleForegroundServiceNotificationChannelId,
                bleForegroundServiceNotificationIntent, null);
    }

    public NotificationsConfiguration(
            String unlockNotificationChannelId,
            PendingIntent unlockNotificationIntent,
            String bleForegroundServiceNotificationChannelId,
            PendingIntent bleForegroundServiceNotificationIntent,
            String pushNotificationsChannelId
    ) {
        // Arguments are stored as given, with no null checks, so any of them may be null when read
        // back.
        this.mUnlockNotificationChannelId = unlockNotificationChannelId;
        this.mUnlockNotificationIntent = unlockNotificationIntent;
        this.mBleForegroundServiceNotificationChannelId = bleForegroundServiceNotificationChannelId;
        this.mBleForegroundServiceNotificationIntent = bleForegroundServiceNotificationIntent;
        this.mPushNotificationsChannelId = pushNotificationsChannelId;
    }

    public String getUnlockNotificationChannelId() {
        return mUnlockNotificationChannelId;
    }

    /**
     * Returns the same PendingIntent reference that was passed to the constructor.
     */
    public PendingIntent getUnlockNotificationIntent() {
        return mUnlockNotificationIntent;
    }

    public String getBleForegroundServiceNotificationChannelId() {
        return mBleForegroundServiceNotificationChannelId;
    }

    public PendingIntent getBleForegroundServiceNotificationIntent() {
        return mBleForegroundServiceNotificationIntent;
    }

    public String getPushNotificationsChannelId() {
        return mPushNotificationsChannelId;
    }
}
