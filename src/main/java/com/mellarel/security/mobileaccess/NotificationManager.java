/*
 * Checks app-wide and per-channel notification settings, and encodes Firebase tokens.
 */
package com.mellarel.security.mobileaccess;

interface NotificationManager {
    boolean areNotificationsEnabled();
    boolean isNotificationChannelEnabled(String channelId);
    String encodeFirebaseToken(String token);
}
