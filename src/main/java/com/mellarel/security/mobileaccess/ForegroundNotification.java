/*
 * Holds the channel, tap intent, small icon, title and color used to build the scanning
 * notification, all fixed at construction.
 */
package com.mellarel.security.mobileaccess;

import android.app.PendingIntent;

/** The notification the BLE foreground service shows while it scans. */
class ForegroundNotification {
    final String channelId;
    final PendingIntent intent;
    final int smallIcon;
    final String title;
    final int color;

    ForegroundNotification(String channelId, PendingIntent intent, int smallIcon, String title, int color) {
        this.channelId = channelId;
        this.intent = intent;
        this.smallIcon = smallIcon;
        this.title = title;
        this.color = color;
    }
}
