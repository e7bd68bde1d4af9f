/*
 * Epoch-millisecond helpers that turn times into local date strings, either by round-tripping
 * through an ISO string and DateTimeFormatter or with kotlinx-datetime formatting in the system
 * zone.
 */
package com.beldeto.swdk.sharing.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.byUnicodePattern

object DateTimeUtil {
    private val formatter = DateTimeFormatter()
    fun nowMs() = Clock.System.now().toEpochMilliseconds()

    fun fromMs(ms: Long) = Instant.fromEpochMilliseconds(ms)

    fun formatDate(ms: Long, dstPattern: String = "MMMM dd yyyy HH:mm:ss"): String {
        // Whole seconds keep Instant.toString free of fractions so it fits the 'Z' pattern; 1500
        // ms becomes 1970-01-01T00:00:01Z and the 500 ms are dropped.
        return formatter.format(
                Instant.fromEpochSeconds(ms / 1000).toString(),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                dstPattern
        )
    }

    fun formatDateFromSec(sec: Long, dstPattern: String = "MMMM dd yyyy HH:mm:ss") =
            formatDate(sec * 1000, dstPattern)

    fun formatDateKotlinxDateTime(ms: Long, formatPattern: String): String {
        // Also truncates to whole seconds before formatting.
        val instant = Instant.fromEpochSeconds(ms / 1000)
        val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
        val f = LocalDateTime.Format {
            byUnicodePattern(formatPattern)
        }
        return f.format(localDateTime)
    }
}
