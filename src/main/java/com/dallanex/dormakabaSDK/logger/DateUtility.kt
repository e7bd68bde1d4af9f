/*
 * Extensions that format a Date, by default as year-month-day, and turn epoch milliseconds into a
 * Date.
 */
package com.dallanex.dormakabaSDK.logger

import java.text.SimpleDateFormat
import java.util.Date

fun Date.toDateString(format: String = "yyyy-MM-dd"): String {
    val dateFormatter = SimpleDateFormat(format)
    return dateFormatter.format(this)
}

fun Long.toDate(): Date = Date(this)
