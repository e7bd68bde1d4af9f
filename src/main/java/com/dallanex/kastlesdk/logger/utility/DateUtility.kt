/*
 * Converts epoch milliseconds to a Date, and formats a Date with SimpleDateFormat, by default as
 * year-month-day.
 */
package com.dallanex.kastlesdk.logger.utility

import java.text.SimpleDateFormat
import java.util.Date

internal fun Date.toDateString(format: String? = "yyyy-MM-dd"): String {
    val dateFormat = SimpleDateFormat(format)
    return dateFormat.format(this)
}

internal fun Long.toDate(): Date {
    return Date(this)
}
