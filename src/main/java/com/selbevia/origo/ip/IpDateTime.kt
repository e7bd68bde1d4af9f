package com.selbevia.origo.ip

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The server's clock, read from a response's date header, against the device's.
 */
object IpDateTime {
    @JvmStatic
    fun normalizeHeaderValue(value: String): String = value.trim()

    /**
     * The time in ms of a date in the given pattern (GMT), or 0 when it does not parse.
     */
    @JvmStatic
    fun parseDate(value: String, pattern: String): Long {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return runCatching { format.parse(value)?.time ?: 0L }.getOrDefault(0L)
    }

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
