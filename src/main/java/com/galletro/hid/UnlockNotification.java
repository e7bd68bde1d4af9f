/*
 * Builds a low-importance notification with the title "Mobile access is running". It registers the
 * notification's channel before each build so the notification has a channel to post on.
 */
package com.galletro.hid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

public final class UnlockNotification {

  public static final String CHANNEL_ID = "rnhid-unlock";
  public static final String NOTIFICATION_NAME = "Running foreground scan service";
  public static final String NOTIFICATION_TITLE = "Mobile access is running";

  private UnlockNotification() {
  }

  public static Notification create(final Context context) {

    createNotificationChannel(context);

    // Falls back to the platform sync icon when the app declares no icon (icon id 0). Secret
    // visibility hides the notification on a secure lock screen, and it alerts only the first time
    // it is shown.
    final Notification notification = notificationBuilder(context, CHANNEL_ID)
      .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
      .setContentTitle(NOTIFICATION_TITLE)
      .setStyle(new NotificationCompat.BigTextStyle()
        .setBigContentTitle(NOTIFICATION_TITLE))
      .setOnlyAlertOnce(true)
      .setVisibility(Notification.VISIBILITY_SECRET)
      .build();

    return notification;
  }


  private static void createNotificationChannel(Context context) {
    // Calling this on every create is allowed, because re-creating an existing channel id keeps
    // that channel and only updates its name.
    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_LOW);
    // Register the channel with the system; you can't change the importance
    // or other notification behaviors after this
    NotificationManager notificationManager = Objects.requireNonNull(context.getSystemService(NotificationManager.class));
    notificationManager.createNotificationChannel(channel);
  }

  public static NotificationCompat.Builder notificationBuilder(final Context context, final String channelId) {
    return new NotificationCompat.Builder(context, channelId);
  }
}
