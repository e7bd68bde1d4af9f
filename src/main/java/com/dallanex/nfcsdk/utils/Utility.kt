/*
 * Shows a brief local notification styled from stored preferences. showLocalNotification registers
 * a high-importance silent channel and builds the notification with a small icon, title and color
 * chosen by the private helpers. It then removes the app's earlier notifications, posts the new
 * one and schedules its removal one second later on the main thread. Each helper reads
 * KSSharedPrefsNFCUtil at call time and falls back to the app's own resource or label when nothing
 * usable is stored.
 */
package com.dallanex.nfcsdk.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.dallanex.kastlesdk.R
import com.dallanex.nfcsdk.logger.NFCLogger
import com.dallanex.nfcsdk.preferences.KSSharedPrefsNFCUtil

/**
 * Utility class for Local Notifications functions.
 *
 */
object Utility {
    fun showLocalNotification(content: String, context: Context?, ) {
        val TAG = "${this::class.simpleName} : showLocalNotification"

        // A null context ends the call after logging; nothing is posted or scheduled.
        if (context == null) {
            NFCLogger.i(TAG, "context found null.")
            return
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every call; registering a channel whose ID already exists does not create a
        // second channel.
        val channelId = createNotificationChannel(notificationManager)

        val notification = NotificationCompat.Builder(context, channelId)
            .setOngoing(false)
            .setSmallIcon(getNotificationSmallIconResId(context))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setChannelId(channelId)
            .setContentTitle(getNotificationContentTitle(context))
            .setContentText(content)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(getNotificationColor(context))
            .setAutoCancel(false)
            .build()

        // Clears every notification this app currently shows, so earlier ones do not pile up.
        notificationManager.cancelAll()
        // Narrowing the millisecond time to Int keeps only its low 32 bits; the value is kept so
        // the delayed cancel below targets this notification.
        val ID = (System.currentTimeMillis()).toInt()
        notificationManager.notify(ID, notification)

        // Posted to the main looper so the cancel runs no matter which thread called this; it
        // fires after 1000 ms and holds the context until then.
        Handler(Looper.getMainLooper()).postDelayed({
            NotificationManagerCompat.from(context).cancel(ID)
        }, 1000)

        NFCLogger.i(TAG, "NFC local notification created.")
    }

    private fun createNotificationChannel(notificationManager: NotificationManager): String {
        val CHANNEL_ID: String = "com.dallanex.nfcsdk.nfc_notification_id"
        val CHANNEL_NAME: String = "com.dallanex.nfcsdk.nfc_notification"
        val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
        notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        notificationChannel.setSound(null, null) // No sound for this notification

        notificationManager.createNotificationChannel(notificationChannel)
        return notificationChannel.id
    }

    private fun getNotificationColor(context: Context): Int {
        this::class.simpleName?.let {
            NFCLogger.i(it, "getNotificationColor: ${KSSharedPrefsNFCUtil.isNotificationColorConfigured}")
        }
        // The stored color is used only when the flag is set; otherwise the library's color
        // resource applies.
        return if (!KSSharedPrefsNFCUtil.isNotificationColorConfigured) {
            ContextCompat.getColor(context, R.color.nfc_notification_color)
        } else {
            KSSharedPrefsNFCUtil.notificationColor
        }
    }

    private fun getNotificationContentTitle(context: Context): CharSequence {
        this::class.simpleName?.let {
            NFCLogger.i(it, "getNotificationContentTitle: ${KSSharedPrefsNFCUtil.notificationContentTitle}")
        }
        // An empty stored title falls back to the application's label from the package manager.
        return if (TextUtils.isEmpty(KSSharedPrefsNFCUtil.notificationContentTitle)) {
            context.applicationInfo.loadLabel(context.packageManager)
        } else {
            KSSharedPrefsNFCUtil.notificationContentTitle
        }
    }

    private fun getNotificationSmallIconResId(context: Context): Int {
        val iconResID = KSSharedPrefsNFCUtil.notificationSmallIconResId
        // ID 0 skips the lookup and counts as missing, which selects the default drawable; any
        // other ID must resolve in this context's resources.
        val isResIconExist = if (iconResID != 0) isResourceExists(context, iconResID) else false
        this::class.simpleName?.let {
            NFCLogger.i(it, "getNotificationSmallIconResId: $iconResID , isExist : $isResIconExist")
        }
        return if (!isResIconExist) R.drawable.ic_nfc_ble_notification_transparent else iconResID
    }

    private fun isResourceExists(context: Context?, resourceId: Int): Boolean {
        var isExist = false
        try {
            // getResourceName throws Resources.NotFoundException for an unknown ID, which is
            // caught so the result stays false; a null context also yields false.
            isExist = context?.resources?.getResourceName(resourceId) != null
        } catch (e: Resources.NotFoundException) {
            NFCLogger.e(Utility::class.java.name, "Resource does not exist.")
        }
        return isExist
    }
}
