/*
 * Sends each log call to both Android Log and KSLogger, and keeps file and formatter state in
 * companion fields that the constructor fills in. An instance must be built before file features
 * work. Until then readLogs returns an empty string and generatePdfFile hands null to its
 * callback. When crash logs are enabled, uncaught exceptions are routed to KSLogger at error
 * level. readLogs trims the log file to its tail and returns it, and generatePdfFile turns that
 * text into a PDF off the caller's thread.
 */
package com.dallanex.kastlesdk.logger.utility

import android.app.Application
import android.util.Log
import com.dallanex.kastlesdk.logger.crashutility.CrashReporterExceptionHandler
import com.dallanex.kastlesdk.logger.fileutility.FileUtility
import com.dallanex.kastlesdk.logger.logutility.DallanexLoggerBuilder
import com.dallanex.kastlesdk.logger.logutility.LogFormatter
import com.dallanex.kastlesdk.logging.KSLogger
import com.dallanex.kastlesdk.logging.model.KSDallanexLoggerPDFCallback
import java.io.File
import java.io.PrintWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DallanexLogger(builder: DallanexLoggerBuilder) {
    private var application: Application = builder.application
    private var logFileNamePrefix = builder.logFileNamePrefix
    private var crashLogsEnabled = builder.crashLogsEnabled

    init {
        // Each construction overwrites the shared companion fields, so the most recently built
        // logger decides which file readLogs and generatePdfFile use.
        fileUtility = FileUtility(application)
        fileToWriteLog = fileUtility?.createFile(logFileNamePrefix)
        logFormatter = LogFormatter(application)
        if (crashLogsEnabled) {
            // This replaces the process-wide default uncaught exception handler with one whose
            // callback passes the stack trace to recordCrashLog.
            setupCrashReporting()
        }
    }

    companion object {
        internal var fileUtility: FileUtility? = null
        /**
         * Day, abbreviated month, year, 24-hour time with milliseconds, then an AM/PM marker, in
         * SimpleDateFormat letters.
         */
        val dateFormat: String = "dd-MMM-yyyy HH:mm:ss.SSS aaa"
        private var fileToWriteLog: File? = null
        private var logFormatter: LogFormatter? = null

        @JvmStatic
        @JvmOverloads
        fun v(TAG: String, MSG: String? = null, tr: Throwable? = null) {
            Log.v(TAG, MSG, tr)
            recordLog(TAG, MSG ?: String(), tr, Log.VERBOSE)
        }

        @JvmStatic
        @JvmOverloads
        fun d(TAG: String, MSG: String? = null, tr: Throwable? = null) {
            Log.d(TAG, MSG, tr)
            recordLog(TAG, MSG ?: String(), tr, Log.DEBUG)
        }

        @JvmStatic
        @JvmOverloads
        fun e(TAG: String, MSG: String? = null, tr: Throwable? = null) {
            Log.e(TAG, MSG, tr)
            recordLog(TAG, MSG ?: String(), tr, Log.ERROR)
        }

        @JvmStatic
        @JvmOverloads
        fun i(TAG: String, MSG: String? = null, tr: Throwable? = null) {
            Log.i(TAG, MSG, tr)
            recordLog(TAG, MSG ?: String(), tr, Log.INFO)
        }

        // Forwards to KSLogger; verbose entries are recorded at info level
        private fun recordLog(tag: String, msg: String, tr: Throwable?, level: Int) {
            when (level) {
                Log.VERBOSE -> KSLogger.i(null, tag, msg)
                Log.DEBUG -> KSLogger.d(null, tag, msg)
                Log.INFO -> KSLogger.i(null, tag, msg)
                Log.ERROR -> KSLogger.e(null, tag, msg)
            }
        }

        private fun recordCrashLog(msg: String?) {
            KSLogger.e(null, "recordCrashLog", msg)
        }

        // Keeps only the last 500 lines of the log file and returns them
        private fun trimExcessLinesInFile(): List<String>? {
            var lines = fileToWriteLog?.readLines()?.toMutableList()
            val file = fileToWriteLog
            // Example: a 520-line file loses its first 20 lines and then holds 500. Files of 500
            // lines or fewer are returned as read and not rewritten.
            if (lines != null && lines.size > 500) {
                val numLinesToRemove = lines.size - 500
                lines.subList(0, numLinesToRemove).clear()

                // Opening a PrintWriter on the file truncates it to zero length, so the loop below
                // rewrites only the kept lines, each ending in a newline.
                val printWriter = PrintWriter(fileToWriteLog!!)
                printWriter.print("")
                printWriter.close()
                for (line in lines) {
                    fileToWriteLog?.appendText("$line\n")
                }
            }
            fileToWriteLog = file
            return lines
        }

        private fun setupCrashReporting() {
            Thread.setDefaultUncaughtExceptionHandler(CrashReporterExceptionHandler { stackTrace: String ->
                recordCrashLog(stackTrace)
            })
        }

        @JvmStatic
        fun readLogs(): String {
            val builtString = StringBuilder()
            // With no log file the result is empty; otherwise reading also shrinks the file on
            // disk.
            fileToWriteLog?.let {
                val content = trimExcessLinesInFile()
                content?.forEach { line -> builtString.append(line + "\n") }
            }
            return builtString.toString()
        }

        @JvmStatic
        fun generatePdfFile(ksDallanexLoggerPDFCallback: KSDallanexLoggerPDFCallback) {
            // A new scope is made on each call and nothing keeps or cancels it, so the callback
            // runs on an IO thread. If fileUtility is null, the callback receives null.
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                i("DallanexLogger", "generatePdfFile: Start Time - ${System.currentTimeMillis()}")
                ksDallanexLoggerPDFCallback.onDallanexLoggerPDFFileGenerate(fileUtility?.createPdf(readLogs()))
            }
        }
    }
}
