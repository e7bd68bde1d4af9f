/*
 * Logs a throwable through Sentry's logcat adapter, using toString() when it has no message.
 */
package com.elririx.claysdk.internal

import io.sentry.android.core.SentryLogcatAdapter

internal object ClaySDKLog {
    fun logError(tag: String, error: Throwable) {
        SentryLogcatAdapter.e(tag, error.message ?: error.toString(), error)
    }
}
