package com.mellarel.security.mobileaccess;

import android.app.NotificationChannel;
import android.content.Context;

import java.nio.charset.StandardCharsets;

/** Asks Android whether the app's notifications, and a channel of them, are on. */
class DefaultNotificationManager implements NotificationManager {
    private final android.app.NotificationManager mNotificationManager;

    DefaultNotificationManager(Context context) {
        mNotificationManager = context.getSystemService(android.app.NotificationManager.class);
    }

    @Override
    public boolean areNotificationsEnabled() {
        return mNotificationManager.areNotificationsEnabled();
    }

    @Override
    public boolean isNotificationChannelEnabled(String channelId) {
        final NotificationChannel channel = mNotificationManager.getNotificationChannel(channelId);
        return channel != null && channel.getImportance() != android.app.NotificationManager.IMPORTANCE_NONE;
    }

    /** The token as the cloud takes it: Base64 of its UTF-8 bytes. */
    @Override
    public String encodeFirebaseToken(String token) {
        return Util.encodeBase64(token.getBytes(StandardCharsets.UTF_8));
    }
}
