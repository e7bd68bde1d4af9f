/*
 * Hands log lines to a caller-supplied callback, along with a directory and a per-day file name,
 * and exposes the directory and zip names used for logs. initWriter must run first; until then
 * write does nothing. File names come from the local date on each write, so output moves to a new
 * file when the day changes.
 */
package com.beldeto.swdk.utils.logs

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toLocalDateTime

class LogWriter {
    companion object {
        private const val LOG_DIR = "logs"
        private const val ZIP_DIR = "zips"
        private const val LOG_FILE_NAME = "Log"
        private const val LOG_STATS_NAME = "Stats"
        private val logger = Logger()
        /**
         * Receives the directory, the file name and the content, in that order.
         */
        private var onFileWrite: ((String, String, String) -> Unit)? = null
        private var isEnableStats: Boolean = false

        fun initWriter(
            fileWrite: ((String, String, String) -> Unit)? = null,
            enableStats: Boolean = false
        ) {
            onFileWrite = fileWrite
            isEnableStats = enableStats
        }

        fun getLogDir(): String {
            return LOG_DIR
        }

        fun getZipFileName(): String {
            return "log.zip"
        }

        fun getZipDir(): String {
            return ZIP_DIR
        }

        private fun geLogStatsFileName(): String {
            // Example: gives "Stats.yyyyMMdd.txt" for the current local date.
            return "$LOG_STATS_NAME.${getCurrentDate()}.txt"
        }

        private fun getLogFileName(): String {
            return "$LOG_FILE_NAME.${getCurrentDate()}.txt"
        }

        fun getCurrentDate(): String {
            val currentInstant = Clock.System.now()
            return currentInstant.toLocalDateTime(TimeZone.currentSystemDefault()).format(
                LocalDateTime.Format {
                    byUnicodePattern("yyyyMMdd")
                }
            )
        }

        fun write(message: String) {
            onFileWrite?.let {
                // A line containing "Stats" goes to the stats file only when stats are enabled;
                // otherwise it stays in "Log.yyyyMMdd.txt".
                val isLogStats = isEnableStats && message.contains(LOG_STATS_NAME)
                // A newline is appended, so each call passes one complete line to the callback.
                it.invoke(
                    LOG_DIR,
                    if (isLogStats) {
                        geLogStatsFileName()
                    } else {
                        getLogFileName()
                    },
                    "$message\n"
                )
            }
        }
    }
}
