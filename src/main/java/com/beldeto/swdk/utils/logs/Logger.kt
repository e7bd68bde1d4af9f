package com.beldeto.swdk.utils.logs

import io.github.aakira.napier.Antilog
import io.github.aakira.napier.LogLevel

/**
 * The console end of Log: Napier's logger for this platform, writing to Android's log.
 */
class Logger : Antilog() {
    fun nativeThread(): Any = Thread.currentThread()

    fun log(message: String, timeStr: String) {
        android.util.Log.println(android.util.Log.DEBUG, TAG, "$timeStr$message")
    }

    override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
        android.util.Log.println(priority.ordinal + android.util.Log.VERBOSE, tag ?: TAG, message ?: throwable?.message ?: "")
    }

    private companion object {
        const val TAG = "SWDK"
    }
}
