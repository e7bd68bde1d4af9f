/*
 * Funnels every log call, whether given a tag or an object, into one pipeline. That pipeline
 * filters by the configured LogEntity, adds a BLE id and elapsed time when a session is active,
 * and sends the line to a callback or the console and to LogWriter. Until initialize runs, each
 * call is only queued in logBuffer. Initialize installs the Napier logger, replays the queue
 * through the same filter, then drops the buffer so later calls log directly. All state sits in
 * the companion, so setLogEntity and initialize act process-wide.
 */
package com.beldeto.swdk.utils.logs

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.extensions.StringExt.Companion.trimPackageName
import com.beldeto.swdk.desfire.logger.DesfireLogger
import com.beldeto.swdk.utils.logs.models.LogData
import com.beldeto.swdk.utils.logs.models.LogEntity
import com.beldeto.swdk.utils.logs.models.LogLevel
import doist.x.normalize.Form
import doist.x.normalize.normalize
import io.github.aakira.napier.Napier
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toLocalDateTime

open class Log : Base() {
    companion object {
        /**
         * Caps how many BLE ids calTimeDiff remembers, so the eleventh distinct id evicts one.
         */
        private const val TIME_DIFF_LIST_LIMIT = 10;
        /**
         * When set, replaces console output; file writing still happens.
         */
        private var onLogger: ((String) -> Unit)? = null
        private var logEntity = LogEntity()
        private val debugAntiLog = Logger()
        /**
         * Last log time per BLE id; mutableMapOf keeps insertion order, which calTimeDiff relies
         * on when it evicts.
         */
        private val uuidListTimeTrack = mutableMapOf<String, Instant>()
        /**
         * Non-null means not yet initialized, and doLog queues into it instead of logging;
         * doInitialize sets it to null and nothing here recreates it.
         */
        private var logBuffer: MutableList<LogData>? = mutableListOf()

        fun nativeThread(): Any {
            return debugAntiLog.nativeThread()
        }

        //========================== Log by Tag ===========================================
        fun e(tag: String, message: String) {
            // The tag overloads pass the String as instance, so getTag returns it unchanged.
            doLog(LogLevel.Error, tag, message)
        }

        fun w(tag: String, message: String) {
            doLog(LogLevel.Warning, tag, message)
        }

        fun i(tag: String, message: String) {
            doLog(LogLevel.Info, tag, message)
        }

        fun d(tag: String, message: String) {
            doLog(LogLevel.Debug, tag, message)
        }

        /**
         * Verbose logs at LogLevel.All, and the BLE id is decorated in checkAndLog.
         */
        fun v(tag: String, message: String, bleGuid: String) {
            doLog(LogLevel.All, tag, message, bleGuid)
        }

        fun e(tag: String, message: String, ex: Exception) {
            // Flattens the exception into the message after " ==== ", so it is buffered and
            // filtered like any other error line.
            e(tag, message + " ==== " + ex.stackTraceToString())
        }

        //========================= Log by Instance =======================================
        fun e(instance: Any, message: String) {
            doLog(LogLevel.Error, instance, message)
        }

        fun w(instance: Any, message: String) {
            doLog(LogLevel.Warning, instance, message)
        }

        fun i(instance: Any, message: String) {
            doLog(LogLevel.Info, instance, message)
        }

        fun d(instance: Any, message: String) {
            doLog(LogLevel.Debug, instance, message)
        }

        fun v(instance: Any, message: String, bleGuid: String) {
            doLog(LogLevel.All, instance, message, bleGuid)
        }

        fun d(instance: Any, message: String, bleGuid: String) {
            doLog(LogLevel.Debug, instance, message, bleGuid)
        }

        fun v(instance: Any, message: String) {
            doLog(LogLevel.All, instance, message)
        }

        fun e(instance: Any, message: String, ex: Exception) {
            e(instance, message + " ==== " + ex.stackTraceToString())
        }

        //========================= private methods ======================================
        private fun checkAndLog(
            level: LogLevel,
            instance: Any,
            message: String,
            bleGuid: String = ""
        ) {
            // Filtering happens here, after buffering, so queued entries are judged against the
            // LogEntity in effect when they are replayed.
            if (isWithoutLog(level)) {
                return
            }

            var finalMessage = message
            // Empty ids and ids of five characters or fewer skip decoration, and the message goes
            // out unchanged.
            if (bleGuid.isNotEmpty() && bleGuid.length > 5) {
                val blePrefix = DesfireLogger.getSessionId(bleGuid)
                val uuid = DesfireLogger.buildUuidWithSessionId(bleGuid)
                // The elapsed time is only tracked while a session is active
                finalMessage = if (blePrefix.isEmpty()) {
                    "$uuid - $message"
                } else {
                    // Example: in an active session, a second call 120 ms after the first for the
                    // same id yields "<uuid>(120ms) - message"; the first call for an id shows
                    // 0ms.
                    val timeDiff = calTimeDiff(bleGuid)
                    "$uuid(${timeDiff}ms) - $message"
                }
            }

            log(
                priority = level,
                tag = getTag(instance),
                message = finalMessage
            )
        }

        private fun getTag(instance: Any): String {
            // qualifiedName is null for anonymous and local classes, and then toString() is used.
            val tag = instance::class.qualifiedName
            return if (tag == null || instance.javaClass == String::class.java) {
                instance.toString()
            } else {
                tag
            }
        }

        private fun log(priority: LogLevel, tag: String?, message: String) {
            var tag = tag
            if (tag != null) {
                tag = tag.trimPackageName()
            }

            val timeFormatted = getLoggerTimeString()
            // Builds "|<level>|<tag>: <message>"; a null tag prints as "null".
            var logData = "|${priority.stringValue}|$tag: $message"
            // Decomposes to NFD, then strips every "$" and "@" from the whole line, tag and
            // message included.
            logData = logData.normalize(Form.NFD).replace("$", "").replace("@", "")

            // Callback and console are exclusive; the file copy below is written in either case.
            if (onLogger != null) {
                onLogger?.invoke(logData)
            } else {
                writeLogToConsole(logData, timeFormatted)
            }
            //Don't write log when testing
            if (Base.context.appMode != AppMode.Testing) {
                // The timestamp is joined with no separator, giving "yyyy-MM-dd
                // HH:mm:ss|<level>|<tag>: <message>".
                writeLogToFile(timeFormatted + logData)
            }
        }

        private fun isWithoutLog(level: LogLevel): Boolean {
            // A line is logged only when debug logging is on and its level's intValue does not
            // exceed the configured level's intValue.
            return !logEntity.isDebugLogEnabled || level.intValue > logEntity.logLevel.intValue
        }

        private fun calTimeDiff(uuid: String): Long {
            val now = Clock.System.now()
            val output: Long
            if (uuidListTimeTrack.containsKey(uuid)) {
                val previousTime = uuidListTimeTrack[uuid]
                // Storing now makes the next diff measure the gap from this call, not from the
                // first one.
                uuidListTimeTrack[uuid] = now
                output = (now - previousTime!!).inWholeMilliseconds
            } else {
                uuidListTimeTrack[uuid] = now
                if (uuidListTimeTrack.size > TIME_DIFF_LIST_LIMIT) {
                    // Updating an existing id does not move it in insertion order, so the first
                    // entry is the earliest added id. Example: with ids 1 to 10 tracked, adding id
                    // 11 makes the size 11, which exceeds 10, so id 1 is removed.
                    uuidListTimeTrack.entries.first()
                        .apply {
                            uuidListTimeTrack.remove(key)
                        }
                }
                output = 0
            }
            return output
        }

        private fun doLog(
            level: LogLevel,
            instance: Any,
            message: String,
            bleGuid: String = ""
        ) {
            // Queued entries return here unfiltered and undecorated; both happen at replay.
            if (isPushToBuffer(level, instance, message, bleGuid)) {
                return
            }

            checkAndLog(level, instance, message, bleGuid)
        }

        /**
         * Shares the companion lock with doInitialize, so a call cannot add to the buffer between
         * replay and nulling; it lands either before replay or after, and then logs directly.
         */
        @Synchronized
        private fun isPushToBuffer(
            level: LogLevel,
            instance: Any,
            message: String,
            bleGuid: String = ""
        ): Boolean {
            // The return inside apply leaves the function, so a non-null buffer always reports
            // true.
            logBuffer?.apply {
                this.add(LogData(level, instance, message, bleGuid))
                return true
            }

            return false
        }

        private fun getLoggerTimeString(): String {
            val currentInstant = Clock.System.now()
            return currentInstant.toLocalDateTime(TimeZone.currentSystemDefault()).format(
                LocalDateTime.Format {
                    byUnicodePattern("yyyy-MM-dd HH:mm:ss")
                }
            )
        }

        //========================= Support Methods =======================================
        fun initialize(
            fileWriter: ((String, String, String) -> Unit)? = null,
            enableStats: Boolean = false
        ) {
            // Configures file output only; onLogger keeps its current value.
            LogWriter.initWriter(
                fileWrite = fileWriter,
                enableStats = enableStats
            )
            doInitialize()
        }

        fun initialize(onLoggerContent: ((String) -> Unit)? = null) {
            // LogWriter settings are not touched here.
            onLogger = onLoggerContent
            doInitialize()
        }

        @Synchronized
        private fun doInitialize() {
            setAntiLog()
            // Later calls replay nothing, because the buffer is null by then.
            writeLogFromBuffer()
            // From now on isPushToBuffer returns false and every call logs immediately.
            logBuffer = null
        }

        private fun setAntiLog() {
            Napier.base(debugAntiLog)
        }

        private fun writeLogToConsole(message: String, timeStr: String) {
            // Console output needs writeConsoleEnabled; file output checks writeLogEnabled
            // separately.
            if (logEntity.writeConsoleEnabled.not()) {
                return
            }
            debugAntiLog.log(message, timeStr)
        }

        private fun writeLogToFile(message: String) {
            if (logEntity.writeLogEnabled.not()) {
                return
            }
            LogWriter.write(message)
        }

        fun setLogEntity(logEntity: LogEntity) {
            // Replaces the whole configuration, which also applies to buffered entries replayed
            // later.
            this.logEntity = logEntity
        }

        private fun writeLogFromBuffer() {
            logBuffer?.apply {
                val iterator = this.iterator()
                while (iterator.hasNext()) {
                    val logData = iterator.next()
                    checkAndLog(
                        logData.level,
                        logData.instance,
                        logData.message,
                        logData.bleGuid
                    )
                    // Each entry is removed after it is logged, so the list empties as it goes.
                    iterator.remove()
                }
            }
        }
    }
}
