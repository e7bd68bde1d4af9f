/*
 * Opens an email app from React Native JavaScript with a recipient, subject, body and file
 * attachments, and reports the outcome through the given promise. The JavaScript array is narrowed
 * to strings and parsed into URIs. Everything is then packed into one multi-send intent, which is
 * launched from the current activity.
 */
package com.cydevia

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList

class EmailModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "Email"
    }

    /**
     * Any exception thrown while the intent is built or started rejects the promise with code "-1"
     * and is logged to Sentry.
     */
    @ReactMethod
    fun sendEmailWithAttachment(
        recipient: String,
        body: String,
        subject: String,
        attachmentPaths: ReadableArray,
        promise: Promise
    ) {
        Log.d(NAME, "sendEmailWithAttachment($recipient, $body, $subject, $attachmentPaths)")

        try {
            val attachments = attachmentPaths.toArrayList()
                .mapNotNull { it as? String }
                .mapNotNull { Uri.parse(it) }

            // ACTION_SEND_MULTIPLE reads attachments from EXTRA_STREAM as a list, and the
            // "message/rfc822" type limits the chooser to apps that handle email.
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            shareIntent.type = "message/rfc822"
            // Lets the receiving app read the attachment content URIs.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            // EXTRA_EMAIL takes a string array, so the single recipient is wrapped.
            shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            shareIntent.putExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
            shareIntent.putExtra(Intent.EXTRA_TEXT, body)

            // With no current activity the ?. call skips the launch, and the promise still
            // resolves true.
            reactContext.currentActivity?.startActivity(shareIntent)
            promise.resolve(true)
        } catch (e: Exception) {
            SentryLogcatAdapter.e(NAME, "sendEmailWithAttachment", e)
            promise.reject("-1", e)
        }
    }

    /**
     * JavaScript finds the module under this name.
     */
    override fun getName(): String {
        return NAME
    }
}
