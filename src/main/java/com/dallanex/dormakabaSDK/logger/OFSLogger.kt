/*
 * Each of i, d and e writes to logcat and then appends one line to a log file through record.
 * record is synchronized, so lines from different threads do not interleave. The file is created
 * on the first record after OfflineLockManager.applicationContext holds an Application; lines
 * logged before that reach only logcat.
 */
package com.dallanex.dormakabaSDK.logger

import android.app.Application
import android.util.Log
import com.dallanex.dormakabaSDK.OfflineLockManager
import java.io.File

/**
 * Logs of the offline lock SDK: to logcat, and to its log file once OfflineLockManager has a
 * context.
 */
object OFSLogger {
    private const val dateFormat = "dd-MMM-yyyy HH:mm:ss.SSS aaa"
    /**
     * Created once and then reused for every line that follows.
     */
    private var logFile: File? = null

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String? = null, tr: Throwable? = null) {
        Log.i(tag, msg, tr)
        record("I", tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String? = null, tr: Throwable? = null) {
        Log.d(tag, msg, tr)
        record("D", tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String? = null, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
        record("E", tag, msg, tr)
    }

    @Synchronized
    private fun record(level: String, tag: String, msg: String?, tr: Throwable?) {
        try {
            if (logFile == null) {
                // With no Application yet, record returns without caching anything, so the next
                // call tries again.
                val application = OfflineLockManager.applicationContext as? Application ?: return
                logFile = FileUtility(application).createFile()
            }
            val time = System.currentTimeMillis().toDate().toDateString(dateFormat)
            // Each line holds the time, the level and tag, and the message, with the stack trace
            // after a space when there is one.
            logFile?.appendText("$time $level/$tag: ${msg ?: ""}${tr?.let { " " + Log.getStackTraceString(it) } ?: ""}\n")
        } catch (e: Exception) {
            // A failing file write is logged to logcat and is not thrown to the caller.
            Log.e("OFSLogger", "record", e)
        }
    }
}
