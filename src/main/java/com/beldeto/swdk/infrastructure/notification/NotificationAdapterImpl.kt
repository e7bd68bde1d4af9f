/*
 * Posts local notifications on one high-importance channel with no sound, no vibration and no
 * badge. push and showNotification both go through createNotification, which takes a pre-filled
 * builder, adds a group and a launch intent, posts it under a fresh id, and then posts a group
 * summary. The id counter and the beacon flag live in the companion object and are shared by all
 * instances.
 */
package com.beldeto.swdk.infrastructure.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder
import androidx.core.graphics.drawable.IconCompat

import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.notification.NotifyBuilder
import com.beldeto.swdk.utils.logs.Log

class NotificationAdapterImpl(
    private val context: BaseContext
) : INotificationAdapter {
    private val channelId = "SAFETRUST_NOTIFICATION_CHANNEL"
    /**
     * Assigned in init by creating the channel, so the channel exists before any notification is
     * posted; a null application context throws ErrorDetail there.
     */
    private val notifyManager: NotificationManager // - We must initialize notifyManager
    private val appContext: Context

    init {
        notifyManager = context.applicationContext?.let { appCtx ->
            createNotificationChannel(appCtx)
        } ?: throw ErrorDetail(
            message = "Cannot create notification channel",
        )

        appContext = context.applicationContext
            ?: throw ErrorDetail(message = "Android ApplicationContext must be not null")
    }

    override fun requestNotificationPermission() {
        Log.d(this, "Not yet implemented requestNotificationPermission")
    }

    override fun registerRemoteNotification() {
        Log.d(this, "Not yet implemented registerRemoteNotification")
    }

    override fun unRegisterRemoteNotification() {
        Log.d(this, "Not yet implemented unRegisterRemoteNotification")
    }

    @SuppressLint("MissingPermission")
    private fun createNotification(context: Context, builder: NotifyBuilder) {
        // Fixes T to NotificationCompat.Builder, the type that createAndroidNotificationBuilder
        // actually constructs.
        createAndroidNotificationBuilder<Builder>(builder.title, builder.message) { notiBuilder ->
            val notification = notiBuilder
                .setGroup(builder.title)
                .setContentIntent(createPendingIntent(context))
            // Each post gets a new id, so earlier notifications stay visible instead of being
            // replaced.
            notifyManager.notify(generateId(), notification.build())

            // The title is used as the group key, so notifications that share a title collapse
            // under one summary.
            summaryNoti(notifyManager, context, builder.title)
        }
    }

    private fun createNotificationChannel(context: Context): NotificationManager? {
        val notifyManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val coreChannel = NotificationChannel(
            channelId,
            "Safetrust Notification",
            NotificationManager.IMPORTANCE_HIGH
        )
        // Because sound and vibration are turned off at channel level, these notifications arrive
        // silently even at high importance.
        coreChannel.setSound(null, null)
        coreChannel.enableVibration(false)
        coreChannel.setShowBadge(false)
        notifyManager.createNotificationChannel(coreChannel)
        return notifyManager
    }

    private fun createPendingIntent(context: Context): PendingIntent {
        val intent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses and refreshes the same
        // PendingIntent.
        return PendingIntent.getActivity(
            context,
            0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Returns the counter and then advances it. After handing out Int.MAX_VALUE it wraps to 0,
     * giving MAX_VALUE-1, MAX_VALUE, 0, 1. Int.MIN_VALUE is never returned, which leaves it free
     * for the summary.
     */
    private fun generateId(): Int {
        val returnId = currentId
        currentId++
        if (returnId == Int.MAX_VALUE) currentId = 0

        return returnId
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap, so the app icon can serve
     * as the small icon.
     */
    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        val bitmap = Bitmap
            .createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    private fun summaryNoti(
        notificationManager: NotificationManager,
        context: Context,
        group: String
    ) {
        val appIcon = context.applicationInfo.loadIcon(context.packageManager)
        val bitmap = getBitmapFromDrawable(appIcon)

        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(IconCompat.createWithBitmap(bitmap))
            .setGroup(group)
            .setGroupSummary(true)
            .build()
        // The fixed id Int.MIN_VALUE means each new summary replaces the previous one instead of
        // adding another.
        notificationManager.notify(Int.MIN_VALUE, notification)
    }

    override fun <T> createAndroidNotificationBuilder(
        title: String,
        message: String,
        action: (T) -> Unit
    ) {
        val builder: Builder
        val appIcon = appContext.applicationInfo.loadIcon(appContext.packageManager)
        val bitmap = getBitmapFromDrawable(appIcon)

        // Creating Notification Builder same as other applications.
        builder = Builder(appContext, channelId)
            .setSmallIcon(IconCompat.createWithBitmap(bitmap))
            .setContentIntent(createPendingIntent(appContext))
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(Notification.PRIORITY_HIGH)

        // Because T is erased at runtime, this cast is not checked here; the builder reaches
        // action as whatever type the caller named.
        action.invoke(builder as T)
    }

    override fun push(builder: NotifyBuilder) {
        context.applicationContext?.let {
            createNotification(it, builder)
        }
    }

    override fun showNotification(title: String, body: String) {
        context.applicationContext?.let {
            createNotification(it, NotifyBuilder(title = title, message = body))
        }
    }

    companion object {
        private var currentId = 1
        private var isRestoringFromBeacon = false
    }

    override suspend fun showRestorationNotification(showNotification: Boolean) {
        // Consumes the flag set by setRestoredFromBeacon, so a repeat call returns early until the
        // flag is set again.
        if (!isRestoringFromBeacon) return
        isRestoringFromBeacon = false
    }

    override fun setRestoredFromBeacon(isEnabled: Boolean) {
        isRestoringFromBeacon = isEnabled
    }
}
