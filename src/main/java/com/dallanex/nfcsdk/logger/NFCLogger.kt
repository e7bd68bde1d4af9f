package com.dallanex.nfcsdk.logger

import android.app.Application
import android.util.Log
import java.io.File

/**
 * Logs of the NFC card service: to logcat, and to the NFC log file once a logger has been built.
 */
class NFCLogger(builder: NFCLoggerBuilder) {
    private var application: Application? = builder.getApplication()
    private var crashLogsEnabled = builder.getCrashLogsEnabled()

    /**
     * These assignments set companion state, so a later logger instance replaces the file every
     * static call uses.
     */
    init {
        fileToWriteLog = FileUtility(application).createFile()
        if (crashLogsEnabled) {
            Thread.setDefaultUncaughtExceptionHandler(CrashReporterExceptionHandler { stackTrace ->
                e("NFCLogger", stackTrace)
            })
        }
    }

    companion object {
        private const val dateFormat = "dd-MMM-yyyy HH:mm:ss.SSS aaa"
        private var fileToWriteLog: File? = null

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, msg: String? = null, tr: Throwable? = null) {
            Log.i(tag, msg, tr)
            recordLog("I", tag, msg)
        }

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, msg: String? = null, tr: Throwable? = null) {
            Log.d(tag, msg, tr)
            recordLog("D", tag, msg)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, msg: String? = null, tr: Throwable? = null) {
            Log.e(tag, msg, tr)
            recordLog("E", tag, msg)
        }

        @Synchronized
        private fun recordLog(level: String, tag: String, msg: String?) {
            try {
                fileToWriteLog?.appendText("${System.currentTimeMillis().toDate().toDateString(dateFormat)} $level/$tag: ${msg ?: ""}\n")
            } catch (e: Exception) {
                Log.e("NFCLogger", "recordLog", e)
            }
        }
    }
}
