/*
 * Immutable bundle of a notification channel, an icon value, a title, a body and a PendingIntent.
 * It is filled once through the constructor and only read afterwards. The intent getter is
 * package-private while the others are public.
 */
package com.mellarel.security.mobileaccess;

import android.app.PendingIntent;

class NotificationDetails {
    private final String mNotificationChannel;
    private final int mIcon;
    private final String mTitle;
    private final String mBody;
    private final PendingIntent mNotificationIntent;

    public String getNotificationChannel() {
        return mNotificationChannel;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    PendingIntent getNotificationIntent() {
        return mNotificationIntent;
    }

    public NotificationDetails(
            String notificationChannel,
            int icon,
            String title,
            String body,
            PendingIntent notificationIntent) {
        mNotificationChannel = notificationChannel;
        mIcon = icon;
        mTitle = title;
        mBody = body;
        mNotificationIntent = notificationIntent;
    }
}
